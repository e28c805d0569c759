package com.qualalix.monsciergesdk.helpers;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows a short toast from a string resource id, and does nothing when there is no context.
 */
public final class ToastHelper {
    private ToastHelper() {
    }

    public static void show(Context context, int id) {
        if (context != null) {
            Toast.makeText(context, id, Toast.LENGTH_SHORT).show();
        }
    }
}
