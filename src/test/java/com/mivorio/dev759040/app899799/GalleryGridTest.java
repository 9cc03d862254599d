/*
 * Parameterized Robolectric tests, run once per gallery and named by its title. Each opens the
 * gallery grid as the home screen would and checks four things: the column count and thumbnail
 * size derived from the display, that a tap opens the pager at the photo's index, the toolbar
 * title and up arrow, and that the recycler drops its adapter when the screen is destroyed. Each
 * row pairs a grid activity with its pager activity and the title its toolbar shows.
 */
package com.mivorio.dev759040.app899799;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.Collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The two photo grids, each opened from the home screen. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class GalleryGridTest {
    private final Class<? extends Activity> gallery;
    private final Class<? extends Activity> pager;
    private final String title;

    public GalleryGridTest(Class<? extends Activity> gallery, Class<? extends Activity> pager, String title) {
        this.gallery = gallery;
        this.pager = pager;
        this.title = title;
    }

    @ParameterizedRobolectricTestRunner.Parameters(name = "{2}")
    public static Collection<Object[]> galleries() {
        // The third value of each row is both the test name and the title the toolbar must show.
        return Arrays.asList(new Object[][] {
                {Gallery187272.class, Gallery187272_Content.class, "Gallery 187272"},
                {Gallery187493.class, Gallery187493_Content.class, "Gallery 187493"}});
    }

    private RecyclerView recycler(Activity activity) {
        return (RecyclerView) activity.findViewById(R.id.recycler);
    }

    @Test
    public void showsThumbnailsInGridSizedFromDisplay() {
        // 320x470: a third of the shorter side is 106, 320 / 106 rounds up to 4 columns of 80.
        RecyclerView recycler = recycler(Screens.openGallery(gallery).get());
        assertEquals(4, ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount());
        assertTrue(recycler.getItemDecorationAt(0) instanceof SpacingDecoration);
        // Each gallery has three photos.
        assertEquals(3, recycler.getAdapter().getItemCount());
        for (int i = 0; i < 3; i++) {
            ImageView thumbnail = (ImageView) recycler.getChildAt(i).findViewById(R.id.thumbnail);
            // The thumbnail width is the column width, 320 / 4 = 80.
            assertEquals(80, thumbnail.getLayoutParams().width);
            // The drawable reports 120 while the view is 80 wide, so the image is scaled to fit
            // the column.
            assertEquals(120, thumbnail.getDrawable().getIntrinsicWidth());
            // As with ImageLoadTask, a null tag means no load is still waiting on this view.
            assertNull(thumbnail.getTag());
        }
    }

    @Test
    public void columnsThatDivideTheWidthAreKept() {
        // A shorter side of 1080 at mdpi: a third is 360, and 1080 / 360 is exactly 3, so no
        // rounding adds a column.
        RuntimeEnvironment.setQualifiers("w1080dp-h1920dp-mdpi");
        RecyclerView recycler = recycler(Screens.openGallery(gallery).get());
        assertEquals(3, ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount());
        assertEquals(360, recycler.getChildAt(0).findViewById(R.id.thumbnail).getLayoutParams().width);
    }

    @Test
    public void thumbnailTapOpensPagerAtThatIndex() {
        Activity grid = Screens.openGallery(gallery).get();
        recycler(grid).findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent intent = shadowOf(grid).getNextStartedActivity();
        assertEquals(pager.getName(), intent.getComponent().getClassName());
        // The default of -2 tells an absent extra apart from the -1 that an unbound tap sends.
        assertEquals(2, intent.getIntExtra("index_position", -2));
        // Like up navigation, the pager intent clears the screens above an existing instance.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void tapWithoutPositionOpensPagerOnFirstPage() {
        Activity grid = Screens.openGallery(gallery).get();
        RecyclerView recycler = recycler(grid);
        // A holder that is not bound has no adapter position.
        RecyclerView.ViewHolder unbound = recycler.getAdapter().onCreateViewHolder(recycler, 0);
        unbound.itemView.performClick();
        // peek reads the intent without removing it from the queue of started activities.
        Intent intent = shadowOf(grid).peekNextStartedActivity();
        assertEquals(-1, intent.getIntExtra("index_position", -2));
        PhotoViewPager photos = (PhotoViewPager) Screens.follow(grid, pager).get().findViewById(R.id.pager);
        // The index -1 is out of range, and the pager opens on page 0.
        assertEquals(0, photos.getCurrentItem());
    }

    @Test
    public void toolbarShowsTitleAndUpArrowReturnsHome() {
        AppCompatActivity grid = (AppCompatActivity) Screens.openGallery(gallery).get();
        ActionBar actionBar = grid.getSupportActionBar();
        assertEquals(title, actionBar.getTitle().toString());
        assertTrue((actionBar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        // True because onOptionsItemSelected handled the home item.
        assertTrue(shadowOf(grid).clickMenuItem(android.R.id.home));
        Intent intent = shadowOf(grid).getNextStartedActivity();
        // Up opens the home screen, the first loadable name among the grid's parent class names.
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        // The grid finishes itself after starting its parent.
        assertTrue(grid.isFinishing());
    }

    @Test
    public void bannerSlotGoesThroughAdStandIn() {
        // The banner container ends up hidden in this test environment.
        assertEquals(View.GONE, Screens.openGallery(gallery).get().findViewById(R.id.contentAdLayout).getVisibility());
    }

    @Test
    public void leavingTheScreenDropsTheAdapter() {
        ActivityController<? extends Activity> controller = Screens.openGallery(gallery);
        RecyclerView recycler = recycler(controller.get());
        // The recycler must be a DetachingRecyclerView, the type whose adapter release is checked
        // below.
        assertTrue(recycler instanceof DetachingRecyclerView);
        assertNotNull(recycler.getAdapter());
        // Taking the activity through pause, stop and destroy is what clears the adapter.
        controller.pause().stop().destroy();
        assertNull(recycler.getAdapter());
    }
}
