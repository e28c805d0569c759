/*
 * Posts a valet request to the valet path with a body of place id, ticket, minutes and room. Place
 * and user are read from the activity when the task is built, not when it runs.
 */
package com.qualalix.valetsdk.asynctasks;

import com.qualalix.monsciergesdk.asynctasks.AsyncTaskListener;
import com.qualalix.traveltoolsbasesdk.TravelToolsBaseActivity;
import com.qualalix.traveltoolsbasesdk.asynctasks.TravelToolsBaseAsyncTask;
import com.qualalix.traveltoolsbasesdk.models.TravelToolsBasePlace;
import com.qualalix.traveltoolsbasesdk.models.TravelToolsBaseUser;

import java.io.IOException;

/**
 * Asks the current place's valet for the car with the given ticket, in the given minutes (0 for
 * now), for the activity's user.
 */
public class PostValetAsyncTask extends TravelToolsBaseAsyncTask {
    private final int _minutes;
    private final int _placeId;
    private final String _room;
    private final String _ticket;

    public PostValetAsyncTask(TravelToolsBaseActivity activity, AsyncTaskListener listener, String ticket, int minutes) {
        super(activity, listener);
        // The place must be a TravelToolsBasePlace; with no place PlaceId is 0, and with no user
        // Room is null.
        TravelToolsBasePlace place = (TravelToolsBasePlace) activity.getPlace();
        TravelToolsBaseUser user = activity.getTravelToolsBaseUser();
        _minutes = minutes;
        _placeId = place != null ? place.id : 0;
        _room = user != null ? user.getRoom() : null;
        _ticket = ticket;
    }

    @Override
    protected String getPath() {
        return "valet";
    }

    @Override
    protected String getBody() throws IOException {
        // The fields go to toJson as name, value pairs, in this order.
        return toJson("PlaceId", _placeId, "Ticket", _ticket, "Minutes", _minutes, "Room", _room);
    }
}
