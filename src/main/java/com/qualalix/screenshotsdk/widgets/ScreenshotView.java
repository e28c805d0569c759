/*
 * Adds to Screenshotable the steps that run a capture: giving the type and file name, and starting
 * it.
 */
package com.qualalix.screenshotsdk.widgets;

import com.qualalix.screenshotsdk.models.ScreenshotTypes;

/**
 * A screen that captures itself when its type is the one asked for.
 */
public interface ScreenshotView extends Screenshotable {
    Screenshotable getScreenshotable();

    void setScreenshotTypeAndName(ScreenshotTypes type, String name);

    void startScreenshot();
}
