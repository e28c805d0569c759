/*
 * Books a limo: the shared transportation task with kind "limo", so it posts to
 * transportation/limo for the given time in milliseconds.
 */
package com.qualalix.valetsdk.asynctasks;

import com.qualalix.monsciergesdk.asynctasks.AsyncTaskListener;
import com.qualalix.traveltoolsbasesdk.TravelToolsBaseActivity;

public class PostTransportationLimoAsyncTask extends PostTransportationAsyncTask {
    public PostTransportationLimoAsyncTask(TravelToolsBaseActivity activity, AsyncTaskListener listener, long timeInMillis) {
        super(activity, listener, "limo", timeInMillis);
    }
}
