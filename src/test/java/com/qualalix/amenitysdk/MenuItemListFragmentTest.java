/*
 * Robolectric tests that drive the menu screen through a real ActivitySDK against the stub
 * service: opening menus, the filter panel, the cart and item galleries. openMenu starts the
 * server, builds the activity and taps the menu navigation button. When given arguments, it also
 * shows a new MenuItemListFragment on top. waitForList then pumps the looper until the current
 * fragment has data. Helpers idle the main looper after each tap so that menus and dialogs are in
 * place before the assertions run.
 */
package com.qualalix.amenitysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.qualalix.TestSupport;
import com.qualalix.amenitysdk.adapters.MenuItemAdapter;
import com.qualalix.amenitysdk.fragments.MenuItemListFragment;
import com.qualalix.amenitysdk.models.AmenityUser;
import com.qualalix.amenitysdk.models.MenuItem;
import com.qualalix.amenitysdk.models.QualalixCart;
import com.qualalix.connect.ActivitySDK;
import com.qualalix.connect.fragments.CartMenuDialogFragment;
import com.qualalix.connect.fragments.MenuItemGalleryFragment;
import com.qualalix.monsciergesdk.widgets.Button;
import com.qualalix.sheraton.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MenuItemListFragmentTest {
    /**
     * Kept so that tests can recreate the activity; _activity must be read from it again after
     * each recreate.
     */
    private ActivityController<ActivitySDK> _controller;
    private ActivitySDK _activity;

    private ListView openMenu(Bundle arguments) throws Exception {
        TestSupport.startServer();
        _controller = Robolectric.buildActivity(ActivitySDK.class).setup();
        _activity = _controller.get();
        // Tapping the navigation button opens the default menu, which the tests with no arguments
        // use.
        _activity.findViewById(R.id.menuNavigationButton).performClick();
        if (arguments != null) {
            MenuItemListFragment fragment = new MenuItemListFragment();
            fragment.setArguments(arguments);
            _activity.showFragment(fragment, false);
        }
        return waitForList();
    }

    private ListView waitForList() throws Exception {
        // The cast assumes the current fragment is a MenuItemListFragment; a non-null DataList
        // means its load has returned.
        TestSupport.waitFor(() -> ((MenuItemListFragment) _activity.getCurrentFragment()).getDataList() != null);
        return (ListView) _activity.findViewById(android.R.id.list);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private boolean cartOptionVisible() {
        // Invalidating and then idling makes the activity rebuild its options menu, so visibility
        // reflects the current cart and drawer state.
        _activity.invalidateOptionsMenu();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(_activity).getOptionsMenu().findItem(R.id.cartMenuItem).isVisible();
    }

    private DialogFragment tapClear() {
        _activity.findViewById(R.id.clearButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The clear button opens the cart dialog under the tag CartMenu; null means it did not
        // open.
        return (DialogFragment) _activity.getFragmentManager().findFragmentByTag("CartMenu");
    }

    private void tapInDialog(DialogFragment dialog, int id) {
        dialog.getDialog().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Either dialog button must dismiss the dialog and remove it from the fragment manager.
        assertNull(_activity.getFragmentManager().findFragmentByTag("CartMenu"));
    }

    /** The menu shows its header and item rows; an empty menu shows the no-data text. */
    @Test
    public void menuShowsRowsOrNoDataText() throws Exception {
        ListView listView = openMenu(null);
        MenuItemAdapter adapter = (MenuItemAdapter) listView.getAdapter();
        // Five rows: the Breakfast header at 0, Pancakes at 1 and, as the filter test shows, the
        // Dinner header at 3.
        assertEquals(5, adapter.getCount());
        assertEquals("Breakfast", text(adapter.getView(0, null, listView), android.R.id.text1));
        View row = adapter.getView(1, null, listView);
        assertEquals("Pancakes", text(row, android.R.id.text1));
        assertEquals("$11.00", text(row, android.R.id.text2));

        Bundle arguments = new Bundle();
        arguments.putInt("AmenityId", 1);
        arguments.putInt("MenuId", 2);
        // This menu has no items, so the list hides and the no-data text shows.
        listView = openMenu(arguments);
        assertEquals(View.VISIBLE, _activity.findViewById(R.id.noDataTextView).getVisibility());
        assertEquals(View.GONE, listView.getVisibility());
    }

    /** The filter option toggles the right panel, whose header buttons scroll the list. */
    @Test
    public void filterPanelScrollsListToHeader() throws Exception {
        ListView listView = openMenu(null);
        // Three clicks open, close and open again, so the panel is open when its section buttons
        // are read.
        shadowOf(_activity).clickMenuItem(R.id.filterMenuItem);
        assertTrue(_activity.isRightDrawerOpen());
        shadowOf(_activity).clickMenuItem(R.id.filterMenuItem);
        assertFalse(_activity.isRightDrawerOpen());
        shadowOf(_activity).clickMenuItem(R.id.filterMenuItem);
        ViewGroup sections = (ViewGroup) _activity.findViewById(R.id.sectionRepeater);
        assertEquals(2, sections.getChildCount());
        assertEquals("Breakfast", ((Button) sections.getChildAt(0)).getPrimaryText());
        Button dinner = (Button) sections.getChildAt(1);
        assertEquals("Dinner", dinner.getPrimaryText());
        // Tapping a section button closes the panel and smooth-scrolls to that header's row, which
        // is 3 for Dinner.
        dinner.performClick();
        assertFalse(_activity.isRightDrawerOpen());
        assertEquals(3, shadowOf(listView).getSmoothScrolledPosition());
    }

    /** Items added from their screens fill the cart, which outlives recreation; its dialog clears it in place. */
    @Test
    public void itemsAddedFromTheirScreensFillTheCart() throws Exception {
        openMenu(null);
        assertFalse(cartOptionVisible());
        addToCart("Pancakes");
        addToCart("Club Sandwich");
        QualalixCart cart = ((AmenityUser) _activity.getTravelToolsBaseUser()).getCart();
        // The cart takes its values from the added items' menu: menu 1, start 0, end 86400000
        // milliseconds (24 hours), and point of sale on.
        assertEquals(List.of(1, 0L, 86400000L, true), List.of(cart.menuId, cart.startMilliseconds, cart.endMilliseconds, cart.pointOfSale));
        assertTrue(cartOptionVisible());
        // Opening the left drawer hides the option, as the base fragment's onPrepareOptionsMenu
        // does.
        _activity.openLeftDrawer();
        assertFalse(cartOptionVisible());
        _activity.closeLeftDrawer();

        shadowOf(_activity).clickMenuItem(R.id.cartMenuItem);
        String order = text(_activity.getCurrentFragment().getView(), R.id.orderTextView);
        assertTrue(order, order.contains("Item: Pancakes (Full stack). Price: $11.00") && order.contains("Item: Club Sandwich. Price: $14.00"));
        // Recreation must keep both the cart and the cart screen, so the order text is compared
        // before and after.
        _controller.recreate();
        _activity = _controller.get();
        assertEquals(order, text(_activity.getCurrentFragment().getView(), R.id.orderTextView));
        DialogFragment dialog = tapClear();
        assertTrue(dialog instanceof CartMenuDialogFragment);
        // No leaves the cart as it was; Yes, below, empties it and the screen updates in place.
        tapInDialog(dialog, R.id.noButton);
        assertEquals(order, text(_activity.getCurrentFragment().getView(), R.id.orderTextView));
        tapInDialog(tapClear(), R.id.yesButton);
        assertEquals("Your cart is empty.", text(_activity.getCurrentFragment().getView(), R.id.orderTextView));
        _activity.onBackPressed();
        assertTrue(_activity.getCurrentFragment() instanceof MenuItemListFragment);
    }

    private void addToCart(String name) throws Exception {
        // Waits for the adapter, which refreshListAdapter sets only after the data has arrived.
        TestSupport.waitFor(() -> ((ListView) _activity.findViewById(android.R.id.list)).getAdapter() != null);
        ListView listView = _activity.findViewById(android.R.id.list);
        for (int index = 0; index < listView.getAdapter().getCount(); index++) {
            if (name.equals(((MenuItem) listView.getAdapter().getItem(index)).name)) {
                shadowOf(listView).performItemClick(index);
            }
        }
        // A non-empty price means the item screen has loaded its details, so adding to the cart
        // sees them.
        TestSupport.waitFor(() -> ((TextView) _activity.findViewById(R.id.priceTextView)).length() > 0);
        _activity.findViewById(R.id.addToCartButton).performClick();
        _activity.onBackPressed();
    }

    /** Tapping an item records it and opens its gallery; their values survive recreation. */
    @Test
    public void itemOpensGalleryAndValuesSurviveRecreation() throws Exception {
        Bundle arguments = new Bundle();
        arguments.putInt("AmenityId", 1);
        arguments.putInt("MenuId", 1);
        // Menus is checked again after the last recreate, through the gallery's saved state.
        arguments.putBoolean("Menus", true);
        arguments.putInt("RequestTemplateId", 7);
        openMenu(arguments);
        _controller.recreate();
        _activity = _controller.get();
        shadowOf(waitForList()).performItemClick(1);
        // The tap posts a click history record with major 23 and minor 1001, the tapped item's id;
        // the stub returns everything posted to this path.
        TestSupport.waitFor(() -> clickHistory().contains("{\"Major\":23,\"Minor\":1001,"));
        MenuItemGalleryFragment gallery = (MenuItemGalleryFragment) _activity.getCurrentFragment();
        // The gallery's arguments carry the item's name and id, plus values passed on from the
        // list's arguments and the menu.
        Bundle values = gallery.getArguments();
        assertEquals("Pancakes", values.getString("Name"));
        assertEquals(1001, values.getInt("MenuItemId"));
        assertEquals(7, values.getInt("RequestTemplateId"));
        assertTrue(values.getBoolean("PointOfSale"));
        assertEquals(86400000L, values.getLong("EndMilliseconds"));
        _controller.recreate();
        Bundle saved = new Bundle();
        // Calling onSaveInstanceState directly shows which values the recreated gallery would
        // save.
        _controller.get().getCurrentFragment().onSaveInstanceState(saved);
        // Menus came from the list's arguments, so it must survive both the gallery and a
        // recreation.
        assertTrue(saved.getBoolean("Menus"));
    }

    private static String clickHistory() {
        try {
            // Wraps the checked exception so that the call fits inside a BooleanSupplier lambda.
            return TestSupport.get("clickhistory");
        } catch (Exception exception) {
            throw new IllegalStateException(exception);
        }
    }
}
