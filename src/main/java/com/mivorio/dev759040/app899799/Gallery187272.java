package com.mivorio.dev759040.app899799;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery187272 extends MivorioActivity implements OnItemClickListener
{

    /**
     * Context menu group ids: the group picks the action in onContextItemSelected, while the item
     * id of each entry carries the adapter position.
     */
    private static final int MENU_ITEM_GROUP_ACTIONS = 1;
    private static final int GROUP_ITEM_SAVE_PICTURE = 2;
    private static final int GROUP_ITEM_SHARE = 3;
    /**
     * Used as a divisor when sizing the cells in onCreate, not directly as the final column count.
     */
    private static final int PHOTO_GRID_NUM_COLUMNS = 3;
    /**
     * Static, so one helper serves every instance of this activity.
     */
    private static MivorioActivity.NavigationHelper parentChecker = new MivorioActivity.NavigationHelper();
    /**
     * Evaluated once when the class loads; the view holders read it to decide whether to register
     * a context menu at all.
     */
    private static boolean canSetWallpaper = !DeviceChecks.isWallpaperDisabled();
    private static boolean canShare = true;
    RecyclerView.LayoutManager layoutManager;
    PhotoAdapter photoAdapter;
    /**
     * Set to 2 before a permission request; onRequestPermissionsResult only acts on that code.
     */
    int pendingPermissionRequestCode;
    protected RecyclerView recyclerView;
    /**
     * -1 marks the theme as not yet resolved; onCreate fills it in.
     */
    int themeResId = -1;
    private int selectedPosition = -1;
    /**
     * Holds the position chosen in the context menu across the asynchronous permission request, so
     * the result callback knows which photo to use.
     */
    private int pendingItemPosition;
    /**
     * True only between a WallpaperManager.setStream call and the next wallpaper-changed broadcast
     * or a failure; WallpaperReceiver reads and clears it.
     */
    private boolean wallpaperSetPending = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    /**
     * Both are derived from the display size in onCreate; columnWidth also becomes the thumbnail
     * side length.
     */
    private int columnWidth = 0;
    private int columnCount = 0;
    // 0 == List layout, 1 = grid layout
    private int layoutType = 1;

    /**
     * Copies the photo at the index position from the assets into the public pictures folder.
     *
     * @return Uri to the resulting file, null if something went wrong
     */
    private Uri exportPhoto(int position, boolean toGallery)
    {
        Uri newUri = null;
        File newFile = null;

        // getPhotoPath returns an empty string when the array entry is empty, and then nothing is
        // written and null is returned.
        String photoPath = getPhotoPath(position);
        if (photoPath != "")
        {
            Uri fileUri = Uri.parse(photoPath);
            if (fileUri != null)
            {
                String filename = fileUri.getLastPathSegment();
                // The extension keeps its dot, so a segment "photo_01.png" gives ".png"; a name
                // without a dot falls back to ".jpg".
                String ext = filename.contains(".") ? filename.substring(filename.lastIndexOf(".")) : ".jpg";
                String filePrefix = "image";

                // The wallpaper copy is named from the fixed "wallpaper" prefix; otherwise the
                // whole last path segment becomes the prefix.
                if (toGallery)
                {
                    filePrefix = "wallpaper";
                    if ((filename != null) && !"".equals(filename))
                    {
                        ext = filename.contains(".") ? filename.substring(filename.lastIndexOf(".")) : ".jpg";
                    }
                    else
                    {
                        ext = ".jpg";
                    }
                }
                else
                {
                    if ((filename != null) && !"".equals(filename))
                    {
                        filePrefix = filename;
                    }
                    else
                    {
                        ext = ".jpg";
                    }
                }

                // Create save directory
                File photoStorageDirectory = null;
                // getExternalStoragePublicDirectory exists from API level 8; older platforms get
                // the same Pictures subfolder built by hand from the storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
                {
                    photoStorageDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Messi Wallpaper HD");
                }
                else
                {
                    photoStorageDirectory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Messi Wallpaper HD");
                }

                if (!photoStorageDirectory.exists())
                {
                    // mkdirs also creates any missing parent folders.
                    photoStorageDirectory.mkdirs();
                }

                String newFilePath = photoStorageDirectory.getAbsolutePath();
                if (newFilePath != null)
                {
                    newFilePath = uniqueFilePath(newFilePath, filePrefix, ext);
                }

                // Get the target Uri
                if (newFilePath != null)
                {
                    newUri = Uri.parse(newFilePath);
                    if (newUri != null)
                    {
                        newFile = new File(newUri.getPath());
                    }
                }

                // Copy the asset file
                if (newFile != null)
                {
                    try
                    {
                        // openFd works only for assets stored uncompressed; for others it throws
                        // an IOException, which is logged here and leaves newUri set although no
                        // file was written. A copy that fails part way deletes its file.
                        copyAsset(getResources().getAssets().openFd(photoPath), newFile);
                        // Asks the media scanner to index the new file, which lets the MediaStore
                        // query in setAsWallpaper find it.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, newUri));
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                        // Removes the empty or partly written copy that a failed copyAsset leaves
                        // behind.
                        newFile.delete();
                    }
                }
            }
        }

        return newUri;
    }

    /**
     * Returns a unique file path in the directory which matches the file name prefix and extension
     */
    private static String uniqueFilePath(String saveDir, String prefix, String ext)
    {
        String resultPath = "";
        int filenameCounter = 0;
        String newFileName = prefix + ext;

        // The first candidate carries no number, so the sequence starts with the bare prefix plus
        // extension.
        File cacheFile = new File(saveDir, newFileName);

        // Append a number on the end and keep trying until we find a unique file name
        // If the prefix is set to image, we end up with file names like:
        //  image.jpg, image1.jpg, image2.jpg.....
        while (cacheFile.exists())
        {
            filenameCounter++;
            newFileName = prefix + filenameCounter + ext;
            cacheFile = new File(saveDir, newFileName);
        }

        resultPath = "file://" + saveDir + File.separator + newFileName;

        return resultPath;
    }

    /**
     * Copies an AssetFileDescriptor to a file
     */
    private static void copyAsset(AssetFileDescriptor src, File dest) throws IOException
    {
        InputStream input = null;
        OutputStream output = null;
        try
        {
            // Reads in 8 KB blocks until read returns -1 at the end of the asset.
            byte[] buffer = new byte[8192];
            // createInputStream reads just the byte range of this asset from the descriptor.
            input = new BufferedInputStream(src.createInputStream());
            output = new BufferedOutputStream(new FileOutputStream(dest));
            while (true)
            {
                int i = input.read(buffer);
                if (i == -1)
                {
                    break;
                }
                output.write(buffer, 0, i);
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
            // Rethrown after logging so exportPhoto can delete the destination file.
            throw e;
        }
        finally
        {
            // Closing the buffered output also flushes its last block, so a failure there is
            // rethrown like a copy failure.
            try
            {
                if (input != null) {input.close();}
                if (output != null) {output.close();}
            }
            catch (IOException e)
            {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Returns the asset folder relative file path to the photo with the index position
     */
    private String getPhotoPath(int position)
    {
        String photoPath = "";

        // The position indexes this array directly, and an index past its end throws; the
        // adapter's thumbnails come from a separate array read with the same positions.
        String[] photoFiles = getResources().getStringArray(R.array.Gallery187272_photo_files);

        if (!"".equals(photoFiles[position]))
        {
            // The result is relative to the assets root, as AssetManager.open and openFd expect,
            // and is also appended to the share content URI.
            photoPath = "Gallery187272/gallery_899799_759040_187272/" + photoFiles[position];
        }

        return photoPath;
    }

    @Override
    protected String getActivityTitleForAnalytics()
    {
        return getString(R.string.Gallery187272_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics()
    {
        // A fixed label for the activity type, reported alongside the title.
        return "Photo Index";
    }

    /**
     * Returns parent activity class names from resources
     */
    public String[] getParentClassNamesArray()
    {
        // Returns the class name array from resources.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean getHandleCustomWindowColor()
    {
        return false;
    }

    protected boolean isDetailActivity()
    {
        return false;
    }

    @Override
    protected boolean isParentReachable()
    {
        // Delegates to the shared NavigationHelper with the "material" argument.
        return parentChecker.isParentReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled()
    {
        return true;
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

    /**
     * Handles context menu item selection
     *
     * @param item Context menu item selected
     * @return true, if the action was handled, otherwise the result of the super class
     */
    @Override
    public boolean onContextItemSelected(MenuItem item)
    {
        // The item id is the adapter position that onCreateContextMenu stored as the menu item id.
        int itemId = item.getItemId();
        // getAdapterPosition returns NO_POSITION while the holder is not bound; without a
        // position there is no photo to act on.
        if (itemId == RecyclerView.NO_POSITION)
        {
            return super.onContextItemSelected(item);
        }

        switch (item.getGroupId()) {
            case MENU_ITEM_GROUP_ACTIONS:
                // Set device wallpaper
                if (canSetWallpaper)
                {
                    // Request code 2 matches the case in onRequestPermissionsResult that resumes
                    // this action.
                    pendingPermissionRequestCode = 2;
                    pendingItemPosition = itemId;
                    // Check permission to write to external storage
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                    {
                        // True when the user has refused the permission before, so an explanation
                        // is shown ahead of asking again.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
                        {
                            String message = getString(R.string.file_save_permission_request);
                            DialogInterface.OnClickListener permissionClickListener = new DialogInterface.OnClickListener()
                            {
                                public final void onClick(DialogInterface dialogInterface, int n)
                                {
                                    switch (n) {
                                        default:
                                            break;
                                        // Any other button closes the dialog without asking for
                                        // the permission.
                                        case DialogInterface.BUTTON_POSITIVE:
                                            ActivityCompat.requestPermissions(Gallery187272.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, pendingPermissionRequestCode);
                                            break;
                                    }
                                }
                            };

                            AlertDialog.Builder builder = new AlertDialog.Builder(this);
                            builder.setMessage(message);
                            builder.setPositiveButton(android.R.string.ok, permissionClickListener);
                            builder.setNegativeButton(android.R.string.cancel, permissionClickListener);
                            AlertDialog dialog = builder.create();
                            dialog.show();

                        }
                        else
                        {
                            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, pendingPermissionRequestCode);
                        }
                    }
                    else
                    {
                        // Permission already granted, so the wallpaper is set without waiting for
                        // a callback.
                        setAsWallpaper(pendingItemPosition);
                    }
                }
                // The selection counts as handled even when canSetWallpaper is false.
                return true;

            case GROUP_ITEM_SAVE_PICTURE:
                // Consumed with no action.
                return true;

            case GROUP_ITEM_SHARE:
                if (canShare)
                {
                    Intent shareIntent = null;
                    if (canShare)
                    {
                        shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("image/jpeg");
                        Uri photoLink = null;
                        String photoPath = getPhotoPath(itemId);
                        if (photoPath != "") {
                            // The stream is a content URI naming the provider's authority followed
                            // by the asset-relative path, so a receiving app reads the photo
                            // through that provider instead of from a file on storage.
                            photoLink = Uri.parse("content://com.mivorio.dev759040.app899799.provider.FileAssetProvider/" + photoPath);
                            shareIntent.putExtra(Intent.EXTRA_STREAM, photoLink);
                            // Wrapping in a chooser shows the app picker with the share_using
                            // title.
                            shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                        } else {
                            shareIntent = null;
                        }
                    }
                    if (shareIntent != null)
                    {
                        startActivity(shareIntent);
                        return true;

                    }
                }
                // Handled even when no share intent could be built.
                return true;

            default:
                break;
        }
        // Groups not listed above go to the superclass.
        return super.onContextItemSelected(item);
    }

    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // This registration is paired with the unregisterReceiver call in onDestroy.
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);

        // Resolves the theme only while it still holds the -1 marker.
        if (themeResId == -1)
        {
            themeResId = ThemeHelper.getThemeResId(this);
        }

        setToolbarTitle(R.string.Gallery187272_activity_title);

        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null)
        {
            // Use this setting to improve performance if you know that changes
            // in content do not change the layout size of the RecyclerView
            recyclerView.setHasFixedSize(true);

            Display d = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // The cell size is a third of the smaller screen side; on a 1080x1920 portrait display
            // this is min(360, 640) = 360, giving 1080/360 = 3 columns.
            columnWidth = Math.min(d.getWidth()/PHOTO_GRID_NUM_COLUMNS, d.getHeight()/PHOTO_GRID_NUM_COLUMNS);
            columnCount = d.getWidth()/columnWidth;
            // Rounds the column count up when the width is not an exact multiple: on 1920x1080
            // landscape the cell is min(640, 360) = 360, 1920/360 = 5 and 5 < 5.33, so 6 columns.
            if (columnCount < (double)d.getWidth()/columnWidth)
            {
                columnCount++;
            }

            // Spreads the width evenly over the final column count, so the landscape example gets
            // 1920/6 = 320 pixel cells.
            columnWidth = d.getWidth()/columnCount;

            // layoutType starts at 1, so the grid manager is used unless the field is changed; any
            // unknown value gets a list.
            switch (layoutType)
            {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;

                case 1:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;

                default:
                    layoutManager = new LinearLayoutManager(this);
            }
            recyclerView.setLayoutManager(layoutManager);

            // specify an adapter
            photoAdapter = new PhotoAdapter(this, this.columnWidth, this);

            if (layoutType == 1)
            {
                // Spacing is added only between grid cells.
                recyclerView.addItemDecoration(new SpacingDecoration(this, 4.0F));
            }

            recyclerView.setAdapter(photoAdapter);
        }//end if

        // Load an ad
        LinearLayout adHolder = findViewById(R.id.contentAdLayout);
        // Fills the ad container from the layout set in setContentView.
        AdHelper.loadAd(this, adHolder);
    }

    /**
     * Populates the options menu if an item exists there.
     *
     * @see android.app.Activity#onCreateOptionsMenu(android.view.Menu)
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Implemented by activities if they attempt to start a delayed ad load
     */
    public void onDelayedAdLoad()
    {
        // Try loading ads again
        super.onDelayedAdLoad();

        // Load an ad
        LinearLayout adHolder = findViewById(R.id.contentAdLayout);
        // Repeats the ad load into the same container after a delayed-load signal.
        AdHelper.loadAd(this, adHolder);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Matches the registerReceiver call in onCreate.
        this.unregisterReceiver(wallpaperReceiver);
    }

    /**
     * Handles option item selection
     *
     * @see android.app.Activity#onOptionsItemSelected(android.view.MenuItem)
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        switch (requestCode)
        {
            // Write file permission
            case 2:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    // Uses the position stored before the request; a denial leaves the photo
                    // unchanged and shows nothing.
                    setAsWallpaper(pendingItemPosition);
                }
                break;

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    protected void onStart()
    {
        super.onStart();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }

    protected void setContentView()
    {
        // This layout must provide the recycler and contentAdLayout views that onCreate looks up.
        setContentView(R.layout.photo_index_main);
    }

    private void setAsWallpaper(int position)
    {
        InputStream photoStream;

        // Set device wallpaper
        if (canSetWallpaper)
        {
            // From API level 9, or when WallpaperHelper reports attach-data support, the user
            // picks the app that sets the image; otherwise the asset is written straight to
            // WallpaperManager.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.hasAttachDataSupport())
            {
                if (canSetWallpaper)
                {
                    Uri fileUri = null;
                    String photoPath = getPhotoPath(position);
                    if (photoPath != "")
                    {
                        // canSetWallpaper is true here, so the copy is named with the wallpaper
                        // prefix.
                        fileUri = exportPhoto(position, canSetWallpaper);
                        File file = new File(fileUri.getPath());
                        String filePath = file.getAbsolutePath();
                        ContentResolver photoResolver = getContentResolver();
                        String[] filePathColumns = {
                            MediaStore.Images.Media._ID
                        };

                        // Looks up the MediaStore row whose _data column equals the copy's
                        // absolute path, which exists once the media scanner has indexed the file.
                        Cursor cursor = photoResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, filePathColumns, "_data=? ", new String[]{ filePath }, null);
                        Uri savedUri = null;
                        if (cursor != null && cursor.moveToFirst())
                        {
                            int index = cursor.getColumnIndex(MediaStore.Images.Media._ID);
                            int photoId = cursor.getInt(index);
                            // Builds the content URI from the row id; id 42 gives the external
                            // images URI with "/42" appended.
                            savedUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(photoId));
                        }
                        else if (file.exists())
                        {
                            // If the scanner has not indexed the file yet, a row holding only its
                            // path is inserted so a content URI is still available.
                            ContentValues contentValues = new ContentValues();
                            contentValues.put(MediaStore.Images.Media.DATA, filePath);
                            savedUri = photoResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                        }
                        // The cursor is closed on both the found and the not-found branch.
                        if (cursor != null)
                        {
                            cursor.close();
                        }

                        if (savedUri != null)
                        {
                            // ACTION_ATTACH_DATA offers the image to apps that can use it, such as
                            // a wallpaper setter.
                            Intent attachIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                            attachIntent.setDataAndType(savedUri, "image/*");
                            attachIntent.putExtra("mimeType", "image/*");
                            // The grants let the chosen app open the MediaStore URI.
                            attachIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            attachIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            Intent chooserIntent = Intent.createChooser(attachIntent, getString(R.string.set_as_chooser_title));
                            // NEW_TASK lets the chosen app start in its own task.
                            chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            try
                            {
                                startActivity(chooserIntent);
                            }
                            catch (ActivityNotFoundException e)
                            {
                                // Used only when no app answers the chooser intent.
                                if (WallpaperHelper.hasWallpaperPicker()) {
                                    WallpaperHelper.openWallpaperPicker(this);
                                } else {
                                    try {
                                        if (photoPath != "") {
                                            // Set before setStream so the wallpaper-changed
                                            // broadcast that follows shows the success toast.
                                            wallpaperSetPending = true;
                                            photoStream = getResources().getAssets().open(photoPath);
                                            WallpaperManager wallpaperManager
                                                = WallpaperManager.getInstance(this);
                                            try {
                                                wallpaperManager.setStream(photoStream);
                                            } finally {
                                                // The asset stream is closed even if setStream
                                                // throws.
                                                photoStream.close();
                                            }

                                        }//end if
                                    } catch (IOException e2) {
                                        // Cleared on failure so a later, unrelated wallpaper
                                        // change does not report success.
                                        wallpaperSetPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper,
                                                Toast.LENGTH_LONG).show();
                                    } catch (NullPointerException e3) {
                                        // Ignored, the wallpaper is left unchanged
                                    }
                                }
                            }
                        }
                    }
                }
            }
            else
            {
                // No wallpaper choices, set directly
                // Get the photo as a stream
                try
                {
                    // This branch only runs on platforms below API level 9 without attach-data
                    // support.
                    String fullPath = getPhotoPath(position);
                    if (fullPath != "")
                    {
                        wallpaperSetPending = true;
                        photoStream = getResources().getAssets().open(fullPath);
                        WallpaperManager wallpaperManager
                            = WallpaperManager.getInstance(this);
                        try
                        {
                            wallpaperManager.setStream(photoStream);
                        }
                        finally
                        {
                            photoStream.close();
                        }
                    }
                }
                catch (IOException e)
                {
                    wallpaperSetPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }//end if
        }//end if
    }

    /**
     * Opens the photo content activity at the clicked position
     */
    @Override
    public final void onItemClick(int position)
    {
        try
        {
            // The content activity class is resolved by name at run time; if it cannot be found,
            // the tap does nothing.
            Class<?> cls = Class.forName("com.mivorio.dev759040.app899799.Gallery187272_Content");

            // Start the content activity with the photo clicked
            Intent detailIntent = new Intent(this, cls);
            // CLEAR_TOP: if the content activity is already in the back stack, the activities
            // above it are closed instead of stacking a new copy.
            detailIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The tapped position travels under the "index_position" key.
            detailIntent.putExtra("index_position", position);
            IntentNavigator.start(this, detailIntent);
        }//end try
        catch (ClassNotFoundException e)
        {
            // Nothing to do
        }//end catch
    }

    /**
     * Adapter for showing grid photo entries
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter
    {
        /**
         * Thumbnail file names; the array length is the item count.
         */
        String[] photoFiles;
        Resources resources;
        int photoArrayResId = R.array.Gallery187272_photo_index_files;

        private final LayoutInflater inflater;
        private OnItemClickListener itemClickListener = null;
        private ImageLoader imageLoader = null;
        private int thumbnailSize = 0;

        public PhotoAdapter(Context context, int thumbnailSize, OnItemClickListener itemClickListener)
        {
            inflater = LayoutInflater.from(context);
            // The loader comes from getInstance, so every adapter built with this context uses it.
            this.imageLoader = ImageLoader.getInstance(context);
            resources = context.getResources();
            this.photoFiles = resources.getStringArray(photoArrayResId);
            // thumbnailSize is the column width from onCreate, used as the thumbnail side in
            // pixels.
            this.thumbnailSize = thumbnailSize;
            this.itemClickListener = itemClickListener;
        }

        @Override
        public final int getItemCount()
        {
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position)
        {
            String iconName = "";
            PhotoViewHolder holder = (PhotoViewHolder)viewHolder;
            if (holder != null)
            {
                if (holder.thumbnail != null)
                {
                    // Uses the same asset folder prefix as getPhotoPath in the activity.
                    iconName = "Gallery187272/gallery_899799_759040_187272/" + photoFiles[position];

                    ImageLoadTask photoLoadTask = new ImageLoadTask(holder.thumbnail, iconName);

                    // The tag records the path this view is waiting for; when loadDrawable returns
                    // a drawable right away it is shown and the tag is cleared.
                    holder.thumbnail.setTag(iconName);
                    BitmapDrawable bitmapDrawable = this.imageLoader.loadDrawable(iconName, photoLoadTask);
                    if (bitmapDrawable != null) {
                        holder.thumbnail.setImageDrawable(bitmapDrawable);
                        holder.thumbnail.setTag(null);
                    }
                }
            }
        }

        /**
         * Called when RecyclerView needs a new RecyclerView.ViewHolder of the given type to represent
         * an item.
         */
        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            Context context = parent.getContext();
            // attachToRoot is false because RecyclerView adds the view itself; the parent is
            // passed only for layout parameters.
            View v = LayoutInflater.from(context)
                .inflate(R.layout.index_grid_entry, parent, false);
            // Every holder gets the same square size and the activity as click listener.
            PhotoViewHolder holder = new PhotoViewHolder(v, this.thumbnailSize, this.itemClickListener);
            return holder;
        }

        /**
         * The grid photo entry ViewHolder
         */
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener
        {
            ImageView thumbnail = null;
            private OnItemClickListener itemClickListener = null;

            public PhotoViewHolder(View itemView, int thumbSize, OnItemClickListener itemClickListener)
            {
                super(itemView);
                this.itemClickListener = itemClickListener;
                // The whole cell, not just the image, reacts to taps.
                itemView.setOnClickListener(this);

                // The context menu is registered only when at least one of its actions can be
                // offered.
                if (Gallery187272.canSetWallpaper || Gallery187272.canShare) {
                    itemView.setOnCreateContextMenuListener(this);
                }

                // The thumbnail is sized to thumbSize on both sides, so cells are square.
                thumbnail = itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null)
                {
                    // Make the thumbnail square
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbSize, thumbSize));
                }
            }//end method

            @Override
            public final void onClick(View v)
            {
                if (this.itemClickListener != null)
                {
                    // getAdapterPosition can be NO_POSITION (-1) while the holder is unbound, and
                    // that value is passed on to onItemClick as is.
                    int position = getAdapterPosition();
                    itemClickListener.onItemClick(position);
                }
            }//end method

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
            {
                // This position becomes the id of every menu item added below, which
                // onContextItemSelected reads back.
                int pos = getAdapterPosition();

                menu.setHeaderTitle(R.string.photo_context_menu_title);

                if (Gallery187272.canSetWallpaper) {
                    // Group MENU_ITEM_GROUP_ACTIONS selects the wallpaper branch in
                    // onContextItemSelected.
                    menu.add(MENU_ITEM_GROUP_ACTIONS, pos, 0,
                            R.string.photo_context_menu_wallpaper);
                }

                if (Gallery187272.canShare)
                {
                    // Group GROUP_ITEM_SHARE selects the share branch.
                    menu.add(GROUP_ITEM_SHARE, pos, 0,
                        R.string.photo_context_menu_share);
                }
            }//end method
        }//end class
    }//end class

    /**
     * An inner class, so it can read and clear the activity's wallpaperSetPending flag.
     */
    private final class WallpaperReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // Toasts only when this activity started the change, then clears the flag so each
            // setStream call gives at most one success message.
            if (wallpaperSetPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperSetPending = false;
            }
        }
    }

}//end class
