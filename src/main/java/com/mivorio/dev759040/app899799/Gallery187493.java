/*
 * Shows a grid of thumbnails for images bundled as app assets and lets the user open one, set it
 * as wallpaper or share it. onCreate sizes the thumbnails from the display and installs
 * GalleryAdapter, whose ThumbnailHolder sends taps to onItemClick and builds a long-press menu
 * whose item ids are adapter positions. onContextItemSelected dispatches on the menu group.
 * Wallpaper passes a storage permission check, which may finish later in
 * onRequestPermissionsResult through selectedItemId, and then reaches setAsWallpaper.
 * setAsWallpaper copies the asset to public storage with buildImageUri, finds or inserts its
 * MediaStore row and offers an attach-data chooser, falling back to WallpaperManager. The
 * wallpaperPending flag, raised before a direct setStream call, is cleared by a wallpaper-changed
 * receiver that lives from onCreate to onDestroy.
 */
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

public class Gallery187493 extends MivorioActivity implements OnItemClickListener {

    // Intent extra definitions
    private final static String INDEX_POSITION = "index_position";

    // Member variables
    private static MivorioActivity.NavigationHelper activityHelper = new MivorioActivity.NavigationHelper();
    
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    GalleryAdapter adapter;

    /**
     * -1 means the theme has not been resolved yet, so onCreate looks it up only once.
     */
    int themeResId = -1;
    private int lastIndex = -1;

    // Wallpaper variables
    private static boolean shareEnabled = true;     
    /**
     * Static and computed once when the class loads. ThumbnailHolder reads it to decide whether to
     * attach a context menu, and onCreateContextMenu, onContextItemSelected and setAsWallpaper all
     * read it too.
     */
    private static boolean wallpaperEnabled = !DeviceChecks.isWallpaperDisabled();
    /**
     * Remembers the position picked in the context menu, because the permission grant arrives
     * later in onRequestPermissionsResult, which has no menu item to read it from.
     */
    private int selectedItemId;
    /**
     * True only between a direct WallpaperManager.setStream call and the next wallpaper-changed
     * broadcast. Wallpaper changes made through the chooser or by other apps therefore show no
     * toast.
     */
    private boolean wallpaperPending = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
    /**
     * Inner, non-static receiver, so it can read and clear the activity's wallpaperPending flag;
     * it is registered for ACTION_WALLPAPER_CHANGED in onCreate.
     */
    private final class WallpaperSetReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The flag is cleared after the toast, so one setStream call produces at most one
            // success message.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }
    
    /**
     * Copies the asset at position into the app's folder under the public Pictures directory,
     * using a name from uniqueFileUri, and asks the media scanner to index it. Wallpaper copies
     * are named wallpaper plus the asset's extension. Other copies keep the asset's own name.
     * Returns null only when getPhotoPath gives "" or the URI cannot be parsed. After an
     * IOException the partly written file is deleted and the URI is still returned, so
     * setAsWallpaper checks that the file exists before inserting it.
     */
    private Uri buildImageUri(int position, boolean isWallpaper) {
        // Full-size asset path for this position, taken from the photo array rather than the
        // thumbnail array.
        String assetFilename = getPhotoPath(position);
        if (assetFilename != "") {
            Uri assetUri = Uri.parse(assetFilename);
            Uri fileUri = null;
            if (assetUri != null) {
                String segment = assetUri.getLastPathSegment();
                // The extension runs from the last dot, so a segment "a.b.png" gives ".png"; a
                // segment with no dot falls back to ".jpg".
                String extension = segment.contains(".") ? segment.substring(segment.lastIndexOf(".")) : ".jpg";
                String filename = segment;
                // For a wallpaper copy only the extension survives, e.g. segment "beach.png"
                // becomes base "wallpaper" with ".png", and uniqueFileUri then picks
                // wallpaper.png, wallpaper1.png and so on.
                if (isWallpaper) {
                    if (segment == null || "".equals(segment)) {
                        filename = "wallpaper";
                        extension = ".jpg";
                    } else {
                        extension = segment.contains(".") ? segment.substring(segment.lastIndexOf(".")) : ".jpg";
                        filename = "wallpaper";
                    }
                } else {
                    if (segment == null || "".equals(segment)) {
                        filename = "image";
                        extension = ".jpg";
                    }
                }

                File photoDir = null;
    
                // From API 8 the public Pictures directory comes from the platform call. Older
                // versions build the same Pictures subfolder path by hand under the external
                // storage root.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
                {
                    photoDir = new File(Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_PICTURES), File.separator + "Messi Wallpaper HD"); 
                }
                else
                {
                    photoDir = new File(Environment.getExternalStorageDirectory() 
                        + File.separator + Environment.DIRECTORY_PICTURES + File.separator + "Messi Wallpaper HD");
                }
    
                // Creates the folder and any missing parents on first use, before a file name is
                // chosen inside it.
                if (!photoDir.exists()) {
                    photoDir.mkdirs();
                }
    
                File imageFile = null;
    
                String filepath = photoDir.getAbsolutePath();
                if (filepath != null) {
                    filepath = uniqueFileUri(filepath, filename, extension);
                }
    
                if (filepath != null) {
                    fileUri = Uri.parse(filepath);
                    if (fileUri != null) {
                        imageFile = new File(fileUri.getPath());
                    }
                }
    
                if (imageFile != null) {
                    try {
                        // openFd throws an IOException subclass for an asset it cannot open, and
                        // that lands in the catch below, which removes the empty target file.
                        AssetFileDescriptor fd = getResources().getAssets().openFd(assetFilename);
    
                        copyAssetToFile(fd, imageFile);
    
                        // Asks the media scanner to index the new file so MediaStore can later
                        // find it by path. The scan runs in the background, so setAsWallpaper also
                        // inserts a row itself when its query finds none.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        imageFile.delete();
                    }
                }
                return fileUri;
            }
        }
        return null;
    }

    private static String uniqueFileUri(String folder, String filename, String extension) {
        String uniqueImagePath = null;
        String currentFilename = filename + extension;
        File imgFile = new File(folder, currentFilename);
        int suffix = 0;

        while (imgFile != null && imgFile.exists()) {
            suffix++;
            currentFilename = filename + suffix + extension;
            imgFile = new File(folder, currentFilename);
        }

        if (imgFile != null) {
            uniqueImagePath = "file://" + folder + File.separator + currentFilename;
        }

        return uniqueImagePath;
    }
    
    /**
     * Streams the asset into imageFile in 8 KB chunks. Any IOException is logged and rethrown, so
     * buildImageUri can delete the partial file.
     */
    private static void copyAssetToFile(AssetFileDescriptor fd, File imageFile) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            byte[] buffer = new byte[8192];
            in = new BufferedInputStream(fd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(imageFile));
            int readBytes;
            // read returns -1 at end of stream; writing only readBytes bytes keeps the last,
            // shorter chunk from carrying stale buffer contents.
            while( (readBytes = in.read(buffer)) != -1) {
                out.write(buffer, 0, readBytes);
            }
        } catch (IOException e1) {
            e1.printStackTrace();
            throw e1;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException  e) {
                e.printStackTrace();
                throw e;
            }
        }
    }
    
    // Gallery Adapter and View Holder class definitions

    public final static class GalleryAdapter extends RecyclerView.Adapter {

        /**
         * Holds one grid cell. A tap is forwarded to the activity's onItemClick, and a long press
         * builds the wallpaper/share menu.
         */
        public final static class ThumbnailHolder extends RecyclerView.ViewHolder implements
            View.OnClickListener, View.OnCreateContextMenuListener {
                ImageView      thumbnail = null;
                private OnItemClickListener itemClickListener;
    
            public ThumbnailHolder(View view, int thumbSize, 
                OnItemClickListener itemClickListener) {
                super(view);
                this.itemClickListener = itemClickListener;
                view.setOnClickListener(this);
                // The context menu listener is attached only when at least one option is enabled,
                // so a long press never opens a menu with just a title.
                if(wallpaperEnabled || shareEnabled) {
                    view.setOnCreateContextMenuListener(this);
                }
    
                thumbnail = view.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Fixes each thumbnail to a thumbSize square, the width onCreate computed from
                    // the column count, so cells fill the row.
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(thumbSize, thumbSize);
                    thumbnail.setLayoutParams(lp);
                }
            }
    
            @Override
            public final void onClick(View v) {
            if (this.itemClickListener != null) {
                // getAdapterPosition gives the position at click time, not the one from when the
                // holder was bound.
                itemClickListener.onItemClick(this.getAdapterPosition());
                }
            }
    
            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // The adapter position becomes the menu item id, and onContextItemSelected reads
                // it back as the photo index. It can be RecyclerView.NO_POSITION while the
                // item is being removed, and that id is ignored there. Group 1 means wallpaper and
                // group 3 means share, matching the switch cases.
                int id = this.getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if(wallpaperEnabled) {
                    menu.add(1, id, 0, R.string.photo_context_menu_wallpaper);
                }
                if(shareEnabled) {
                    menu.add(3, id, 0, R.string.photo_context_menu_share);
                }
            }
        }

        private final LayoutInflater    inflater;
        private ImageLoader 		    imageLoader = null;
        Resources                       resources;
        /**
         * Thumbnail asset names, read once in the constructor. Their count drives getItemCount,
         * and the index matches the full-size photo array used by getPhotoPath.
         */
        String[]                        photoFiles;
        private int                     thumbSize;
        private OnItemClickListener itemClickListener;
        /**
         * Array resource that lists the thumbnail names. It is separate from the full-size array
         * used by getPhotoPath.
         */
        int itemsArrayRes = R.array.Gallery187493_photo_index_files;
        
        public GalleryAdapter(Context context, int thumbSize, 
            OnItemClickListener itemClickListener) {
            super();
            inflater = LayoutInflater.from(context);
            // One ImageLoader instance is obtained from the context and reused for every bind.
            imageLoader = ImageLoader.getInstance(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(itemsArrayRes);
            this.thumbSize = thumbSize;
            this.itemClickListener = itemClickListener;        
        }

        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder view, int position) {
            final ThumbnailHolder holder = (ThumbnailHolder)view;
            if (holder != null && holder.thumbnail != null) {
                // Thumbnail names are relative to the gallery's asset folder, so the folder prefix
                // is added here.
                String assetFilename = "Gallery187493/gallery_899799_759040_187493/" + photoFiles[position];
                ImageLoadTask task = new ImageLoadTask(holder.thumbnail, assetFilename);
                // The tag records which asset this view is waiting for. When loadDrawable returns a
                // drawable right away, it is shown and the tag is cleared.
                holder.thumbnail.setTag(assetFilename);
                // A null result leaves the tag set, so the view stays marked as waiting for this
                // asset.
                BitmapDrawable b = imageLoader.loadDrawable(assetFilename, task);
                if(b != null) {
                    holder.thumbnail.setImageDrawable(b);
                    holder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates with the parent for layout params but attachToRoot false, because
            // RecyclerView attaches the view itself.
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            return new ThumbnailHolder(view, thumbSize, itemClickListener);
        }
    }

    /**
     * Maps a position to the full-size asset path, or "" when that array entry is empty. The
     * position must be inside the array, or the lookup throws ArrayIndexOutOfBoundsException.
     */
    private String getPhotoPath(int position) {
        String filePath = "";
        String[] photoFiles = getResources().getStringArray(R.array.Gallery187493_photo_files);
        if (!"".equals(photoFiles[position])) {
            filePath = "Gallery187493/gallery_899799_759040_187493/" + photoFiles[position];  
        }
        return filePath;
    }
    
    private void setAsWallpaper(int position) {
        if (wallpaperEnabled) {
            // The chooser route is used from API 9 or when WallpaperHelper reports attach-data
            // support. Otherwise the else branch sets the wallpaper straight from the asset.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.hasAttachDataSupport()) {
                if(wallpaperEnabled) {
                    String assetFilename = getPhotoPath(position);
                    if (assetFilename != "") {
                        // wallpaperEnabled is true here, so the copy is named wallpaper plus a
                        // numeric suffix when needed.
                        Uri bitmapUri = buildImageUri(position, wallpaperEnabled);
                        File filePath = new File(bitmapUri.getPath());
                        String path = filePath.getAbsolutePath();
                        String[] filePathColumn = { MediaStore.Images.Media._ID };

                        ContentResolver cr = getContentResolver();
                        // Looks for an existing MediaStore image row whose DATA column equals the
                        // copy's absolute path.
                        Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, filePathColumn, MediaStore.Images.Media.DATA + "=? ",
                                new String[] { path }, null);

                        Uri contentUri = null;
                        if (cursor != null && cursor.moveToFirst()) {
                            // Builds the item URI by appending the row id to the external images
                            // URI, e.g. id 42 gives .../images/media/42.
                            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                            contentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                        } else if (filePath.exists()) {
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Images.Media.DATA, path);
                            contentUri = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        }
                        // The cursor is closed on both branches before any activity is launched.
                        if (cursor != null) {
                            cursor.close();
                        }

                        if (contentUri != null) {
                            // ACTION_ATTACH_DATA with an image type lets the chosen app use the
                            // image, for example as wallpaper. The type is also passed as a
                            // "mimeType" extra.
                            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                            intent.setDataAndType(contentUri, "image/*");
                            intent.putExtra("mimeType", "image/*");

                            // Configure intent
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION|Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            // The chooser gets NEW_TASK, while the read/write grant flags stay on
                            // the inner intent that the chosen app receives.
                            Intent chooserIntent = Intent.createChooser(intent,
                                getString(R.string.set_as_chooser_title));
                            chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            // Launch intent
                            try {
                                startActivity(chooserIntent);
                            } catch (ActivityNotFoundException ex) {
                                // Nothing handles the attach intent: show the fallback
                                // or set the wallpaper directly from the asset
                                if (WallpaperHelper.hasWallpaperPicker()) {
                                    // The picker replaces setting the image; the method returns
                                    // without touching wallpaperPending.
                                    WallpaperHelper.openWallpaperPicker(this);
                                    return;
                                } else {
                                    try
                                    {
                                        if (assetFilename != "")
                                        {
                                            // Raised before setStream so the wallpaper-changed
                                            // broadcast that follows finds it true and shows the
                                            // success toast.
                                            wallpaperPending = true;
                                            InputStream in = getResources().getAssets().open(assetFilename);
                
                                            final WallpaperManager wm = WallpaperManager.getInstance(this);
                                            try {
                                                wm.setStream(in);
                                            } finally {
                                                // The asset stream is closed even when setStream
                                                // throws, and the exception still reaches the catch
                                                // below.
                                                in.close();
                                            }
                
                                        }
                                    } 
                                    catch (IOException e)
                                    {
                                        // Lowering the flag on failure keeps a later, unrelated
                                        // wallpaper change from showing a success toast.
                                        wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                    catch (NullPointerException npe)
                                    {
                                        // A NullPointerException on this path is swallowed and the
                                        // method ends with no message.
                                        return;
                                    }
                                }
                            }
                        }
                    }
                }
            }
            else
            {
                // Older platform without attach-data support: WallpaperManager reads the asset
                // stream directly, and the copy to storage is skipped.
                try
                {
                    String assetFilename = getPhotoPath(position);
                    if (assetFilename != "")
                    {
                        wallpaperPending = true;
                        InputStream in = getResources().getAssets().open(assetFilename);
        
                        final WallpaperManager wm = WallpaperManager.getInstance(this);
                        try {
                            wm.setStream(in);
                        } finally {
                            in.close();
                        }
        
                    }
                } catch (IOException e) {
                    // Same failure handling as the fallback above: clear the flag and tell the
                    // user.
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        }
    }
    
    @Override
    public final void onItemClick(int position) {
        try {
            // The detail activity is looked up by name at runtime. If the class cannot be found
            // the exception is swallowed and the tap does nothing.
            final Class<?> activity = Class.forName("com.mivorio.dev759040.app899799.Gallery187493_Content");
            if (activity != null) {
                Intent i = new Intent(this, activity);
                // CLEAR_TOP finishes any activities above an existing instance of the detail
                // activity, so repeated taps do not stack copies.
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.putExtra(INDEX_POSITION, position);
                IntentNavigator.start(this, i);
            }
        } catch (ClassNotFoundException e) {
        }
    }

    /**
     * thumbSize and columnCount start at 0 and are filled in onCreate only when the recycler view
     * exists.
     */
    private int thumbSize = 0;
    private int columnCount = 0; 
    /**
     * Fixed at 1, which selects the grid layout and the spacing decoration in onCreate.
     */
    private int layoutType = 1;
    /**
     * Set to 2 before the wallpaper permission request; onRequestPermissionsResult handles only
     * code 2.
     */
    int permissionRequestCode;
    
    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery187493_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }
    
    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        return activityHelper.isParentReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }
    
    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }
    
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The item id is the adapter position stored by onCreateContextMenu; the group id tells
        // which option was chosen.
        int position = item.getItemId();
        if (position != RecyclerView.NO_POSITION) {
            switch(item.getGroupId()) {
                case 1: // Wallpaper option was selected
                    if(wallpaperEnabled) {
                    	permissionRequestCode = 2;
                        selectedItemId = position;
                        // Writing the copy to the public Pictures folder needs
                        // WRITE_EXTERNAL_STORAGE. Without it, the method returns here and the
                        // wallpaper is set from onRequestPermissionsResult once the permission is
                        // granted.
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            // When a rationale is due, a dialog explains the request first, and
                            // only its OK button asks for the permission.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                String message = getString(R.string.file_save_permission_request);
                                DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        // Cancel falls to the default branch, so the dialog just
                                        // closes and no request is made.
                                        switch (id) {
                                        case DialogInterface.BUTTON_POSITIVE:
                                            ActivityCompat.requestPermissions(
                                                    Gallery187493.this,
                                                    new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
                                                    permissionRequestCode);
                                        default:
                                            break;
                                        }
                                    }
                                };
                                new AlertDialog.Builder(this).setMessage(message).setPositiveButton(
                                        android.R.string.ok, clickListener)
                                        .setNegativeButton(android.R.string.cancel, clickListener)
                                        .create().show();
                            } else {
                            	// The literal 2 matches permissionRequestCode, so the result is
                            	// routed to setAsWallpaper.
                            	ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 2);
                            }
                            return true;
                        }
                        setAsWallpaper(selectedItemId);
                    }
                    return true;
                // Group 2 is consumed without any action.
                case 2:
                    return true;
                case 3: // Share option was selected
                    if (shareEnabled) {
                        Intent sendIntent = null;
                        if(shareEnabled) {
                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.setType("image/jpeg");
                            String assetFilename = getPhotoPath(position);
                            if (assetFilename != "") {
                                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev759040.app899799.provider.FileAssetProvider/" + assetFilename));
                                sendIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                            }
                        }
                        // sendIntent stays null when the photo entry is empty, and then nothing is
                        // launched.
                        if (sendIntent != null) {
                            startActivity(sendIntent);
                        }
                    }
                    return true;
            }
        }
        // Menus this activity does not handle, and the NO_POSITION id, go to the superclass.
        return super.onContextItemSelected(item);
    }  
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // the activity.
        IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, wallpaperFilter);
        
        if (themeResId == -1) {
            themeResId = ThemeHelper.getThemeResId(this);
        }

        setToolbarTitle(R.string.Gallery187493_activity_title);
        
        recyclerView = findViewById(R.id.recycler);
        
        if (recyclerView != null) {
            final WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            final Display display = windowManager.getDefaultDisplay();

            // Example 1080x1920: min(360, 640) = 360, columns 1080/360 = 3, and thumbSize stays
            // 360. For 1000x1800: min(333, 600) = 333, 1000/333 = 3, but 3 < 3.003 so columns
            // become 4.
            thumbSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            columnCount = display.getWidth() / thumbSize;
            if (columnCount < display.getWidth() / (double) thumbSize) {
                columnCount += 1;
            }
            // Width is split evenly among the columns, so the 1000-pixel example gives 250-pixel
            // squares.
            thumbSize = display.getWidth() / columnCount;
            
            // The adapter's item count comes from a fixed resource array, so item changes never
            // resize the RecyclerView.
            recyclerView.setHasFixedSize(true);
		
        	// With layoutType 1 this is a grid of columnCount columns; any other value gives a
        	// vertical list.
        	switch (layoutType) {
	        	case 0:
	        	layoutManager = new LinearLayoutManager(this);
	        	break;
	            case 1:
	            	layoutManager = new GridLayoutManager(this, columnCount);
	        	break;
	        	default:
		        layoutManager = new LinearLayoutManager(this);
		        break;
	        	}
            recyclerView.setLayoutManager(layoutManager);
            adapter = new GalleryAdapter(this, thumbSize, this);
            if (layoutType == 1) {
                // A spacing of 4.0 is added between cells, but only for the grid layout.
                recyclerView.addItemDecoration(new SpacingDecoration(this, 4.0F));
            }

            recyclerView.setAdapter(adapter);
        }

        // Loads an ad into the content layout; onDelayedAdLoad repeats the same call.
        LinearLayout ll = findViewById(R.id.contentAdLayout);
        AdHelper.loadAd(this, ll);
    }	
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        LinearLayout ll = findViewById(R.id.contentAdLayout);
        AdHelper.loadAd(this, ll);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the registerReceiver call made in onCreate.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }
    
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int permsRequestCode, String permissions[], int[] grantResults) {
	
	// Results for other request codes go to the superclass unchanged.
	if(permsRequestCode != 2)
    {
        super.onRequestPermissionsResult(permsRequestCode, permissions, grantResults);
        return;
    }

    // A denial, or an empty result after an interrupted request, does nothing; selectedItemId
    // keeps the last chosen position.
    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
	if(permsRequestCode == 2)
		{
		setAsWallpaper(selectedItemId);
		}
	}
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    
    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void setContentView() {
        // Inflates the layout that holds the recycler and the ad container looked up in onCreate.
        setContentView(R.layout.photo_index_main);
    }
}
