/*
 * Runs each test on four screens: each gallery's grid, and each gallery's pager, each opened on
 * its second photo. A null pager means the grid. secondPhoto() opens the screen and stores it in
 * the screen field, and the permission, intent and dialog checks then read that activity. Set as
 * wallpaper needs WRITE_EXTERNAL_STORAGE, asked for with request code 2. The tests drive it
 * through the permission result, the MediaStore rows seen by the shadow ContentResolver, and the
 * started chooser intents.
 */
package com.mivorio.dev759040.app899799;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Set as wallpaper and Share from the long-press menu of each grid and of each pager's page. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class WallpaperShareTest {
    private static final String[] WRITE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private final Class<? extends Activity> gallery;
    private final Class<? extends Activity> pager;
    private final String assetPath;
    /**
     * Set only by secondPhoto(), so every helper that reads it must run after that call.
     */
    private Activity screen;

    /**
     * name is used only as the run's display name, through the "{0}" pattern.
     */
    public WallpaperShareTest(String name, Class<? extends Activity> gallery, Class<? extends Activity> pager, String assetPath) {
        this.gallery = gallery;
        this.pager = pager;
        this.assetPath = assetPath;
    }

    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static Collection<Object[]> screens() {
        String photo272 = "Gallery187272/gallery_899799_759040_187272/photo_2.jpg";
        String photo493 = "Gallery187493/gallery_899799_759040_187493/photo_2.jpg";
        return Arrays.asList(new Object[][] {
                {"grid 187272", Gallery187272.class, null, photo272},
                {"grid 187493", Gallery187493.class, null, photo493},
                {"pager 187272", Gallery187272.class, Gallery187272_Content.class, photo272},
                {"pager 187493", Gallery187493.class, Gallery187493_Content.class, photo493}});
    }

    /** Opens the screen on the second photo and returns the view that shows it. */
    private View secondPhoto() {
        if (pager == null) {
            screen = Screens.openGallery(gallery).get();
            // Adapter position 1 is the second photo, so it matches the photo_2 asset used for the
            // expected bytes.
            return ((RecyclerView) screen.findViewById(R.id.recycler)).findViewHolderForAdapterPosition(1).itemView;
        }
        screen = Screens.openPager(gallery, pager, 1).get();
        // The cast holds because both pager classes are Gallery187272_Content types.
        return Screens.page((Gallery187272_Content) screen, 1);
    }

    private ListView longPressSecondPhoto() {
        return Screens.longPress(secondPhoto());
    }

    private void setAsWallpaperWithPermission(View photo) {
        // Granting first makes the menu pick go straight to the copy, with no permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE);
        Screens.pick(Screens.longPress(photo), "Set as wallpaper");
    }

    private byte[] asset() throws Exception {
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(assetPath)) {
            // Relies on available() reporting the asset's full length; the assertion checks that
            // one read returns every byte.
            byte[] bytes = new byte[in.available()];
            assertEquals(bytes.length, in.read(bytes));
            return bytes;
        }
    }

    private static ShadowContentResolver resolver() {
        return shadowOf(RuntimeEnvironment.getApplication().getContentResolver());
    }

    private static File lastInsertedFile() {
        // Takes the latest insert, so a second copy is read in place of the first.
        ShadowContentResolver.InsertStatement insert = resolver().getInsertStatements().get(resolver().getInsertStatements().size() - 1);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, insert.getUri());
        // The copied file's location is read back from the DATA column of the inserted row.
        return new File(insert.getContentValues().getAsString(MediaStore.Images.Media.DATA));
    }

    private Intent nextChooser() {
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void grantedRequestCopiesPhotoUnderUniqueNameAndOffersSetAs() throws Exception {
        Screens.pick(longPressSecondPhoto(), "Set as wallpaper");
        // Without the permission, the pick only asks for it with request code 2, and nothing is
        // copied yet.
        assertEquals(2, shadowOf(screen).getLastRequestedPermission().requestCode);
        assertArrayEquals(WRITE, shadowOf(screen).getLastRequestedPermission().requestedPermissions);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE);
        // Granting through the result callback is what starts the copy and the chooser.
        screen.onRequestPermissionsResult(2, WRITE, new int[] {PackageManager.PERMISSION_GRANTED});
        File first = lastInsertedFile();
        assertEquals("wallpaper.jpg", first.getName());
        // The file sits one folder below the public Pictures directory.
        assertEquals(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), first.getParentFile().getParentFile());
        assertArrayEquals(asset(), Files.readAllBytes(first.toPath()));
        Intent setAs = nextChooser();
        assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
        assertEquals("image/*", setAs.getType());
        // The set-as data must be a row under the images content URI.
        assertTrue(setAs.getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/"));
        int grants = Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
        // Both the read and the write URI grants must be set on the intent.
        assertEquals(grants, setAs.getFlags() & grants);

        // A second grant makes a new copy, wallpaper1.jpg, beside the first, and the first file's
        // bytes stay unchanged.
        screen.onRequestPermissionsResult(2, WRITE, new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals("wallpaper1.jpg", lastInsertedFile().getName());
        assertArrayEquals(asset(), Files.readAllBytes(first.toPath()));
    }

    @Test
    public void deniedRequestWritesNothing() {
        Screens.pick(longPressSecondPhoto(), "Set as wallpaper");
        // Clears any started activity so the null check below sees only what the denial started.
        shadowOf(screen).getNextStartedActivity();
        screen.onRequestPermissionsResult(2, WRITE, new int[] {PackageManager.PERMISSION_DENIED});
        assertTrue(resolver().getInsertStatements().isEmpty());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void rationaleDialogOkRequestsPermission() {
        // When a rationale should be shown, the pick opens a dialog first and asks for nothing
        // until OK is pressed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(WRITE[0], true);
        Screens.pick(longPressSecondPhoto(), "Set as wallpaper");
        assertNull(shadowOf(screen).getLastRequestedPermission());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();
        assertEquals(2, shadowOf(screen).getLastRequestedPermission().requestCode);
    }

    @Test
    public void existingMediaStoreRowIsReused() {
        RoboCursor row = new RoboCursor();
        row.setColumnNames(Collections.singletonList(MediaStore.Images.Media._ID));
        row.setResults(new Object[][] {{42}});
        // The cursor makes the image query find row 42, so no insert is made and the chooser
        // points at the existing row.
        resolver().setCursor(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        setAsWallpaperWithPermission(secondPhoto());
        assertTrue(resolver().getInsertStatements().isEmpty());
        // The expected URI is the images content URI with "/42" appended.
        assertEquals(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "42"), nextChooser().getData());
    }

    @Test
    public void withoutSetAsAppTheWallpaperPickerOpens() {
        // With activity checking on, intents that nothing resolves cannot start, so without a
        // set-as app the code falls back to another path.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ResolveInfo picker = new ResolveInfo();
        picker.activityInfo = new ActivityInfo();
        picker.activityInfo.packageName = "picker";
        picker.activityInfo.name = "picker.Picker";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_SET_WALLPAPER), picker);
        setAsWallpaperWithPermission(secondPhoto());
        assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(screen).getNextStartedActivity().getAction());
    }

    @Test
    public void withoutSetAsAppOrPickerThePhotoIsStreamedAndChangeToastedOnce() {
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        View photo = secondPhoto();
        // A change broadcast before any set attempt must not show a toast.
        screen.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        Screens.idle();
        assertEquals(0, ShadowToast.shownToastCount());

        setAsWallpaperWithPermission(photo);
        // With neither app nor picker present, the bitmap is set directly as the system wallpaper.
        assertNotNull(shadowOf(WallpaperManager.getInstance(screen)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        screen.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        Screens.idle();
        screen.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        Screens.idle();
        // Of the two change broadcasts that follow, only the first shows a toast.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("Wallpaper set successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareSendsAssetProviderUri() {
        Screens.pick(longPressSecondPhoto(), "Share");
        Intent send = nextChooser();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        // Shares a content URI under the FileAssetProvider authority, with the asset path
        // appended, such as ".../Gallery187272/gallery_899799_759040_187272/photo_2.jpg".
        assertEquals(Uri.parse("content://com.mivorio.dev759040.app899799.provider.FileAssetProvider/" + assetPath),
                send.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
