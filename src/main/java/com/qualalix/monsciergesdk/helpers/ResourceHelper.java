package com.qualalix.monsciergesdk.helpers;

import android.content.Context;

import java.util.Collection;

/**
 * Holds small null-safe checks and resource reads, each giving null or false when it has nothing
 * to work with.
 */
public final class ResourceHelper {
    private ResourceHelper() {
    }

    public static boolean isNullOrEmpty(Collection collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isNullOrWhiteSpace(String value) {
        // Trimming removes spaces and control characters, so "  \t" counts as blank.
        return value == null || value.trim().isEmpty();
    }

    /**
     * Returns null without a context.
     */
    public static String getString(Context context, int id) {
        return context != null ? context.getString(id) : null;
    }

    public static String getFormattedString(Context context, int id, Object... formatArgs) {
        return context != null ? context.getString(id, formatArgs) : null;
    }

    public static boolean getBoolean(Context context, int id) {
        // Without a context this gives false.
        return context != null && context.getResources().getBoolean(id);
    }
}
