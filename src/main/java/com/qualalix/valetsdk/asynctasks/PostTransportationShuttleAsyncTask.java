/*
 * Books a shuttle: the shared transportation task with kind "shuttle", so it posts to
 * transportation/shuttle for the given time in milliseconds.
 */
package com.qualalix.valetsdk.asynctasks;

import com.qualalix.monsciergesdk.asynctasks.AsyncTaskListener;
import com.qualalix.traveltoolsbasesdk.TravelToolsBaseActivity;

public class PostTransportationShuttleAsyncTask extends PostTransportationAsyncTask {
    public PostTransportationShuttleAsyncTask(TravelToolsBaseActivity activity, AsyncTaskListener listener, long timeInMillis) {
        super(activity, listener, "shuttle", timeInMillis);
    }
}
