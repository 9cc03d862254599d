/*
 * Stand-in for the ad service, which cannot be reached here: it serves no ad and hides the
 * banner holder.
 */
package com.mivorio.dev759040.app899799;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

public final class AdHelper {
    private AdHelper() {
    }

    public static void loadAd(Activity activity, LinearLayout adHolder) {
        loadAd(activity, adHolder, AdConfig.Placement.CONTENT);
    }

    public static void loadAd(Activity activity, LinearLayout adHolder, AdConfig.Placement placement) {
        if (adHolder != null) {
            adHolder.setVisibility(View.GONE);
        }
    }
}
