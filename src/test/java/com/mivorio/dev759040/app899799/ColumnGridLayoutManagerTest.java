/*
 * Robolectric tests of how ColumnGridLayoutManager chooses its span count. Once the recycler is
 * attached and has a width, the manager picks the count whose column width is nearest the target.
 * Each test places a RecyclerView of fixed width in an attached content frame and idles so layout
 * passes run.
 */
package com.mivorio.dev759040.app899799;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/** Reference width 1080 (the display's shorter side), two columns requested: a target column of 540. */
@RunWith(RobolectricTestRunner.class)
public class ColumnGridLayoutManagerTest {
    private FrameLayout content;

    @Before
    public void attachedContent() {
        // mdpi makes one dp one pixel, so the shorter side is exactly 1080 and the widths below
        // are exact pixel counts.
        RuntimeEnvironment.setQualifiers("w1080dp-h1920dp-mdpi");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        content = new FrameLayout(activity);
        activity.setContentView(content);
        Screens.idle();
    }

    private RecyclerView recyclerOfWidth(int width) {
        RecyclerView recycler = new RecyclerView(content.getContext());
        recycler.setLayoutParams(new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
        return recycler;
    }

    /** Sets a two-column manager on an attached, laid out recycler of that width. */
    private int spanCountAt(int width) {
        RecyclerView recycler = recyclerOfWidth(width);
        content.addView(recycler);
        // The recycler is laid out at its width before the manager is set, which is the
        // attached-and-laid-out case.
        Screens.idle();
        ColumnGridLayoutManager manager = new ColumnGridLayoutManager(content.getContext(), 2);
        recycler.setLayoutManager(manager);
        // Read right after setLayoutManager with no further idle, so the count must already be
        // computed on attach.
        return manager.getSpanCount();
    }

    @Test
    public void raisesSpanCountToKeepColumnsNearTarget() {
        // Widths 900, 600, 450 for 2, 3, 4 columns: 3 is closest, and 4 ends the search.
        assertEquals(3, spanCountAt(1800));
    }

    @Test
    public void tieKeepsTheSmallerCountAndSearchStopsAfterNineCounts() {
        // 1296 / 2 = 648 and 1296 / 3 = 432 are both 108 from 540.
        assertEquals(2, spanCountAt(1296));
        // Counts 2 to 10 are the nine that are tried; 20000 / 10 = 2000 is still the nearest to
        // 540 when the search stops.
        assertEquals(10, spanCountAt(20000));
    }

    @Test
    public void attachedBeforeFirstLayoutRecomputesOnceLaidOutAndAgainOnReattach() {
        RecyclerView recycler = recyclerOfWidth(1800);
        ColumnGridLayoutManager manager = new ColumnGridLayoutManager(content.getContext(), 2);
        recycler.setLayoutManager(manager);
        content.addView(recycler);
        // Attached but not yet laid out: there is no width, so the requested 2 stands.
        assertEquals(2, manager.getSpanCount());
        Screens.idle();
        // The layout pass gives a width of 1800, so the count becomes 3.
        assertEquals(3, manager.getSpanCount());

        // Reattached, it starts again from the requested 2, not from the computed 3.
        content.removeView(recycler);
        content.addView(recycler);
        Screens.idle();
        assertEquals(3, manager.getSpanCount());
    }

    @Test
    public void detachedKeepsTheCount() {
        ColumnGridLayoutManager manager = new ColumnGridLayoutManager(content.getContext(), 2);
        recyclerOfWidth(1800).setLayoutManager(manager);
        // Never attached, so no computation runs.
        assertEquals(2, manager.getSpanCount());
    }
}
