/*
 * Extends the shared place model with the service's Id field; the valet, transportation and
 * weather code reads it as the place id and uses 0 when no place is open.
 */
package com.qualalix.traveltoolsbasesdk.models;

import android.content.Context;

import com.instagram.common.json.annotation.JsonField;
import com.qualalix.monsciergesdk.models.ListItemTypes;
import com.qualalix.monsciergesdk.models.QualalixPlace;

public class TravelToolsBasePlace extends QualalixPlace {
    @JsonField(fieldName = "Id")
    public int id;

    public TravelToolsBasePlace() {
    }

    public TravelToolsBasePlace(Context context, ListItemTypes listItemType) {
        super(context, listItemType);
    }
}
