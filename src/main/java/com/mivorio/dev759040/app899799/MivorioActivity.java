/*
 * Base of every screen. onCreate applies the detail theme overrides, calls super, has the subclass
 * set its layout, then installs the layout's toolbar and the up arrow; subclasses answer through
 * the abstract hooks. Up navigation tries the subclass's parent class names in order and opens the
 * first one that loads.
 */
package com.mivorio.dev759040.app899799;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

/**
 * Base of the app's screens: detail theme overrides, the layout's Toolbar as action bar, and the
 * up arrow to the parent screen.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    /**
     * Tells whether the parent screen of an activity can be opened.
     */
    public static class NavigationHelper {
        /**
         * True when a class named by the activity's parent class names loads.
         */
        public boolean isParentReachable(MivorioActivity activity, String style) {
            // Uses the same lookup that the up press uses, so true means pressing up can navigate.
            return findParentClass(activity) != null;
        }
    }

    private static Class<?> findParentClass(MivorioActivity activity) {
        for (String className : activity.getParentClassNamesArray()) {
            try {
                // The first name that loads wins, and later names serve only as fallbacks; each
                // must be a fully qualified class name.
                return Class.forName(className);
            } catch (ClassNotFoundException e) {
                // Try the next name
            }
        }
        // Also reached for an empty array.
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (isDetailActivity()) {
            // Must come before super.onCreate and setContentView, so the views inflate with the
            // overridden attributes; true lets the style replace values the theme already has.
            getTheme().applyStyle(getDetailOverridesResId(), true);
        }
        super.onCreate(savedInstanceState);
        // The subclass hook; when isToolbarEnabled is true, it must inflate a layout that contains
        // R.id.toolbar.
        setContentView();

        if (isToolbarEnabled()) {
            Toolbar toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            if (isParentReachable()) {
                // isParentReachable is the subclass's own answer, kept apart from the class lookup
                // that the up press performs.
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            Class<?> parentClass = findParentClass(this);
            if (parentClass != null) {
                Intent intent = new Intent(this, parentClass);
                // CLEAR_TOP removes the activities above an existing parent instance from the task
                // instead of stacking a new copy on top.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                // This screen finishes as well, so it is gone even when the parent was not already
                // in the task.
                finish();
                return true;
            }
        }
        // Other items, and a home press with no loadable parent, go to the framework.
        return super.onOptionsItemSelected(item);
    }

    protected void setToolbarTitle(int titleResId) {
        setTitle(titleResId);
    }

    protected int getDetailOverridesResId() {
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    /**
     * Called when an ad load that was put off may be tried again.
     */
    public void onDelayedAdLoad() {
    }

    public abstract String[] getParentClassNamesArray();

    protected abstract String getActivityTitleForAnalytics();

    protected abstract String getActivityTypeForAnalytics();

    protected abstract boolean getHandleCustomWindowColor();

    protected abstract boolean isDetailActivity();

    protected abstract boolean isParentReachable();

    protected abstract boolean isToolbarEnabled();

    protected abstract void setContentView();
}
