/*
 * Helpers that walk the app's screens in Robolectric: home list, gallery grid, photo pager and
 * long-press context menus. Each step builds the next activity from the intent the previous one
 * actually started, and checks its class. home() must run first in every path, because it makes
 * AsyncTasks run inline; idle() then runs whatever those tasks posted to the main looper.
 */
package com.mivorio.dev759040.app899799;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the app from its start as a person would: home screen, gallery, photo pager.
 */
final class Screens {
    private Screens() {
    }

    static MainActivity home() {
        // Image loads run at once; their results land when the main looper runs.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Builds the activity that the last one started, after checking which class it named. */
    static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // setup() drives the activity through create, start and resume, and the idle that follows
        // lets its image loads land.
        ActivityController<T> controller = Robolectric.buildActivity(expected, intent).setup();
        idle();
        return controller;
    }

    static <T extends Activity> ActivityController<T> openGallery(Class<T> gallery) {
        MainActivity home = home();
        ListView list = (ListView) home.findViewById(R.id.list);
        // Any class other than Gallery187272 maps to row 1.
        int position = gallery == Gallery187272.class ? 0 : 1;
        list.performItemClick(list.getChildAt(position), position, position);
        return follow(home, gallery);
    }

    static <T extends Activity> ActivityController<T> openPager(Class<? extends Activity> gallery, Class<T> pager, int position) {
        Activity grid = openGallery(gallery).get();
        RecyclerView recycler = (RecyclerView) grid.findViewById(R.id.recycler);
        // The cell must already be laid out, or findViewHolderForAdapterPosition gives null.
        recycler.findViewHolderForAdapterPosition(position).itemView.performClick();
        return follow(grid, pager);
    }

    /** The view of the pager's page at that position, while the page is live. */
    static View page(Gallery187272_Content pager, int position) {
        // The second get() unwraps the reference stored in fragmentRefs, and getView() is null
        // once the fragment's view is destroyed.
        return pager.pagerAdapter.fragmentRefs.get(position).get().getView();
    }

    /** Long-presses the view and returns the entries of the context menu that it shows. */
    static ListView longPress(View view) {
        assertTrue(view.performLongClick());
        idle();
        // Assumes the context menu appeared as the latest dialog, and as a framework AlertDialog.
        return ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
    }

    static List<String> entries(ListView menu) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < menu.getCount(); i++) {
            // Each row of the menu list is the MenuItem itself, so its title is what the user
            // reads.
            titles.add(((MenuItem) menu.getItemAtPosition(i)).getTitle().toString());
        }
        return titles;
    }

    static void pick(ListView menu, String entry) {
        // An entry that is not present gives -1, and that is then clicked as a position.
        int position = entries(menu).indexOf(entry);
        menu.performItemClick(null, position, position);
        idle();
    }

    static void idle() {
        // Runs every task already due on the main looper, including results posted by image loads.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
