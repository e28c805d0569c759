/*
 * A menu-item cart that can reach an Android context and maps to JSON through its @JsonField
 * fields. addMenuItem, setMenuItems, clearMenuItems and removeMenuItem(MenuItem) each end in
 * onCartChanged, which broadcasts the new item count when a context is available. setMenuItems
 * first strips expired items from the incoming list. getOrder renders the cart as localized plain
 * text for a room service order. lastMenuItem remembers the most recent addition so that
 * instructions can be attached to it afterwards.
 */
package com.qualalix.amenitysdk.models;

import android.content.Context;
import android.content.Intent;

import com.instagram.common.json.annotation.JsonField;
import com.instagram.common.json.annotation.JsonType;
import com.qualalix.amenitysdk.R;
import com.qualalix.monsciergesdk.helpers.CollectionHelper;
import com.qualalix.monsciergesdk.helpers.ResourceHelper;
import com.qualalix.monsciergesdk.models.ContextModel;
import com.qualalix.requestsdk.models.RequestUser;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@JsonType
public class QualalixCart extends ContextModel {

    /**
     * Set on every addMenuItem call, even a null one, and left unchanged by removals and
     * clearMenuItems.
     */
    public MenuItem lastMenuItem;

    public void addMenuItem(MenuItem value) {
        lastMenuItem = value;
        if (value != null) {
            // Stamps the item with the current wall-clock time in milliseconds before it is
            // stored.
            long timeInMillis = Calendar.getInstance().getTimeInMillis();
            value.setLastModifiedMilliseconds(timeInMillis);
            menuItems = (ArrayList<MenuItem>) CollectionHelper.constructAndAdd(ArrayList.class,
                    menuItems, value);
            onCartChanged();
        }
    }

    public void clearMenuItems() {
        // Resets menuId to 0, then setMenuItems stores null and broadcasts a count of 0.
        menuId = 0;
        setMenuItems(null);
    }

    public int size() {
        return ResourceHelper.isNullOrEmpty(menuItems) ? 0 : menuItems.size();
    }

    /**
     * Does nothing until an item has been added with a non-null value.
     */
    public void setLastMenuItemAdditionalInstructions(String value) {
        if (lastMenuItem != null) {
            lastMenuItem.additionalInstructions = value;
        }
    }

    public void setMenuItems(ArrayList<MenuItem> value) {
        // Drop expired items before storing the list
        if (!ResourceHelper.isNullOrEmpty(value)) {
            // The index advances only past kept items, because a removal shifts the next item into
            // the current slot. For example, [a expired, b, c expired] removes a at index 0, keeps
            // b, then removes c, leaving [b] with count 1. The caller's list is changed in place,
            // and these removals don't broadcast, so only the single call to onCartChanged below
            // does.
            int count = value.size();
            int index = 0;
            while (index < count) {
                MenuItem menuItem = value.get(index);
                if (menuItem.getExpired()) {
                    removeMenuItem(value, menuItem);
                    --count;
                } else {
                    ++index;
                }
            }
        }
        // The caller's list itself is stored, not a copy.
        menuItems = value;
        onCartChanged();
    }

    /**
     * Returns null when the cart is empty or requestUser is null; otherwise builds the text from
     * localized string resources.
     */
    public String getOrder(RequestUser requestUser) {
        String order = null;
        if (!ResourceHelper.isNullOrEmpty(menuItems) && requestUser != null) {
            Context context = getContext();
            String additionalInstructions =
                    ResourceHelper.getString(context, R.string.additional_instructions);
            String guestName = ResourceHelper.getString(context, R.string.guest_name);
            String item = ResourceHelper.getString(context, R.string.item);
            String price = ResourceHelper.getString(context, R.string.price);
            String requestUserName = requestUser.getRequestUserName();
            String room = requestUser.getRoom();
            String roomLabel = ResourceHelper.getString(context, R.string.room);
            String roomServiceOrder = ResourceHelper.getString(context, R.string.room_service_order);
            String specialInstructionsLabel = ResourceHelper.getString(context,
                    R.string.special_instructions);

            // Guest and room lines appear only when they are not blank. The room line has no
            // trailing newline because every item line starts with one.
            order = roomServiceOrder + "\n";
            if (!ResourceHelper.isNullOrWhiteSpace(requestUserName)) {
                order += guestName + ": " + requestUserName + "\n";
            }
            if (!ResourceHelper.isNullOrWhiteSpace(room)) {
                order += roomLabel + ": " + room;
            }

            for (MenuItem menuItem : menuItems) {
                order += "\n    " + item + ": " + menuItem.name;

                MenuItemPrice menuItemPrice =
                        menuItem.getCheckedMenuItemPrice();
                // The checked price's name is added in parentheses only when the item has a prices
                // list. The formatted price is added whenever a price is checked.
                if (menuItemPrice != null) {
                    if (!ResourceHelper.isNullOrEmpty(menuItem.prices)) {
                        order += " (" + menuItemPrice.name + ")";
                    }

                    order += ". " + price + ": " +
                            menuItemPrice.getFormattedPrice();
                }

                // Each option's checked choice is listed, a single option too.
                if (!ResourceHelper.isNullOrEmpty(menuItem.options)) {
                    for (MenuItemOption menuItemOption : menuItem.options) {
                        MenuItemOptionChoice menuItemOptionChoice =
                                menuItemOption.getCheckedMenuItemOptionChoice();
                        // Options with no checked choice are left out of the text.
                        if (menuItemOptionChoice != null) {
                            order += "\n    " + menuItemOption.name + ": " +
                                    menuItemOptionChoice.name + ". " + price + ": " +
                                    menuItemOptionChoice.getFormattedPrice();
                        }
                    }
                }

                String additionalInstructionsValue = menuItem.additionalInstructions;
                if (!ResourceHelper.isNullOrWhiteSpace(additionalInstructionsValue)) {
                    // Item instructions go on their own unindented line after that item's options.
                    order += "\n" + additionalInstructions + ": " +
                            additionalInstructionsValue;
                }
            }

            // Cart-wide special instructions are appended once, after all items.
            if (!ResourceHelper.isNullOrWhiteSpace(specialInstructions)) {
                order += "\n" + specialInstructionsLabel + ": " + specialInstructions;
            }
        }
        return order;
    }

    /**
     * May be null; size() and onCartChanged treat null as 0 items.
     */
    @JsonField(fieldName = "Items")
    public ArrayList<MenuItem> menuItems;

    @JsonField(fieldName = "MenuId")
    public int menuId;

    @JsonField(fieldName = "EndMilliseconds")
    public long endMilliseconds;

    @JsonField(fieldName = "StartMilliseconds")
    public long startMilliseconds;

    @JsonField(fieldName = "PointOfSale")
    public boolean pointOfSale;

    @JsonField(fieldName = "SpecialInstructions")
    public String specialInstructions;

    /**
     * Kept as Integer so that an absent or non-integer JSON value parses to null instead of 0.
     */
    @JsonField(fieldName = "RequestTemplateId", mapping = JsonField.TypeMapping.EXACT)
    public Integer requestTemplateId;

    /**
     * Sends a cart changed broadcast.
     */
    protected void onCartChanged() {
        // Without a context nothing is sent, so the cart changes silently.
        Context context = getContext();
        if (context != null) {
            int count = ResourceHelper.isNullOrEmpty(menuItems) ? 0 : menuItems.size();
            // Receivers must match this exact action string and read the count from the
            // "CartCount" extra.
            Intent intent = new Intent("com.qualalix.amenitysdk.CartChanged");
            intent.putExtra("CartCount", count);
            context.sendBroadcast(intent);
        }
    }

    /**
     * This overload never broadcasts; setMenuItems uses it on the incoming list before it sends
     * one broadcast itself.
     */
    public void removeMenuItem(List<MenuItem> items, MenuItem value) {
        removeMenuItem(items, value, false);
    }

    private void removeMenuItem(List<MenuItem> items, MenuItem value, boolean notify) {
        if (!ResourceHelper.isNullOrEmpty(items)) {
            // List.remove(Object) removes the first element equal to value and leaves the list
            // unchanged if none is found.
            items.remove(value);
            if (notify) {
                onCartChanged();
            }
        }
    }

    /**
     * Removes the item from the cart's own list and broadcasts the new count.
     */
    public void removeMenuItem(MenuItem item) {
        removeMenuItem(menuItems, item, true);
    }
}
