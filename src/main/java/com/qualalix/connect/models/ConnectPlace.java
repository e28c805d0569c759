package com.qualalix.connect.models;

import android.content.Context;

import com.instagram.common.json.annotation.JsonField;
import com.instagram.common.json.annotation.JsonType;
import com.qualalix.monsciergesdk.helpers.ResourceHelper;
import com.qualalix.monsciergesdk.models.ListItemTypes;
import com.qualalix.valetsdk.models.ValetPlace;

import java.util.ArrayList;
import java.util.List;

@JsonType
public class ConnectPlace extends ValetPlace
{
    /**
     * Set when this row stands for a category rather than a place.
     */
    public PlaceCategory placeCategory;

    /**
     * A non-empty list makes PlaceAdapter show the image marker on DATA rows.
     */
    @JsonField(fieldName = "HotelImages")
    public ArrayList<String> hotelImages;

    @JsonField(fieldName = "BrandIds")
    public List<Integer> brandIds;

    /**
     * Not among the names ConnectPlace__JsonHelper reads, so parsing leaves it false.
     */
    public boolean affiliate;

    /**
     * Used by ConnectPlace__JsonHelper, which fills the fields one by one.
     */
    public ConnectPlace()
    {
    }

    public ConnectPlace(Context context, ListItemTypes listItemType)
    {
        super(context, listItemType);
    }

    public ConnectPlace(Context context, ListItemTypes listItemType, PlaceCategory placeCategory)
    {
        super(context, listItemType);
        this.placeCategory = placeCategory;
        // A null category leaves the name unset.
        if (placeCategory != null)
        {
            name = placeCategory.name;
        }
    }

    public ConnectPlace(Context context, ListItemTypes listItemType, int stringId)
    {
        super(context, listItemType);
        // Without a context the name is null.
        name = ResourceHelper.getString(context, stringId);
    }
}
