/*
 * JSON model pairing a point-of-sale check, null on a new instance, with an integer status.
 */
package com.qualalix.amenitysdk.models;

import com.instagram.common.json.annotation.JsonField;
import com.instagram.common.json.annotation.JsonType;

@JsonType
public class PointOfSaleResponse {
    @JsonField(fieldName = "PointOfSaleCheck")
    public PointOfSaleCheck pointOfSaleCheck;

    @JsonField(fieldName = "Status")
    public int status;
}
