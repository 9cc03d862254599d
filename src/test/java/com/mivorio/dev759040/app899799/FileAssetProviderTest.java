/*
 * Robolectric tests of FileAssetProvider through the application's ContentResolver, as a receiving
 * app would use it. A URI whose path is an asset path opens to that asset's bytes, both plainly
 * and as a typed image stream, reports image/jpeg, and answers a query with one descriptive row. A
 * URI naming no asset fails to open, and its query leaves out the size column.
 */
package com.mivorio.dev759040.app899799;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** The provider behind shared photos, reached through a ContentResolver as the receiving app would. */
@RunWith(RobolectricTestRunner.class)
public class FileAssetProviderTest {
    private static final String ASSET = "Gallery187493/gallery_899799_759040_187493/photo_1.jpg";
    /**
     * The provider's authority; the URI path after it is read as an asset path.
     */
    private static final String BASE = "content://com.mivorio.dev759040.app899799.provider.FileAssetProvider/";

    private static ContentResolver resolver() {
        return RuntimeEnvironment.getApplication().getContentResolver();
    }

    private static byte[] read(InputStream in) throws Exception {
        try (InputStream stream = in) {
            // try-with-resources closes the stream even when reading fails.
            return stream.readAllBytes();
        }
    }

    @Test
    public void sharedUriOpensToTheAssetBytesAndDescribesIt() throws Exception {
        Uri uri = Uri.parse(BASE + ASSET);
        // The expected bytes come straight from the AssetManager, so the check does not depend on
        // the file's content.
        byte[] asset = read(RuntimeEnvironment.getApplication().getAssets().open(ASSET));
        try (AssetFileDescriptor afd = resolver().openAssetFileDescriptor(uri, "r")) {
            assertArrayEquals(asset, read(afd.createInputStream()));
        }
        try (AssetFileDescriptor afd = resolver().openTypedAssetFileDescriptor(uri, "image/*", null)) {
            assertArrayEquals(asset, read(afd.createInputStream()));
        }
        assertEquals("image/jpeg", resolver().getType(uri));
        try (Cursor cursor = resolver().query(uri, null, null, null, null)) {
            // The columns must come in this order, because the reads below go by index.
            assertEquals(Arrays.asList(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE, "mime_type", "_data"),
                    Arrays.asList(cursor.getColumnNames()));
            assertTrue(cursor.moveToFirst());
            assertEquals("photo_1.jpg", cursor.getString(0));
            assertEquals(asset.length, cursor.getLong(1));
            assertEquals("image/jpeg", cursor.getString(2));
            // _data holds the bare file name, the same as DISPLAY_NAME, not a file-system path.
            assertEquals("photo_1.jpg", cursor.getString(3));
        }
    }

    @Test
    public void uriNamingNoAssetFailsWithItsUriAndHasNoSize() {
        Uri uri = Uri.parse(BASE + "Gallery187493/missing.jpg");
        try {
            resolver().openAssetFileDescriptor(uri, "r");
            // Reached only if opening did not throw.
            fail();
        } catch (FileNotFoundException e) {
            // The message carries the full URI that failed.
            assertEquals("Unable to open file " + uri, e.getMessage());
        }
        try (Cursor cursor = resolver().query(uri, null, null, null, null)) {
            // With no asset to measure, SIZE is left out of the columns rather than given a null
            // value.
            assertEquals(Arrays.asList(OpenableColumns.DISPLAY_NAME, "mime_type", "_data"), Arrays.asList(cursor.getColumnNames()));
        }
    }
}
