/*
 * Forbids wallpaper setting on the shadow WallpaperManager, then opens both grids and the first
 * pager. Each long-press menu and the pager's options menu must then offer Share and no wallpaper
 * entry.
 */
package com.mivorio.dev759040.app899799;

import android.app.Activity;
import android.app.WallpaperManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The grids ask the device once, when their class loads: this class runs in a sandbox of its own
 * (the graphics mode sets it apart), where no grid class has loaded before this test.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperDisabledTest {
    @Test
    public void wallpaperEntriesAreNotOfferedWhereDeviceForbidsThem() {
        // This must happen before any grid class loads, since the grids read the device setting
        // only once.
        shadowOf(WallpaperManager.getInstance(RuntimeEnvironment.getApplication())).setIsSetWallpaperAllowed(false);
        for (Class<? extends Activity> gallery : Arrays.asList(Gallery187272.class, Gallery187493.class)) {
            RecyclerView recycler = (RecyclerView) Screens.openGallery(gallery).get().findViewById(R.id.recycler);
            // The first cell's long-press menu must hold exactly one entry, "Share".
            assertEquals(Collections.singletonList("Share"), Screens.entries(Screens.longPress(recycler.getChildAt(0))));
        }
        Gallery187272_Content pager = Screens.openPager(Gallery187272.class, Gallery187272_Content.class, 0).get();
        // The options menu is read from the toolbar, so the absence of the wallpaper item is
        // checked on what is actually shown.
        Menu options = ((Toolbar) pager.findViewById(R.id.toolbar)).getMenu();
        assertNull(options.findItem(R.id.set_as_wallpaper));
        assertNotNull(options.findItem(R.id.share));
        assertEquals(Collections.singletonList("Share"),
                Screens.entries(Screens.longPress(Screens.page(pager, 0))));
    }
}
