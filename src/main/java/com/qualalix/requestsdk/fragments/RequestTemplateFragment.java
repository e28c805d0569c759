/*
 * Static starters, one per service call, each an anonymous TravelToolsBaseAsyncTask that gives
 * only its path plus a body for posts or a parser for reads. All run on the thread pool executor,
 * so calls may overlap and answer in any order. The user is taken from the activity when a call
 * starts.
 */
package com.qualalix.requestsdk.fragments;

import android.os.AsyncTask;
import android.util.Log;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.qualalix.monsciergesdk.asynctasks.AsyncTaskListener;
import com.qualalix.monsciergesdk.models.RequestTemplate__JsonHelper;
import com.qualalix.requestsdk.models.RequestUser;
import com.qualalix.traveltoolsbasesdk.TravelToolsBaseActivity;
import com.qualalix.traveltoolsbasesdk.asynctasks.TravelToolsBaseAsyncTask;

import java.io.IOException;

/**
 * Starts the request calls of a request template for any screen: load the template, check and
 * register the request user, and post the request. Each result reaches the listener given.
 */
public final class RequestTemplateFragment {
    private static final String TAG = "RequestTemplate";

    private RequestTemplateFragment() {
    }

    public static void startGetRequestTemplate(TravelToolsBaseActivity activity, AsyncTaskListener asyncTaskListener, final int requestTemplateId) {
        start(new TravelToolsBaseAsyncTask(activity, asyncTaskListener) {
            @Override
            protected String getPath() {
                // A GET of requesttemplates/ followed by the id, for example requesttemplates/7.
                // The result is the parsed template, or null when the answer is not a JSON object.
                return "requesttemplates/" + requestTemplateId;
            }

            @Override
            protected Object parse(String json) throws IOException {
                return RequestTemplate__JsonHelper.parseFromJson(json);
            }
        });
    }

    /**
     * The result is Boolean.TRUE when the service knows the activity's user, else Boolean.FALSE.
     */
    public static void startGetRequestUserValid(TravelToolsBaseActivity activity, AsyncTaskListener asyncTaskListener) {
        final RequestUser user = activity.getTravelToolsBaseUser();
        start(new TravelToolsBaseAsyncTask(activity, asyncTaskListener) {
            @Override
            protected String getPath() {
                // Name and room are URL-encoded: a name of A B in room 12 gives
                // requestusers/valid?name=A+B&room=12.
                return query("requestusers/valid", "name", user.getRequestUserName(), "room", user.getRoom());
            }

            @Override
            protected Object parse(String json) throws IOException {
                JsonParser jsonParser = createParser(json);
                boolean valid = false;
                // Reads the fields of the top-level object until its end, taking Valid as a
                // boolean and skipping every other value with its children. A missing Valid, or an
                // answer that is not an object, gives false.
                while (jsonParser.nextToken() == JsonToken.FIELD_NAME) {
                    String fieldName = jsonParser.getCurrentName();
                    jsonParser.nextToken();
                    if ("Valid".equals(fieldName)) {
                        valid = jsonParser.getValueAsBoolean();
                    }
                    jsonParser.skipChildren();
                }
                return valid;
            }
        });
    }

    public static void startPostRequest(TravelToolsBaseActivity activity, AsyncTaskListener asyncTaskListener, final int requestTemplateId, final Integer serviceLevelId, final Integer executorIndex, final String comments, final Integer receiver) {
        final RequestUser user = activity.getTravelToolsBaseUser();
        start(new TravelToolsBaseAsyncTask(activity, asyncTaskListener) {
            @Override
            protected String getPath() {
                return "requests";
            }

            @Override
            protected String getBody() throws IOException {
                // Null Integer values are written as JSON null, so every field is sent even when
                // it is unused.
                return toJson("RequestTemplateId", requestTemplateId, "ServiceLevelId", serviceLevelId, "ExecutorIndex", executorIndex, "Comments", comments, "Receiver", receiver, "Name", user.getRequestUserName(), "Room", user.getRoom());
            }
        });
    }

    /**
     * Posts the name and room to requestusers. With no parse override, any 2xx answer gives its
     * text, which is a non-null result.
     */
    public static void startPostRequestUser(TravelToolsBaseActivity activity, AsyncTaskListener asyncTaskListener) {
        final RequestUser user = activity.getTravelToolsBaseUser();
        start(new TravelToolsBaseAsyncTask(activity, asyncTaskListener) {
            @Override
            protected String getPath() {
                return "requestusers";
            }

            @Override
            protected String getBody() throws IOException {
                return toJson("Name", user.getRequestUserName(), "Room", user.getRoom());
            }
        });
    }

    /**
     * Logs a template that did not load; the screen stays usable without it.
     */
    public static void stopGetRequestTemplate(boolean loaded) {
        if (!loaded) {
            Log.w(TAG, "The request template did not load.");
        }
    }

    private static void start(TravelToolsBaseAsyncTask asyncTask) {
        // The thread pool executor runs tasks in parallel, where plain execute would queue them on
        // AsyncTask's serial executor.
        asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
