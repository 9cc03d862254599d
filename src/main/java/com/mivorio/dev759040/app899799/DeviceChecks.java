/*
 * Decides whether the app may set a wallpaper by asking the WallpaperManager of the stored
 * application context. Each check runs only on the API levels that have it, and it needs
 * MivorioApplication.onCreate to have run first.
 */
package com.mivorio.dev759040.app899799;

import android.app.WallpaperManager;
import android.os.Build;

public final class DeviceChecks {
    private DeviceChecks() {
    }

    /**
     * True when this device does not let the app set a wallpaper.
     */
    public static boolean isWallpaperDisabled() {
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(MivorioApplication.getAppContext());
        // isWallpaperSupported exists from API 23 (M); on older devices this check is skipped and
        // the next one decides.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !wallpaperManager.isWallpaperSupported()) {
            return true;
        }
        // isSetWallpaperAllowed exists from API 24 (N); on older devices the result is false, so
        // the wallpaper counts as allowed.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && !wallpaperManager.isSetWallpaperAllowed();
    }
}
