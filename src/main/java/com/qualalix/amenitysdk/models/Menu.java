/*
 * JSON model of one menu; Menu__JsonHelper fills it and flattens "Sections" into
 * hierarchicalMenuItems.
 */
package com.qualalix.amenitysdk.models;

import com.instagram.common.json.annotation.JsonField;
import com.instagram.common.json.annotation.JsonType;
import com.qualalix.monsciergesdk.models.DataList;

@JsonType
public class Menu {
    @JsonField(fieldName = "MenuId")
    public int menuId;

    /**
     * The helper sets only fields present in the JSON, so absent times stay 0.
     */
    @JsonField(fieldName = "StartMilliseconds")
    public long startMilliseconds;

    @JsonField(fieldName = "EndMilliseconds")
    public long endMilliseconds;

    @JsonField(fieldName = "PointOfSale")
    public boolean pointOfSale;

    /**
     * Built from the JSON "Sections": each section's header row, then its items.
     */
    public DataList hierarchicalMenuItems;
}
