/*
 * Tests the cart model. Adding, removing, replacing or clearing menu items each broadcasts a
 * CartChanged intent whose CartCount extra holds the new item count, and replacing the list drops
 * items older than a day. getOrder turns the cart's items, checked prices and option choices, and
 * instructions into a plain-text room service order for a guest. The generated JSON helpers are
 * checked for round trips, null handling and the second set of field names a point-of-sale
 * response may use. JUnit builds a new instance for each test, so each test starts with a fresh
 * cart.
 */
package com.qualalix.amenitysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.qualalix.amenitysdk.models.MenuItem;
import com.qualalix.amenitysdk.models.MenuItem__JsonHelper;
import com.qualalix.amenitysdk.models.PointOfSaleCheck__JsonHelper;
import com.qualalix.amenitysdk.models.PointOfSaleResponse;
import com.qualalix.amenitysdk.models.PointOfSaleResponse__JsonHelper;
import com.qualalix.amenitysdk.models.QualalixCart;
import com.qualalix.amenitysdk.models.QualalixCart__JsonHelper;
import com.qualalix.requestsdk.models.RequestUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class QualalixCartTest {
    /**
     * One day in milliseconds (86,400,000): the expiry limit that the items below fall on either
     * side of, by a minute.
     */
    private static final long DAY_MILLISECONDS = 24L * 60 * 60 * 1000;

    private final QualalixCart _cart = new QualalixCart();

    private static MenuItem item(String json) throws Exception {
        return MenuItem__JsonHelper.parseFromJson(json);
    }

    /**
     * Makes an item whose last-modified time is age milliseconds before now, so aged(0) was
     * modified just now and aged(DAY_MILLISECONDS) exactly a day ago.
     */
    private static MenuItem aged(long age) throws Exception {
        return item("{\"LastModifiedMilliseconds\":" + (System.currentTimeMillis() - age) + "}");
    }

    /**
     * Returns CartCount from the newest broadcast, or -1 if the extra is missing, and fails if
     * that broadcast's action is not CartChanged; with no broadcast at all, get(-1) throws.
     */
    private int broadcastCount() {
        List<Intent> intents = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent intent = intents.get(intents.size() - 1);
        assertEquals("com.qualalix.amenitysdk.CartChanged", intent.getAction());
        return intent.getIntExtra("CartCount", -1);
    }

    /** Each cart change broadcasts the count; setMenuItems drops expired items. */
    @Test
    public void cartChangesBroadcastCountAndDropExpiredItems() throws Exception {
        // The cart is given the application before any change, and broadcastCount reads the
        // broadcasts recorded for that same application.
        _cart.setContext(RuntimeEnvironment.getApplication());
        // addMenuItem keeps an item that is a day old, and getExpired is expected to stay false
        // for it; only setMenuItems is checked for dropping.
        MenuItem tea = aged(DAY_MILLISECONDS);
        _cart.addMenuItem(tea);
        assertEquals(1, broadcastCount());
        assertFalse(tea.getExpired());
        _cart.removeMenuItem(tea);
        assertEquals(0, broadcastCount());
        MenuItem fresh = aged(DAY_MILLISECONDS - 60000);
        MenuItem later = aged(0);
        // Only fresh (a minute under a day old) and later (age 0) survive; the items a minute and
        // a day over the limit are dropped, as is an item built with no fields, so the count is 2
        // and the order is kept.
        _cart.setMenuItems(new ArrayList<>(List.of(fresh, aged(DAY_MILLISECONDS + 60000), aged(2 * DAY_MILLISECONDS), later, new MenuItem())));
        assertEquals(List.of(fresh, later), _cart.menuItems);
        assertEquals(2, broadcastCount());
        // clearMenuItems is expected to reset menuId to 0 as well as empty the list.
        _cart.menuId = 5;
        _cart.clearMenuItems();
        assertEquals(0, broadcastCount());
        assertEquals(0, _cart.menuId);
    }

    /** The order's guest lines, price names, options and instructions. */
    @Test
    public void orderListsGuestItemsOptionsAndInstructions() throws Exception {
        _cart.setContext(RuntimeEnvironment.getApplication());
        RequestUser user = new RequestUser("Alex", "12");
        assertNull(_cart.getOrder(user));
        _cart.addMenuItem(item("{\"Name\":\"Pancakes\",\"Prices\":[{\"Name\":\"Short\"},{\"Name\":\"Full\",\"Price\":11,\"Checked\":true}],"
                + "\"Options\":[{\"Name\":\"Syrup\",\"Choices\":[{\"Name\":\"Maple\",\"Price\":1.5,\"Checked\":true}]},"
                + "{\"Name\":\"Side\",\"Choices\":[{\"Name\":\"Bacon\"}]}],\"AdditionalInstructions\":\"Hot\"}"));
        MenuItem tea = item("{\"Name\":\"Tea\",\"Price\":2}");
        _cart.addMenuItem(tea);
        _cart.addMenuItem(item("{\"Name\":\"Water\",\"Options\":[{\"Name\":\"Ice\",\"Choices\":[{\"Name\":\"Yes\",\"Price\":0.5,\"Checked\":true}]}]}"));
        _cart.specialInstructions = "Knock";
        // Without a user no order text is made, even when the cart has items.
        assertNull(_cart.getOrder(null));
        // Only the checked price name is shown (Full, not Short), and an option with no checked
        // choice (Side) is left out; an item or choice without a price prints no price part, and
        // amounts use two decimals, so 1.5 becomes $1.50.
        assertEquals("Room service order\nGuest name: Alex\nRoom: 12\n    Item: Pancakes (Full). Price: $11.00"
                + "\n    Syrup: Maple. Price: $1.50\nAdditional instructions: Hot\n    Item: Tea. Price: $2.00"
                + "\n    Item: Water\n    Ice: Yes. Price: $0.50\nSpecial instructions: Knock", _cart.getOrder(user));
        // A blank special instruction is left out, and a guest with a blank name and no room
        // leaves only an empty line where the guest lines were.
        _cart.specialInstructions = " ";
        _cart.menuItems = new ArrayList<>(List.of(tea));
        assertEquals("Room service order\n\n    Item: Tea. Price: $2.00", _cart.getOrder(new RequestUser(" ", null)));
    }

    /** The cart and point-of-sale helpers read both spellings and nulls, and write back. */
    @Test
    public void jsonHelpersReadBothSpellingsAndNulls() throws Exception {
        String json = "{\"PointOfSale\":true,\"EndMilliseconds\":9,\"SpecialInstructions\":\"Knock\",\"RequestTemplateId\":4,\"StartMilliseconds\":3,"
                + "\"Items\":[{\"Id\":1,\"Name\":\"Tea\",\"Price\":2.0,\"LastModifiedMilliseconds\":5}],\"MenuId\":2}";
        // A null entry inside Items is skipped when reading, so writing the parsed cart gives back
        // the input without it; the expected string also fixes the key order the writer uses.
        assertEquals(json, QualalixCart__JsonHelper.serializeToJson(QualalixCart__JsonHelper.parseFromJson(json.replace("}],", "},null],"))));
        // Null strings and lists are left out on write, while primitive fields always appear with
        // defaults; the unknown Other object is skipped whole, so its nested MenuId does not set
        // the cart's.
        QualalixCart cart = QualalixCart__JsonHelper.parseFromJson("{\"SpecialInstructions\":null,\"RequestTemplateId\":null,\"Items\":null,\"Other\":{\"MenuId\":8}}");
        assertEquals("{\"PointOfSale\":false,\"EndMilliseconds\":0,\"StartMilliseconds\":0,\"MenuId\":0}", QualalixCart__JsonHelper.serializeToJson(cart));
        assertNull(QualalixCart__JsonHelper.parseFromJson("null"));

        String check = "{\"Total\":10.5,\"Subtotal\":9.0,\"Tax\":1.0,\"OtherServiceCharges\":0.5}";
        assertEquals(check, PointOfSaleCheck__JsonHelper.serializeToJson(PointOfSaleCheck__JsonHelper.parseFromJson(check)));
        // The response reads the check from CheckHeader with AmountDueTotal, SubTotal, TaxTotal
        // and OtherTotal, and writes it back as PointOfSaleCheck with Total, Subtotal, Tax and
        // OtherServiceCharges.
        PointOfSaleResponse response = PointOfSaleResponse__JsonHelper.parseFromJson(
                "{\"CheckHeader\":{\"AmountDueTotal\":10.5,\"SubTotal\":9,\"TaxTotal\":1,\"OtherTotal\":0.5},\"Status\":2}");
        assertEquals("{\"PointOfSaleCheck\":" + check + ",\"Status\":2}", PointOfSaleResponse__JsonHelper.serializeToJson(response));
        // A null check is left out on write, and a missing Status is written as 0.
        response = PointOfSaleResponse__JsonHelper.parseFromJson("{\"PointOfSaleCheck\":null}");
        assertEquals("{\"Status\":0}", PointOfSaleResponse__JsonHelper.serializeToJson(response));
    }
}
