/*
 * Returns the theme id set on the application element, not one that an activity sets for itself.
 */
package com.mivorio.dev759040.app899799;

import android.content.Context;

public final class ThemeHelper {
    private ThemeHelper() {
    }

    /**
     * Returns the theme resource the app runs with, as the manifest gives it.
     */
    public static int getThemeResId(Context context) {
        return context.getApplicationInfo().theme;
    }
}
