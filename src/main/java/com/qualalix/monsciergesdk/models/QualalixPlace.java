/*
 * A place shown as a list row: a Data item that also carries a name read from the JSON field Name.
 */
package com.qualalix.monsciergesdk.models;

import android.content.Context;

import com.instagram.common.json.annotation.JsonField;

public class QualalixPlace extends Data {
    @JsonField(fieldName = "Name")
    public String name;

    public QualalixPlace() {
    }

    public QualalixPlace(Context context, ListItemTypes listItemType) {
        super(context, listItemType);
    }
}
