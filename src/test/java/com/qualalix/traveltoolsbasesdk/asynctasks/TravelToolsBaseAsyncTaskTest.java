/*
 * Runs the SDK's background tasks against the local test server from a launched activity, and
 * checks what they pass to their listener and what the server recorded. run starts a task with a
 * listener and blocks until a result arrives; lastPost reads the server's record of posts to a
 * path. The request test goes in order: load the template, check the user, register the user,
 * check again, then post a request carrying the user's name and room. The last test stops the
 * server to show that each listener callback form receives null on failure.
 */
package com.qualalix.traveltoolsbasesdk.asynctasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.AsyncTask;

import com.qualalix.TestSupport;
import com.qualalix.amenitysdk.asynctasks.GetMenuItemsAsyncTask;
import com.qualalix.amenitysdk.models.Menu;
import com.qualalix.amenitysdk.models.MenuItem;
import com.qualalix.connect.ActivitySDK;
import com.qualalix.connect.asynctasks.GetPlaceCategoriesAsyncTask;
import com.qualalix.connect.models.PlaceCategory;
import com.qualalix.monsciergesdk.asynctasks.AsyncTaskListener;
import com.qualalix.monsciergesdk.asynctasks.AsyncTaskResponse;
import com.qualalix.monsciergesdk.models.DataList;
import com.qualalix.monsciergesdk.models.ListItemTypes;
import com.qualalix.monsciergesdk.models.RequestTemplate;
import com.qualalix.requestsdk.fragments.RequestTemplateFragment;
import com.qualalix.valetsdk.asynctasks.PostTransportationCabAsyncTask;
import com.qualalix.valetsdk.asynctasks.PostTransportationLimoAsyncTask;
import com.qualalix.valetsdk.asynctasks.PostTransportationShuttleAsyncTask;
import com.qualalix.valetsdk.asynctasks.PostValetAsyncTask;
import com.qualalix.weathersdk.asynctasks.GetWeatherAsyncTask;
import com.qualalix.weathersdk.models.Weather;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
public class TravelToolsBaseAsyncTaskTest {
    /**
     * A new activity for each test, created after the server has started.
     */
    private ActivitySDK _activity;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        _activity = Robolectric.buildActivity(ActivitySDK.class).setup().get();
    }

    /**
     * Runs what starts a task with a listener and returns the result the listener got.
     */
    private Object run(Consumer<AsyncTaskListener> start) throws InterruptedException {
        // Slot 0 holds the result and slot 1 a flag set on delivery, so a null result still ends
        // the wait; an array is used because the anonymous listener can only write through an
        // effectively final holder.
        Object[] result = new Object[2];
        start.accept(new AsyncTaskListener() {
            @Override
            public void onAsyncTaskResult(Object value) {
                result[0] = value;
                result[1] = Boolean.TRUE;
            }
        });
        TestSupport.waitFor(() -> result[1] != null);
        return result[0];
    }

    private static String lastPost(String path) throws Exception {
        // Takes everything from the last '{' as the newest post, so [{"a":1},{"b":2}] gives
        // {"b":2}]; the trailing bracket does not affect the contains and matches checks. A newest
        // post with a nested object would be cut inside it, and text with no '{' makes
        // substring(-1) throw.
        String posts = TestSupport.get(path);
        return posts.substring(posts.lastIndexOf('{'));
    }

    /** The load tasks parse the menu, the categories under their root, and the weather. */
    @Test
    public void loadTasksParseTheService() throws Exception {
        Menu menu = (Menu) run(listener -> new GetMenuItemsAsyncTask(_activity, listener, 1, 1).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR));
        assertTrue(menu.pointOfSale);
        // 86,400,000 ms is one day.
        assertEquals(86400000L, menu.endMilliseconds);
        StringBuilder rows = new StringBuilder();
        for (MenuItem menuItem : (Iterable<MenuItem>) menu.hierarchicalMenuItems) {
            // Headers are prefixed with # so the order of sections and items is checked as one
            // string.
            rows.append(menuItem.getListItemType() == ListItemTypes.HEADER ? "#" : "").append(menuItem.name).append(';');
        }
        assertEquals("#Breakfast;Pancakes;Coffee;#Dinner;Club Sandwich;", rows.toString());

        DataList categories = (DataList) run(listener -> new GetPlaceCategoriesAsyncTask(_activity, listener, 0f, 0f, "grill", "Browse", true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR));
        PlaceCategory root = (PlaceCategory) categories.get(0);
        // A single root comes back, with id 0 and the label that was passed in; only Dining is
        // under it, and Harbor Grill is the first place of Dining's first sub-category.
        assertEquals(1, categories.size());
        assertEquals(0, root.id);
        assertEquals("Browse", root.name);
        assertEquals("Dining", root.categories.get(0).name);
        assertEquals("Harbor Grill", root.categories.get(0).categories.get(0).places.get(0).name);
        assertEquals(1, root.categories.size());

        Weather weather = (Weather) run(listener -> new GetWeatherAsyncTask(_activity, listener, 101).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR));
        assertEquals("Cloudy", weather.description);
        assertEquals(19f, weather.temperature, 0.001f);
    }

    /** The post tasks and the click history reach the service with their values. */
    @Test
    public void postTasksReachTheService() throws Exception {
        assertNotNull(run(listener -> new PostValetAsyncTask(_activity, listener, "A17", 25).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)));
        // The server must have seen both the ticket and the minutes passed to the task.
        assertTrue(lastPost("valet").matches(".*\"Ticket\":\"A17\".*") && lastPost("valet").contains("\"Minutes\":25"));
        run(listener -> new PostTransportationCabAsyncTask(_activity, listener, 1111L).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR));
        run(listener -> new PostTransportationLimoAsyncTask(_activity, listener, 2222L).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR));
        run(listener -> new PostTransportationShuttleAsyncTask(_activity, listener, 3333L).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR));
        assertTrue(lastPost("transportation/cab").contains("\"TimeInMillis\":1111"));
        assertTrue(lastPost("transportation/limo").contains("\"TimeInMillis\":2222"));
        assertTrue(lastPost("transportation/shuttle").contains("\"TimeInMillis\":3333"));

        // Click history is posted without a listener, so the test polls the server; any failure
        // while reading, such as no post yet, counts as not done.
        _activity.addClickHistory(23, 1001, true, "Pancakes");
        TestSupport.waitFor(() -> {
            try {
                return lastPost("clickhistory").matches(".*\"Major\":23.*\"Minor\":1001.*\"SendNotification\":true.*\"Title\":\"Pancakes\".*");
            } catch (Exception exception) {
                return false;
            }
        });
    }

    /** The request tasks load a template, check and register the user, and post the request. */
    @Test
    public void requestTasksCheckTheUserAndPost() throws Exception {
        RequestTemplate requestTemplate = (RequestTemplate) run(listener -> RequestTemplateFragment.startGetRequestTemplate(_activity, listener, 201));
        assertEquals("Valet", requestTemplate.name);
        assertEquals("Please bring the car to the front entrance.", requestTemplate.getMessage());

        // The server may already hold this user from an earlier test, so the expected validity is
        // read from its state instead of assumed.
        boolean registered = TestSupport.get("requestusers").contains("\"Name\":\"Alex Morgan\"");
        assertEquals(registered, run(listener -> RequestTemplateFragment.startGetRequestUserValid(_activity, listener)));
        assertNotNull(run(listener -> RequestTemplateFragment.startPostRequestUser(_activity, listener)));
        // Once registered, the user must be reported as valid.
        assertEquals(Boolean.TRUE, run(listener -> RequestTemplateFragment.startGetRequestUserValid(_activity, listener)));

        assertNotNull(run(listener -> RequestTemplateFragment.startPostRequest(_activity, listener, 201, null, null, "Valet\nTicket: 9", null)));
        // In Java source \\\\n becomes the regex \\n, which matches the backslash-n escape the
        // JSON body uses for the newline in the comments.
        assertTrue(lastPost("requests").matches(".*\"RequestTemplateId\":201.*\"Comments\":\"Valet\\\\nTicket: 9\".*\"Name\":\"Alex Morgan\",\"Room\":\"1204\".*"));
    }

    /** With the service down every listener form gets a null result; an error status gives null. */
    @Test
    public void failedCallsGiveNullToEveryListenerForm() throws Exception {
        // Template 999 is expected to come back as a null result.
        assertNull(run(listener -> RequestTemplateFragment.startGetRequestTemplate(_activity, listener, 999)));
        TestSupport.stopServer();
        try {
            // Each slot starts as "unset", so a delivered null can be told apart from a callback
            // that never ran.
            Object[] results = {"unset", "unset", "unset"};
            AsyncTaskListener responseListener = new AsyncTaskListener() {
                @Override
                public void onPostExecute(AsyncTaskResponse response) {
                    results[0] = response.getResult();
                }
            };
            AsyncTaskListener objectListener = new AsyncTaskListener() {
                @Override
                public void onPostExecute(Object result) {
                    results[1] = result;
                }
            };
            AsyncTaskListener resultListener = new AsyncTaskListener() {
                @Override
                public void onAsyncTaskResult(Object result) {
                    results[2] = result;
                }
            };
            for (AsyncTaskListener listener : new AsyncTaskListener[]{responseListener, objectListener, resultListener}) {
                // The same failing weather task runs once for each listener, and each listener
                // overrides only one callback.
                new GetWeatherAsyncTask(_activity, listener, 0).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
            // Passes only when all three callback forms have received null.
            TestSupport.waitFor(() -> results[0] == null && results[1] == null && results[2] == null);
        } finally {
            // The server is restarted even if the wait fails, so later tests find it running.
            TestSupport.startServer();
        }
    }
}
