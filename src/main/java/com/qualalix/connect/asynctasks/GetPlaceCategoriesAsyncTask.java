/*
 * Fetches place categories near a latitude and longitude that match a query, in the production or
 * test environment. The base task builds the request from getPath and hands the reply to parse.
 * parse wraps the top-level categories under a synthetic root category so callers receive a
 * single-item DataList.
 */
package com.qualalix.connect.asynctasks;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.qualalix.connect.models.PlaceCategory;
import com.qualalix.connect.models.PlaceCategory__JsonHelper;
import com.qualalix.monsciergesdk.asynctasks.AsyncTaskListener;
import com.qualalix.monsciergesdk.models.DataList;
import com.qualalix.traveltoolsbasesdk.TravelToolsBaseActivity;
import com.qualalix.traveltoolsbasesdk.asynctasks.TravelToolsBaseAsyncTask;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Loads the place categories near a location that match a query. The result is a DataList with
 * one root category, id 0 and named by browse, whose children are the service's top categories.
 */
public class GetPlaceCategoriesAsyncTask extends TravelToolsBaseAsyncTask
{
    private final String _browse;
    private final float _latitude;
    private final float _longitude;
    private final boolean _production;
    private final String _query;

    public GetPlaceCategoriesAsyncTask(TravelToolsBaseActivity activity, AsyncTaskListener listener, float latitude, float longitude, String query, String browse, boolean production)
    {
        super(activity, listener);
        _browse = browse;
        _latitude = latitude;
        _longitude = longitude;
        _production = production;
        _query = query;
    }

    @Override
    protected String getPath()
    {
        // The arguments after the path are name and value pairs, which pass the location, query
        // text and environment flag to the service.
        return query("placecategories", "latitude", _latitude, "longitude", _longitude, "query", _query, "production", _production);
    }

    @Override
    protected Object parse(String json) throws IOException
    {
        JsonParser jsonParser = createParser(json);
        // parse expects the parser to already be on the first token; a reply that is not an array,
        // or an empty reply, gives null rather than an empty list.
        if (jsonParser.getCurrentToken() != JsonToken.START_ARRAY)
        {
            return null;
        }
        // The root's id stays at the int default of 0, and its only content is the categories
        // list; places stays null.
        PlaceCategory root = new PlaceCategory();
        root.name = _browse;
        root.categories = new ArrayList<>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY)
        {
            // Each element is read through to its closing brace by the helper, and a non-object
            // element is skipped and comes back null. For example, [{"Id":1}, 5, {"Id":2}] gives a
            // root with two children.
            PlaceCategory placeCategory = PlaceCategory__JsonHelper.parseFromJson(jsonParser);
            if (placeCategory != null)
            {
                root.categories.add(placeCategory);
            }
        }
        DataList dataList = new DataList();
        dataList.add(root);
        return dataList;
    }
}
