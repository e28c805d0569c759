/*
 * Launches the main activity against the test server with screenshot extras and checks the weather
 * screen. Asked for WEATHER with screenshots on, the activity opens the weather itself, writes
 * 7_Weather.png to its files directory once the delay has passed, and finishes. Any other
 * combination, or a pause before the delay ends, leaves no file and keeps the activity running.
 * Time moves forward by idling the main looper, so no real waiting happens.
 */
package com.qualalix.connect.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.qualalix.TestSupport;
import com.qualalix.connect.ActivitySDK;
import com.qualalix.sheraton.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class WeatherFragmentTest {
    /** Weather from the navigation panel shows the weather and presses navigation 24. */
    @Test
    public void weatherShowsFromNavigationPanel() throws Exception {
        ActivitySDK activity = launch(false, null).get();
        activity.findViewById(R.id.weatherNavigationButton).performClick();
        waitForWeather(activity);
        assertEquals("Sunny", ((TextView) activity.findViewById(R.id.descriptionTextView)).getText().toString());
        // The navigation button of the screen being shown is marked selected.
        assertTrue(activity.findViewById(R.id.weatherNavigationButton).isSelected());
    }

    /** Asked for WEATHER, the app opens the weather, saves 7_Weather.png after the delay and finishes. */
    @Test
    public void screenshotOfWeatherSavedAfterDelay() throws Exception {
        ActivitySDK activity = launch(true, "WEATHER").get();
        waitForWeather(activity);
        assertTrue(activity.findViewById(R.id.weatherNavigationButton).isSelected());
        File file = new File(activity.getFilesDir(), "7_Weather.png");
        // The file must not exist before the delay, which shows the screenshot is put off rather
        // than taken at once.
        assertFalse(file.exists());
        // 500 ms matches the ScreenshotMilliseconds extra that launch sets.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(file.exists());
        assertTrue(activity.isFinishing());
    }

    /** No screenshot is taken for no type, another type or screenshots off, nor once the screen pauses. */
    @Test
    public void screenshotNotTakenForOtherRequestsOrWhenPaused() throws Exception {
        assertNoScreenshotFromWeatherButton(launch(true, null).get());
        assertNoScreenshotFromWeatherButton(launch(true, "MENU").get());
        assertNoScreenshotFromWeatherButton(launch(false, "WEATHER").get());

        ActivityController<ActivitySDK> controller = launch(true, "WEATHER");
        waitForWeather(controller.get());
        // Pausing before the delay runs is expected to stop both the screenshot and the finish.
        controller.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertFalse(new File(controller.get().getFilesDir(), "7_Weather.png").exists());
        assertFalse(controller.get().isFinishing());
    }

    private static void assertNoScreenshotFromWeatherButton(ActivitySDK activity) throws Exception {
        activity.findViewById(R.id.weatherNavigationButton).performClick();
        waitForWeather(activity);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertFalse(new File(activity.getFilesDir(), "7_Weather.png").exists());
        assertFalse(activity.isFinishing());
    }

    /**
     * The type extra may be null; the controller is returned after full setup so a test can still
     * pause the activity.
     */
    private static ActivityController<ActivitySDK> launch(boolean screenshot, String screenshotType) throws Exception {
        TestSupport.startServer();
        Intent intent = new Intent().putExtra("Screenshot", screenshot).putExtra("ScreenshotMilliseconds", 500);
        return Robolectric.buildActivity(ActivitySDK.class, intent.putExtra("ScreenshotType", screenshotType)).setup();
    }

    private static void waitForWeather(ActivitySDK activity) throws InterruptedException {
        // Waits until the server's weather is on screen, recognised by the temperature text 21.5
        // °C.
        TestSupport.waitFor(() -> activity.findViewById(R.id.temperatureTextView) != null
                && "21.5 °C".equals(((TextView) activity.findViewById(R.id.temperatureTextView)).getText().toString()));
    }
}
