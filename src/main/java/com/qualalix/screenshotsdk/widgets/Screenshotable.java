/*
 * Pure getters that a capture run reads from a screen, plus one finish call; the interface keeps
 * no state of its own.
 */
package com.qualalix.screenshotsdk.widgets;

import android.view.View;

import com.qualalix.screenshotsdk.models.ScreenshotTypes;

/**
 * What was asked of a capture run: whether to capture, which screen, after how long, the view to
 * draw, and how to end.
 */
public interface Screenshotable {
    View getScreenshotView();

    ScreenshotTypes getScreenshotType();

    boolean getScreenshot();

    int getScreenshotMilliseconds();

    void finish();
}
