/*
 * Captures a view into a PNG file in the app's private files directory, working on the calling
 * thread.
 */
package com.qualalix.screenshotsdk.helpers;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.Log;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class ScreenshotHelper {
    private static final String TAG = "ScreenshotHelper";

    private ScreenshotHelper() {
    }

    /**
     * Draws the view into a bitmap and saves it as name.png in the app's files.
     */
    public static void startScreenshot(Activity activity, View view, String name) {
        if (activity != null && view != null) {
            // Each side is at least 1 pixel, because createBitmap rejects a zero size, which a
            // view not yet laid out reports.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
            // A file of the same name is overwritten.
            File file = new File(activity.getFilesDir(), name + ".png");
            try (OutputStream outputStream = new FileOutputStream(file)) {
                // PNG is lossless, so the quality value of 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            } catch (IOException exception) {
                Log.e(TAG, "The screenshot was not saved.", exception);
            }
        }
    }
}
