/*
 * Test helpers shared across the suite: one stub HTTP server held in a static field and started at
 * most once, a wait loop that pumps the main looper, and a plain GET against the same service URL
 * the app uses. startServer has to run before the activity is built so that the app's first
 * requests find the server.
 */
package com.qualalix;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.qualalix.sheraton.R;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Runs the stub web service where the app's setting points, and waits for the app's tasks.
 */
public final class TestSupport {
    private TestSupport() {
    }

    private static HttpServer _server;

    /**
     * Starts it at the port of the app's service_url setting, unless it runs there already.
     */
    public static void startServer() throws Exception {
        if (_server == null) {
            // Only the port is taken from the URL, so the setting must name a port; for example, a
            // setting ending in :8080/ starts the stub on 8080.
            _server = StubServer.start(URI.create(serviceUrl()).getPort());
        }
    }

    /**
     * Stops the service this class started, so that the app's calls fail.
     */
    public static void stopServer() {
        if (_server != null) {
            _server.stop(0);
            _server = null;
        }
    }

    private static String serviceUrl() {
        return RuntimeEnvironment.getApplication().getString(R.string.service_url);
    }

    /**
     * Runs the main looper until the condition holds, for ten seconds at most.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling the main looper delivers task results posted back to the main thread before
            // the condition is checked.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            // The short sleep gives background tasks time to finish between checks.
            Thread.sleep(20);
        }
    }

    /**
     * What the stub service answers at the path: for a post path, everything posted there.
     */
    public static String get(String path) throws Exception {
        try (InputStream inputStream = new URL(serviceUrl() + path).openStream()) {
            return new String(inputStream.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
