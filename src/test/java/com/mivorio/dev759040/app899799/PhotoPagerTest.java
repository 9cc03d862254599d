/*
 * Runs every test once for each gallery and pager pair, reaching each pager the way a user would:
 * home list, then gallery grid, then a tapped cell. The second pager class is typed as a
 * Gallery187272_Content, so both share the fields read here: the ViewPager, its adapter's page
 * count and fragmentRefs, which maps a position to a reference to that page's fragment. Page views
 * are read only while fragmentRefs holds them. Caption visibility is read through each page's
 * title view, and the captions menu item toggles it.
 */
package com.mivorio.dev759040.app899799;

import android.app.Activity;
import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.Collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The two photo pagers, each opened from the home screen through its grid. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class PhotoPagerTest {
    private final Class<? extends Activity> gallery;
    /**
     * Typed as a subclass of Gallery187272_Content, so every test can read pagerAdapter and pager
     * the same way for both galleries.
     */
    private final Class<? extends Gallery187272_Content> pager;
    private final String title;
    private final String[] photoTitles;

    public PhotoPagerTest(Class<? extends Activity> gallery, Class<? extends Gallery187272_Content> pager, String title, String[] photoTitles) {
        this.gallery = gallery;
        this.pager = pager;
        this.title = title;
        this.photoTitles = photoTitles;
    }

    /**
     * The "{2}" pattern names each run after its title, such as "Gallery 187493".
     */
    @ParameterizedRobolectricTestRunner.Parameters(name = "{2}")
    public static Collection<Object[]> pagers() {
        return Arrays.asList(new Object[][] {
                {Gallery187272.class, Gallery187272_Content.class, "Gallery 187272", new String[] {"Red circle", "Green square", "Blue triangle"}},
                {Gallery187493.class, Gallery187493_Content.class, "Gallery 187493", new String[] {"Orange circle", "Purple square", "Teal triangle"}}});
    }

    /**
     * The position must already have a live page, or the lookup in fragmentRefs gives null and the
     * call throws.
     */
    private static int titleVisibility(Gallery187272_Content activity, int position) {
        return Screens.page(activity, position).findViewById(R.id.title).getVisibility();
    }

    @Test
    public void opensAtIndexAndShowsEachPhotoWithTitleAndCaption() {
        Gallery187272_Content activity = Screens.openPager(gallery, pager, 1).get();
        assertEquals(title, activity.getSupportActionBar().getTitle().toString());
        // Each gallery has three photos, so positions 0 to 2 are valid.
        assertEquals(3, activity.pagerAdapter.getCount());
        assertEquals(1, activity.pager.getCurrentItem());
        View page = Screens.page(activity, 1);
        assertEquals(photoTitles[1], ((TextView) page.findViewById(R.id.title)).getText().toString());
        String caption = ((TextView) page.findViewById(R.id.caption)).getText().toString();
        // The caption must contain the lowercased title: "Green square" must appear as "green
        // square".
        assertTrue(caption, caption.contains(photoTitles[1].toLowerCase()));
        AspectRatioImageView photo = (AspectRatioImageView) page.findViewById(R.id.photo);
        // A width of 480 shows the image load has already landed by the time the pager setup has
        // idled.
        assertEquals(480, photo.getDrawable().getIntrinsicWidth());

        // Page 2 has no view until the pager is moved and the looper is idled.
        activity.pager.setCurrentItem(2);
        Screens.idle();
        assertEquals(photoTitles[2], ((TextView) Screens.page(activity, 2).findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void captionsToggleAnimatesCurrentPageOnlyAndSurvivesRecreation() {
        ActivityController<? extends Gallery187272_Content> controller = Screens.openPager(gallery, pager, 0);
        Gallery187272_Content activity = controller.get();
        assertEquals(View.VISIBLE, titleVisibility(activity, 0));
        // clickMenuItem returns true only when the activity handled the item.
        assertTrue(shadowOf(activity).clickMenuItem(R.id.captions));
        assertEquals(View.GONE, titleVisibility(activity, 0));
        // Only the current page animates its title away.
        assertNotNull(Screens.page(activity, 0).findViewById(R.id.title).getAnimation());
        assertEquals(View.GONE, titleVisibility(activity, 1));
        // Page 1 is already built as a neighbour, so its title is hidden too, but without an
        // animation.
        assertNull(Screens.page(activity, 1).findViewById(R.id.title).getAnimation());

        // Page 2 is created only now, and follows the new state.
        activity.pager.setCurrentItem(2);
        Screens.idle();
        assertEquals(View.GONE, titleVisibility(activity, 2));

        // Recreation must carry the hidden state through saved instance state, so the current page
        // comes back with its title still gone.
        activity = controller.recreate().get();
        Screens.idle();
        assertEquals(View.GONE, titleVisibility(activity, activity.pager.getCurrentItem()));
        shadowOf(activity).clickMenuItem(R.id.captions);
        // A second toggle after recreation shows the title again, proving the restored state is
        // the one the menu toggles.
        assertEquals(View.VISIBLE, titleVisibility(activity, activity.pager.getCurrentItem()));
    }

    @Test
    public void savedStateWithoutCaptionKeyShowsCaptions() {
        Intent intent = new Intent().putExtra("index_position", 1);
        // An empty saved Bundle takes the restore path with no caption key, and the default must
        // then be captions shown.
        Gallery187272_Content activity = Robolectric.buildActivity(pager, intent).setup(new Bundle()).get();
        Screens.idle();
        assertEquals(View.VISIBLE, titleVisibility(activity, 1));
    }

    @Test
    public void lastPageScrollAsksForNoPageBeyondTheArrays() {
        Gallery187272_Content activity = Screens.openPager(gallery, pager, 2).get();
        // Scrolling at the last index must not make the adapter build a page at index 3, which the
        // three-item arrays do not have.
        activity.onPageScrolled(2, 0f, 0);
        assertFalse(activity.pagerAdapter.fragmentRefs.containsKey(3));
    }

    @Test
    public void optionsMenuSetsCurrentPhotoAsWallpaperAndSharesIt() {
        Gallery187272_Content activity = Screens.openPager(gallery, pager, 2).get();
        // With the permission already granted, the wallpaper item goes straight to the set-as
        // chooser and no request is made.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertTrue(shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper));
        // The started activity is a chooser, and the real intent is carried in its EXTRA_INTENT.
        Intent setAs = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
        assertTrue(shadowOf(activity).clickMenuItem(R.id.share));
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String path = ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath();
        // Turns "Gallery 187493" into "187493", giving the expected path
        // "/Gallery187493/gallery_899799_759040_187493/photo_3.jpg" for position 2, because photo
        // files are numbered from 1.
        String id = title.substring("Gallery ".length());
        assertEquals("/Gallery" + id + "/gallery_899799_759040_" + id + "/photo_3.jpg", path);
    }

    @Test
    public void runsWithPinnedDetailStyle() {
        String theme = Screens.openPager(gallery, pager, 0).get().getTheme().toString();
        // Matches on the theme's string form, which lists the applied style names.
        assertTrue(theme, theme.contains("style/DetailOverrides_PinnedNoImage"));
        assertFalse(theme, theme.contains("Unpinned"));
    }

    @Test
    public void upArrowReturnsHome() {
        Gallery187272_Content activity = Screens.openPager(gallery, pager, 0).get();
        // The home-as-up bit must be set among the action bar's display options.
        assertTrue((activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Up must start MainActivity and finish the pager.
        assertTrue(activity.isFinishing());
    }
}
