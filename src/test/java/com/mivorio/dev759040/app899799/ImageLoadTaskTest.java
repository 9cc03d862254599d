/*
 * Checks that a finished image load sets its bitmap only on a view whose tag still equals the
 * load's path. A first load targets a view whose tag was switched to another path. That load fills
 * ImageLoader's cache, so a second lookup returns the drawable at once and leaves its task
 * pending. Running that task on a view tagged with the path then shows the bitmap and clears the
 * tag.
 */
package com.mivorio.dev759040.app899799;

import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class ImageLoadTaskTest {
    private static final String PATH = "Gallery187493/gallery_899799_759040_187493/photo_3.jpg";

    @Test
    public void loadedImageLandsOnlyInViewStillTaggedWithItsPath() {
        // Called for its side effect: it makes AsyncTasks run inline on the calling thread, so
        // after the idle below the load has fully finished.
        Screens.home();
        ImageLoader imageLoader = ImageLoader.getInstance(RuntimeEnvironment.getApplication());
        ImageView reused = new ImageView(RuntimeEnvironment.getApplication());
        reused.setTag("another/photo.jpg");
        // The tag no longer matches PATH, so the assertions show the result being dropped: no
        // drawable is set and the tag is left as it was.
        new ImageLoadTask(reused, PATH).execute();
        Screens.idle();
        assertNull(reused.getDrawable());
        assertEquals("another/photo.jpg", reused.getTag());

        // Now cached: shown at once, and the task is not run.
        ImageView waiting = new ImageView(RuntimeEnvironment.getApplication());
        ImageLoadTask task = new ImageLoadTask(waiting, PATH);
        BitmapDrawable cached = imageLoader.loadDrawable(PATH, task);
        assertNotNull(cached);
        assertEquals(AsyncTask.Status.PENDING, task.getStatus());

        waiting.setTag(PATH);
        task.execute();
        Screens.idle();
        // The bitmap reaches this view only because its tag equals the task's path, and its tag is
        // null afterwards.
        assertEquals(480, ((BitmapDrawable) waiting.getDrawable()).getBitmap().getWidth());
        assertNull(waiting.getTag());
    }
}
