/*
 * Stores the application context in a static field when the process starts, so helpers with no
 * Context of their own, such as the wallpaper checks, can reach system services. The field is null
 * until onCreate runs.
 */
package com.mivorio.dev759040.app899799;

import android.app.Application;
import android.content.Context;

public class MivorioApplication extends Application {
    private static Context appContext;

    /**
     * The application context, for code that runs without one of its own.
     */
    public static Context getAppContext() {
        return appContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
    }
}
