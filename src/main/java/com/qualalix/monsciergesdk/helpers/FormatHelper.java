/*
 * Formats epoch milliseconds as a medium date or a short time in the device's default locale and
 * time zone.
 */
package com.qualalix.monsciergesdk.helpers;

import java.text.DateFormat;
import java.util.Date;

public final class FormatHelper {
    private FormatHelper() {
    }

    public static String formatLocalDate(long milliseconds) {
        return DateFormat.getDateInstance(DateFormat.MEDIUM).format(new Date(milliseconds));
    }

    public static String formatLocalTime(long milliseconds) {
        return DateFormat.getTimeInstance(DateFormat.SHORT).format(new Date(milliseconds));
    }
}
