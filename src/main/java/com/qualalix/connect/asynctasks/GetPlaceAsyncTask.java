/*
 * Fetches one place from the service and parses the reply into a single ConnectPlace. The base
 * task calls getPath to build the request and parse on the reply.
 */
package com.qualalix.connect.asynctasks;

import com.qualalix.connect.models.ConnectPlace__JsonHelper;
import com.qualalix.monsciergesdk.asynctasks.AsyncTaskListener;
import com.qualalix.traveltoolsbasesdk.TravelToolsBaseActivity;
import com.qualalix.traveltoolsbasesdk.asynctasks.TravelToolsBaseAsyncTask;

import java.io.IOException;

/**
 * Loads one place by its id; the result is a ConnectPlace.
 */
public class GetPlaceAsyncTask extends TravelToolsBaseAsyncTask
{
    private final int _placeId;

    public GetPlaceAsyncTask(TravelToolsBaseActivity activity, AsyncTaskListener listener, int placeId)
    {
        super(activity, listener);
        _placeId = placeId;
    }

    @Override
    protected String getPath()
    {
        // For example, a place id of 42 gives the path "places/42".
        return "places/" + _placeId;
    }

    @Override
    protected Object parse(String json) throws IOException
    {
        // Gives null when the reply's top value is not a JSON object.
        return ConnectPlace__JsonHelper.parseFromJson(json);
    }
}
