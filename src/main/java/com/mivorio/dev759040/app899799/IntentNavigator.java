/*
 * The one place where the home screen starts another activity; it passes the intent unchanged to
 * the given activity's startActivity.
 */
package com.mivorio.dev759040.app899799;

import android.app.Activity;
import android.content.Intent;

public final class IntentNavigator {
    private IntentNavigator() {
    }

    public static void start(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
