/*
 * JSON model of one named, checkable price; option choices reuse it as their base.
 */
package com.qualalix.amenitysdk.models;

import com.instagram.common.json.annotation.JsonField;
import com.instagram.common.json.annotation.JsonType;

import java.text.NumberFormat;
import java.util.Locale;

@JsonType
public class MenuItemPrice {
    @JsonField(fieldName = "Name")
    public String name;

    @JsonField(fieldName = "Price")
    public float price;

    @JsonField(fieldName = "Checked")
    public boolean checked;

    public String getFormattedPrice() {
        // Always US dollar format, whatever the device locale: 12.5 gives $12.50.
        return NumberFormat.getCurrencyInstance(Locale.US).format(price);
    }
}
