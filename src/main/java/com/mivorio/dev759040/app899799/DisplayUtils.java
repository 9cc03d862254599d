/*
 * Display helpers for grid sizing: the display's shorter side in pixels, and a boolean resource
 * that says whether grid columns are adjusted.
 */
package com.mivorio.dev759040.app899799;

import android.content.Context;
import android.util.DisplayMetrics;

public final class DisplayUtils {
    private DisplayUtils() {
    }

    /**
     * The display's shorter side in pixels.
     */
    public static int getReferenceWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The shorter side does not change with rotation: 1080x1920 portrait and 1920x1080
        // landscape both give 1080.
        return Math.min(metrics.widthPixels, metrics.heightPixels);
    }

    public static boolean shouldAdjustColumns(Context context) {
        return context.getResources().getBoolean(R.bool.adjust_columns);
    }
}
