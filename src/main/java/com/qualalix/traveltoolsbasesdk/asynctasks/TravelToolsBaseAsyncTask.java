/*
 * A template for one HTTP call: subclasses give the path and optionally a body and a parser, and
 * doInBackground joins them to the base address read when the task is built. Listeners see no
 * status code or exception, only a result or null. Static helpers build query strings and JSON
 * bodies from alternating names and values, and make a parser for parse overrides.
 */
package com.qualalix.traveltoolsbasesdk.asynctasks;

import android.os.AsyncTask;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.instagram.common.json.JsonFactoryHolder;
import com.qualalix.monsciergesdk.asynctasks.AsyncTaskListener;
import com.qualalix.monsciergesdk.asynctasks.AsyncTaskResponse;
import com.qualalix.sheraton.R;
import com.qualalix.traveltoolsbasesdk.TravelToolsBaseActivity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Calls the app's web service off the main thread: a GET of getPath(), or a POST of getBody() when
 * it is not null. The answer is parsed by parse(), and the result reaches the listener on the
 * main thread. A failed call, an error status or an unreadable answer gives a null result.
 */
public abstract class TravelToolsBaseAsyncTask extends AsyncTask<Void, Void, Object> {
    private final String _baseUrl;
    private final AsyncTaskListener _listener;

    protected TravelToolsBaseAsyncTask(TravelToolsBaseActivity activity, AsyncTaskListener listener) {
        // Read once from resources; getPath is appended to it as is, with no separator added.
        _baseUrl = activity.getString(R.string.service_url);
        _listener = listener;
    }

    /**
     * The address below the service's base address, with its query.
     */
    protected abstract String getPath();

    protected String getBody() throws IOException {
        return null;
    }

    /**
     * Makes the result from the answer; by default the answer's text, so a post gives a non-null
     * result when the service took it.
     */
    protected Object parse(String json) throws IOException {
        return json;
    }

    @Override
    protected Object doInBackground(Void... params) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(_baseUrl + getPath()).openConnection();
            // Allows 5 seconds to connect and 10 to read; running past either throws, which ends
            // in null.
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(10000);
            String body = getBody();
            // Any body makes the call a POST with a UTF-8 JSON content type; without one the
            // connection keeps its default GET.
            if (body != null) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                // Closing the stream finishes sending the body before the status is read.
                try (OutputStream outputStream = connection.getOutputStream()) {
                    outputStream.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            try {
                // Integer division groups statuses by hundreds. 200 or 204 give 2 and go on, while
                // 301, 404 or 500 give 3, 4 or 5 and a null result.
                if (connection.getResponseCode() / 100 != 2) {
                    return null;
                }
                try (InputStream inputStream = connection.getInputStream()) {
                    ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                    // The whole answer is buffered, then decoded as UTF-8 whatever charset the
                    // server states.
                    inputStream.transferTo(buffer);
                    return parse(buffer.toString(StandardCharsets.UTF_8.name()));
                }
            } finally {
                // Runs on every path, including the early null for a non-2xx status and a failing
                // parse.
                connection.disconnect();
            }
        } catch (IOException | RuntimeException exception) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        if (_listener != null) {
            // Each result, null included, is wrapped in an AsyncTaskResponse; a null listener
            // drops it.
            _listener.onPostExecute(new AsyncTaskResponse(result));
        }
    }

    @Override
    protected void onCancelled(Object result) {
        if (_listener != null) {
            // Reached in place of onPostExecute when the task was cancelled, with whatever
            // doInBackground returned.
            _listener.onCancelled(result);
        }
    }

    /**
     * Joins names and values as an encoded query: query("menus", "menuId", 3) gives "menus?menuId=3".
     */
    protected static String query(String path, Object... namesAndValues) {
        StringBuilder builder = new StringBuilder(path);
        // Reads the arguments in pairs. Names go in unencoded and only values are encoded; a null
        // value gives an empty one, and a trailing name is dropped: query("a", "x", null, "y")
        // gives a?x=.
        for (int index = 0; index + 1 < namesAndValues.length; index += 2) {
            builder.append(index == 0 ? '?' : '&').append(namesAndValues[index]).append('=');
            Object value = namesAndValues[index + 1];
            builder.append(value != null ? URLEncoder.encode(String.valueOf(value), StandardCharsets.UTF_8) : "");
        }
        return builder.toString();
    }

    /**
     * Writes names and values as one JSON object; a value may be a string, a number, a boolean or
     * null.
     */
    protected static String toJson(Object... namesAndValues) throws IOException {
        StringWriter writer = new StringWriter();
        JsonGenerator jsonGenerator = JsonFactoryHolder.APP_FACTORY.createGenerator(writer);
        jsonGenerator.writeStartObject();
        for (int index = 0; index + 1 < namesAndValues.length; index += 2) {
            // Names must be Strings or the cast throws; as in query, a trailing name with no value
            // is left out.
            jsonGenerator.writeFieldName((String) namesAndValues[index]);
            jsonGenerator.writeObject(namesAndValues[index + 1]);
        }
        jsonGenerator.writeEndObject();
        // Closing flushes the generator into the writer, so the returned text is complete.
        jsonGenerator.close();
        return writer.toString();
    }

    /**
     * A parser standing on the first token of the answer, for the models' JSON helpers.
     */
    protected static JsonParser createParser(String json) throws IOException {
        JsonParser jsonParser = JsonFactoryHolder.APP_FACTORY.createParser(json);
        // Steps onto the first token, usually the opening brace, so the caller's nextToken loop
        // starts at the field names.
        jsonParser.nextToken();
        return jsonParser;
    }
}
