/*
 * Posts a ride booking of one kind to transportation/ followed by the kind, with a body of place
 * id, time and room. The constructor reads the place and user from the activity right away, so
 * later changes there don't reach a task that already exists. Subclasses fix the kind.
 */
package com.qualalix.valetsdk.asynctasks;

import com.qualalix.monsciergesdk.asynctasks.AsyncTaskListener;
import com.qualalix.traveltoolsbasesdk.TravelToolsBaseActivity;
import com.qualalix.traveltoolsbasesdk.asynctasks.TravelToolsBaseAsyncTask;
import com.qualalix.traveltoolsbasesdk.models.TravelToolsBasePlace;
import com.qualalix.traveltoolsbasesdk.models.TravelToolsBaseUser;

import java.io.IOException;

/**
 * Books a ride of one kind from the current place at the given time, for the activity's user.
 */
abstract class PostTransportationAsyncTask extends TravelToolsBaseAsyncTask {
    private final String _kind;
    private final int _placeId;
    private final String _room;
    private final long _timeInMillis;

    PostTransportationAsyncTask(TravelToolsBaseActivity activity, AsyncTaskListener listener, String kind, long timeInMillis) {
        super(activity, listener);
        // The cast requires the activity's place to be a TravelToolsBasePlace; a null place gives
        // PlaceId 0 and a null user gives a null Room.
        TravelToolsBasePlace place = (TravelToolsBasePlace) activity.getPlace();
        TravelToolsBaseUser user = activity.getTravelToolsBaseUser();
        _kind = kind;
        _placeId = place != null ? place.id : 0;
        _room = user != null ? user.getRoom() : null;
        _timeInMillis = timeInMillis;
    }

    @Override
    protected String getPath() {
        return "transportation/" + _kind;
    }

    @Override
    protected String getBody() throws IOException {
        return toJson("PlaceId", _placeId, "TimeInMillis", _timeInMillis, "Room", _room);
    }
}
