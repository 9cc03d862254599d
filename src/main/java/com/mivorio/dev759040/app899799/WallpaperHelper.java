/*
 * Asks the package manager whether any installed activity handles setting a wallpaper or attaching
 * image data, and opens the wallpaper picker. The checks read MivorioApplication's stored context,
 * so the application must be created first.
 */
package com.mivorio.dev759040.app899799;

import android.app.Activity;
import android.content.Intent;

public final class WallpaperHelper {
    private WallpaperHelper() {
    }

    /**
     * True when an app answers ACTION_ATTACH_DATA for images.
     */
    public static boolean hasAttachDataSupport() {
        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
        intent.setType("image/*");
        return isAnswered(intent);
    }

    /**
     * True when an app answers ACTION_SET_WALLPAPER.
     */
    public static boolean hasWallpaperPicker() {
        return isAnswered(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    public static void openWallpaperPicker(Activity activity) {
        // Call only after hasWallpaperPicker returns true; when no activity handles the intent,
        // startActivity throws ActivityNotFoundException.
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    private static boolean isAnswered(Intent intent) {
        // Flags 0 counts every matching activity, not only those in the default category.
        return !MivorioApplication.getAppContext().getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }
}
