/*
 * Books a cab: the shared transportation task with kind "cab", so it posts to transportation/cab
 * for the given time in milliseconds.
 */
package com.qualalix.valetsdk.asynctasks;

import com.qualalix.monsciergesdk.asynctasks.AsyncTaskListener;
import com.qualalix.traveltoolsbasesdk.TravelToolsBaseActivity;

public class PostTransportationCabAsyncTask extends PostTransportationAsyncTask {
    public PostTransportationCabAsyncTask(TravelToolsBaseActivity activity, AsyncTaskListener listener, long timeInMillis) {
        super(activity, listener, "cab", timeInMillis);
    }
}
