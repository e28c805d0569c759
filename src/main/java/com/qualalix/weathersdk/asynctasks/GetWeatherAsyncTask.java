/*
 * Fetches the weather for one place id from the weather path, with placeId as a query value, and
 * parses the answer into a Weather through the generated helper.
 */
package com.qualalix.weathersdk.asynctasks;

import com.qualalix.monsciergesdk.asynctasks.AsyncTaskListener;
import com.qualalix.traveltoolsbasesdk.TravelToolsBaseActivity;
import com.qualalix.traveltoolsbasesdk.asynctasks.TravelToolsBaseAsyncTask;
import com.qualalix.weathersdk.models.Weather__JsonHelper;

import java.io.IOException;

/**
 * Loads the weather at a place (0 for the hotel itself); the result is a Weather.
 */
public class GetWeatherAsyncTask extends TravelToolsBaseAsyncTask {
    private final int _placeId;

    public GetWeatherAsyncTask(TravelToolsBaseActivity activity, AsyncTaskListener listener, int placeId) {
        super(activity, listener);
        _placeId = placeId;
    }

    @Override
    protected String getPath() {
        return query("weather", "placeId", _placeId);
    }

    @Override
    protected Object parse(String json) throws IOException {
        // A JSON value that is not an object parses to null, which listeners must treat as no
        // result.
        return Weather__JsonHelper.parseFromJson(json);
    }
}
