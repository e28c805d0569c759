/*
 * Model of one menu row: an orderable item parsed from JSON, or a section title made by the menu
 * helper with a header list item type. Prices come either as a list of variants or as one nullable
 * price, and getCheckedMenuItemPrice reduces both to a single MenuItemPrice.
 */
package com.qualalix.amenitysdk.models;

import com.instagram.common.json.annotation.JsonField;
import com.instagram.common.json.annotation.JsonType;
import com.qualalix.monsciergesdk.helpers.ResourceHelper;
import com.qualalix.monsciergesdk.models.Data;

import java.util.ArrayList;

@JsonType
public class MenuItem extends Data {
    /**
     * 24 × 60 × 60 × 1000 = 86,400,000; the L makes the product a long.
     */
    private static final long ONE_DAY_MILLISECONDS = 24L * 60 * 60 * 1000;

    @JsonField(fieldName = "Id")
    public int id;

    @JsonField(fieldName = "Name")
    public String name;

    /**
     * Boxed so that a missing or non-numeric price stays null, which getCheckedMenuItemPrice reads
     * as no price.
     */
    @JsonField(fieldName = "Price", mapping = JsonField.TypeMapping.EXACT)
    public Float price;

    @JsonField(fieldName = "Prices")
    public ArrayList<MenuItemPrice> prices;

    @JsonField(fieldName = "Options")
    public ArrayList<MenuItemOption> options;

    @JsonField(fieldName = "AdditionalInstructions")
    public String additionalInstructions;

    @JsonField(fieldName = "LastModifiedMilliseconds")
    public long lastModifiedMilliseconds;

    public void setLastModifiedMilliseconds(long value) {
        lastModifiedMilliseconds = value;
    }

    /**
     * With a prices list: the first checked price, else the first price. Without one: a new price
     * named like the item when price is set, else null.
     */
    public MenuItemPrice getCheckedMenuItemPrice() {
        if (!ResourceHelper.isNullOrEmpty(prices)) {
            for (MenuItemPrice menuItemPrice : prices) {
                if (menuItemPrice != null && menuItemPrice.checked) {
                    return menuItemPrice;
                }
            }
            return prices.get(0);
        }
        if (price != null) {
            // Built fresh on each call and not stored, so checking it changes nothing on the item.
            MenuItemPrice menuItemPrice = new MenuItemPrice();
            menuItemPrice.name = name;
            menuItemPrice.price = price;
            return menuItemPrice;
        }
        return null;
    }

    /**
     * True once more than a day has passed since lastModifiedMilliseconds, so an item never
     * timestamped (0) is always expired.
     */
    public boolean getExpired() {
        // Example: last modified at 1,000 and now at 86,401,001 differ by 86,400,001, over a day,
        // so expired; a difference of exactly a day is not.
        return System.currentTimeMillis() - lastModifiedMilliseconds > ONE_DAY_MILLISECONDS;
    }
}
