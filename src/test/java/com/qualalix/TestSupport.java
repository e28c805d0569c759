package com.qualalix;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Runs the stub web service where the app's setting points, and waits for the app's tasks.
 */
public final class TestSupport {
    public static final String SERVICE_URL = "http://127.0.0.1:8642/";

    private TestSupport() {
    }

    public static void startServer() throws Exception {
        StubServer.start(8642);
    }

    /**
     * Runs the main looper until the condition holds, for ten seconds at most.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(20);
        }
    }

    /**
     * What the stub service answers at the path: for a post path, everything posted there.
     */
    public static String get(String path) throws Exception {
        try (InputStream inputStream = new URL(SERVICE_URL + path).openStream()) {
            return new String(inputStream.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
