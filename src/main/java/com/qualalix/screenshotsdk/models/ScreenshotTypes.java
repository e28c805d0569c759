/*
 * Only WEATHER exists, so a capture can be asked of the weather screen alone.
 */
package com.qualalix.screenshotsdk.models;

/**
 * The screens that can capture themselves.
 */
public enum ScreenshotTypes {
    WEATHER
}
