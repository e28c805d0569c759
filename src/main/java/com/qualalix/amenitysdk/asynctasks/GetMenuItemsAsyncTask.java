/*
 * Gives the base task the path for one menu, built from the amenity and menu ids fixed at
 * construction, and a parser that turns the JSON reply into a Menu through Menu__JsonHelper.
 */
package com.qualalix.amenitysdk.asynctasks;

import com.qualalix.amenitysdk.models.Menu__JsonHelper;
import com.qualalix.monsciergesdk.asynctasks.AsyncTaskListener;
import com.qualalix.traveltoolsbasesdk.TravelToolsBaseActivity;
import com.qualalix.traveltoolsbasesdk.asynctasks.TravelToolsBaseAsyncTask;

import java.io.IOException;

/**
 * Loads one menu of an amenity; the result is a Menu.
 */
public class GetMenuItemsAsyncTask extends TravelToolsBaseAsyncTask {
    private final int _amenityId;
    private final int _menuId;

    public GetMenuItemsAsyncTask(TravelToolsBaseActivity activity, AsyncTaskListener listener, int amenityId, int menuId) {
        super(activity, listener);
        _amenityId = amenityId;
        _menuId = menuId;
    }

    @Override
    protected String getPath() {
        return query("menus", "amenityId", _amenityId, "menuId", _menuId);
    }

    @Override
    protected Object parse(String json) throws IOException {
        // Gives null when the reply's top level is not an object.
        return Menu__JsonHelper.parseFromJson(json);
    }
}
