/*
 * JSON model of the amounts on one point-of-sale check, each a float read from the field name in
 * its annotation.
 */
package com.qualalix.amenitysdk.models;

import com.instagram.common.json.annotation.JsonField;
import com.instagram.common.json.annotation.JsonType;

@JsonType
public class PointOfSaleCheck {
    @JsonField(fieldName = "Total")
    public float total;

    @JsonField(fieldName = "Subtotal")
    public float subtotal;

    @JsonField(fieldName = "Tax")
    public float tax;

    @JsonField(fieldName = "OtherServiceCharges")
    public float otherServiceCharges;
}
