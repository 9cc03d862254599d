/*
 * Shows a swipeable pager of photos whose file names, titles and captions come from string arrays
 * and whose images sit in an asset folder. It also offers options to toggle captions, share the
 * current photo and use it as wallpaper. PhotoPagerAdapter builds a PhotoViewerFragment for each
 * array entry and keeps weak references to live fragments, so a caption toggle can reach pages
 * other than the current one. Wallpaper requests pass through a storage-write permission check.
 * setWallpaper then copies the asset into the public pictures folder with saveImageToStorage,
 * registers it with the media store and offers it through an attach-data chooser, with
 * WallpaperManager streaming as a fallback. A receiver registered in onCreate and unregistered in
 * onDestroy shows a success toast only while wallpaperPending is set.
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
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore.Images;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery187272_Content extends MivorioActivity implements
		ViewPager.OnPageChangeListener {

	PhotoPagerAdapter pagerAdapter;
	PhotoViewPager pager;

	int pendingPosition = -1;

	// Helper for checking whether the parent activity can be reached
	private static MivorioActivity.NavigationHelper navigationHelper = new MivorioActivity.NavigationHelper();

	// Whether to start at the position passed in the intent
	private boolean useIntentPosition = true;
	
	/**
	 * Read once when the activity is constructed; it gates the wallpaper menu item, the context
	 * menu entry and setWallpaper itself.
	 */
	private boolean canSetWallpaper = !DeviceChecks.isWallpaperDisabled();
	private boolean canShare = true;

	/**
	 * When false, the captions option is removed from the menu and pages start with captions
	 * hidden.
	 */
	private boolean captionsDefault = true;
	
	private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
	/**
	 * Set just before a direct WallpaperManager stream and cleared on an IOException or when the
	 * change broadcast arrives. The chooser path never sets it, so no toast follows a wallpaper
	 * picked there.
	 */
	private boolean wallpaperPending = false;

	private boolean captionsVisible = captionsDefault;
	/**
	 * Stays null until onCreate and is handed to every fragment that getItem creates.
	 */
	private ImageLoader imageLoader = null;

	@Override
	public void onPageScrollStateChanged(int position) {
		// Nothing to do here
	}

	/**
	 * Refreshes both the page being left and the one sliding in at position + 1, so a neighbour
	 * built before a caption toggle shows the current state while it is dragged. On the last page,
	 * position + 1 is out of range and updateFragmentState ignores it.
	 */
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		updateFragmentState(position, captionsVisible, false);
		updateFragmentState(position + 1, captionsVisible, false);
	}

	@Override
	public void onPageSelected(int position) {
	    updateFragmentState(position, captionsVisible, false);
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(getTitleResId());
	}

	/**
	 * The gallery's title, arrays and asset folder; Gallery187493_Content gives its own.
	 */
	protected int getTitleResId() {
		return R.string.Gallery187272_activity_title;
	}

	protected int getPhotoFilesResId() {
		return R.array.Gallery187272_photo_files;
	}

	protected int getPhotoTitlesResId() {
		return R.array.Gallery187272_photo_titles;
	}

	protected int getPhotoCaptionsResId() {
		return R.array.Gallery187272_photo_captions;
	}

	protected String getAssetFolder() {
		return "Gallery187272/gallery_899799_759040_187272/";
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo";
	}

	/**
	 * Forces the pinned variant of the two unpinned base styles, keeping the image or no-image
	 * choice. Any other style passes through unchanged.
	 */
	@Override
	protected int getDetailOverridesResId() {
		int overridesResId = super.getDetailOverridesResId();
		
		if (overridesResId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
			return R.style.DetailOverrides_PinnedWithBackgroundImage;
		}
		if (overridesResId == R.style.DetailOverrides_UnpinnedNoImage) {
			return R.style.DetailOverrides_PinnedNoImage;
		}

		return overridesResId;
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
		return true;
	}

	@Override
	protected boolean isParentReachable() {
		return navigationHelper.isParentReachable(this, "material");
	}
	
	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Group ids match those added in onCreateContextMenu: 1 is wallpaper and 3 is share. Group 2
	 * is consumed without action, and any other group goes to the superclass. The flags are
	 * checked again because the menu could have been built before they changed.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {

		int position = pager.getCurrentItem();
		if (position == -1) {
			return super.onContextItemSelected(item);
		}
		int groupId = item.getGroupId();
		switch (groupId) {
		case 1:
			if (canSetWallpaper) {
				requestWritePermissionAndSetWallpaper();
			}
			break;
		case 2:
			// Disabled group - do nothing
			break;
		case 3:
			if (canShare) {
				Intent shareIntent = createShareIntent(position);
				// createShareIntent returns null when sharing is off or the page has no asset file
				// name, so nothing is started.
				if (shareIntent != null) {
					startActivity(shareIntent);
				}
			}
			break;
		default:
			return super.onContextItemSelected(item);
		}
		return true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setToolbarTitle(getTitleResId());

        // captionsVisible must be settled before setAdapter below, because getItem passes it into
        // each new fragment.
        if (savedInstanceState != null) {
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        }
        else {
        	captionsVisible = captionsDefault;
        }
        
        // Obtained before the adapter is attached so that the first fragments receive a loader
        // instead of null.
        imageLoader = ImageLoader.getInstance(this);
        
        IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, wallpaperFilter);
		
		pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());

		pager = findViewById(R.id.pager);

		// Converts 16dp to pixels for the gap between pages; at a density of 2.0 this gives a
		// margin of 32px.
		int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
		pager.setPageMargin(pageMargin);
		
		pager.setAdapter(pagerAdapter);
		pager.setOnPageChangeListener(this);

		// Look for integer position as a starting point (default is -1) if flag
		// set
		if (useIntentPosition) {
			// A missing "index_position" extra, or one set to -1, leaves the pager on its first
			// page; any other value jumps there without a scroll animation.
			int position = -1;
			Bundle extras = getIntent().getExtras();
			if (extras != null) {
				position = extras.getInt("index_position", -1);
			}
			if (position != -1) {
				pager.setCurrentItem(position, false);
			}
		}
		AdHelper
				.loadAd(this,
						findViewById(R.id.contentAdLayout),
						AdConfig.Placement.CONTENT);
	}

	/**
	 * The group ids 1 and 3 are what onContextItemSelected switches on; item id and order are both
	 * 0 because only the group is used.
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		
		menu.setHeaderTitle(R.string.photo_context_menu_title);
		if (canSetWallpaper) {
			menu.add(1, 0, 0,
					R.string.photo_context_menu_wallpaper);
		}
		if (canShare) {
			menu.add(3, 0, 0,
					R.string.photo_context_menu_share);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.photo_viewer_options_menu, menu);
		
		// Items are removed only after inflation, so the menu resource must define both ids for
		// the removals to match.
		if (menu != null) {
			if (!captionsDefault) {
				menu.removeItem(R.id.captions);
			}
			if (!canSetWallpaper) {
				menu.removeItem(R.id.set_as_wallpaper);
			}
		}
		if (canShare) {
			// Added in code under the R.id.share id so that onOptionsItemSelected can route it,
			// and always shown in the toolbar with its icon.
			MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
			if (shareItem != null) {
				shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				shareItem.setIcon(R.drawable.ic_share_black_24dp);
			}
		}
		
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
		AdHelper
				.loadAd(this,
						findViewById(R.id.contentAdLayout),
						AdConfig.Placement.CONTENT);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(wallpaperReceiver);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Handle item selection
		switch (item.getItemId()) {
		case R.id.captions:
			// The current page animates its change; every other live fragment is switched without
			// animation in the loop below.
			captionsVisible = !captionsVisible;
			int position = pager.getCurrentItem();
        	updateFragmentState(position, captionsVisible, true);
			
			for (int i = 0; i < pagerAdapter.getCount(); i++) {
				Fragment fragment = null;
				// References to destroyed or collected fragments give null and are skipped; those
				// pages pick up the new state from getItem or from the scroll callbacks.
				WeakReference<Fragment> fragmentRef = pagerAdapter.fragmentRefs.get(i);
				if (fragmentRef != null) {
					fragment = fragmentRef.get();
				}
				PhotoViewerFragment pvf = (PhotoViewerFragment) fragment;
				if (i != position && pvf != null) {
					pvf.showCaptions(captionsVisible, false);
				}
			}
			return true;
		case R.id.set_as_wallpaper:
			requestWritePermissionAndSetWallpaper();
			return true;
		case R.id.share:
			int selectedPosition = pager.getCurrentItem();
			// Uses the page shown at the moment of the tap, not the one where the menu was opened.
			startActivity(createShareIntent(selectedPosition));
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Set to 2 before any request so that the dialog's OK button asks with the same code
	 * onRequestPermissionsResult listens for.
	 */
	private int permissionRequestCode;
	
	@Override
	public void onRequestPermissionsResult(int requestCode,
			String permissions[], int[] grantResults) {
		// Only code 2, the single storage-write permission, is handled here. The wallpaper comes
		// from the page current when the result arrives, which can differ from the page shown when
		// the request was made.
		switch (requestCode) {
		case 2:
			// If request is successful then save file & set wallpaper image from saved file
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				setWallpaper(pager.getCurrentItem());
			}
			break;
		default:
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			break;
		}
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Restores the flag before the superclass restores fragment state; a missing key falls
        // back to visible.
        if (savedInstanceState != null) {
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(savedInstanceState);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (outState != null) {
			// Written under the same "CaptionState" key that onCreate and onRestoreInstanceState
			// read.
			outState.putBoolean("CaptionState", captionsVisible);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}


	/**
	 * Supplies one fragment per entry in the photo files array and records, per position, a weak
	 * reference to the fragment last instantiated there.
	 */
	public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {

		/**
		 * Keyed by page position. Entries are replaced on each instantiateItem and cleared but not
		 * removed on destroyItem, so a lookup may give a reference whose get() is null.
		 */
		Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>(); 

		public PhotoPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public final void destroyItem(final ViewGroup container, 
				final int position, final Object object) {
			super.destroyItem(container, position, object);
			WeakReference<Fragment> fragmentRef = fragmentRefs.get(position);
			if (fragmentRef != null) {
				fragmentRef.clear();
			}
		}
		
		/**
		 * Reads the files array again on each call; the page count always equals its number of
		 * entries.
		 */
		@Override
		public final int getCount() {
			String[] gallery = getResources().getStringArray(
					getPhotoFilesResId());
			return gallery.length;
		}

		/**
		 * The titles and captions arrays are indexed at the same position as the files array, so
		 * they need at least as many entries. If resources are unavailable, the method returns
		 * null.
		 */
		@Override
		public final Fragment getItem(final int position) {
			
			Resources resources = getResources();
			Fragment fragment = null;

			if (resources != null) {
				String[] gallery = resources
						.getStringArray(getPhotoFilesResId());
				String[] titles = resources
						.getStringArray(getPhotoTitlesResId());
				String[] captions = resources
						.getStringArray(getPhotoCaptionsResId());
				if (gallery != null && titles != null && captions != null) {
					// The asset path is the folder prefix followed by the array entry, the same
					// form that getPhotoAssetPath builds.
					String photoID = getAssetFolder()
							+ gallery[position];
					String caption = captions[position];
					String title = titles[position];

					fragment = PhotoViewerFragment.newInstance(photoID,
								title, caption, captionsVisible, imageLoader);
				}
			}
			return fragment;
		}
		/**
		 * The superclass hands back the fragment already held for this position or creates one
		 * through getItem. Each call refreshes the weak reference, and updateFragmentState relies
		 * on this method to fetch live pages. The cast assumes getItem only produces
		 * PhotoViewerFragment instances.
		 */
		@Override
		public final Object instantiateItem(final ViewGroup container, 
				final int position) {
        	Object o = super.instantiateItem(container, position);
        	if (o != null) {
	        	PhotoViewerFragment pvf = (PhotoViewerFragment) o;
	        	WeakReference<Fragment> fragmentRef = fragmentRefs.get(position);
	        	if (fragmentRef != null) {
	        		fragmentRef.clear();
	        	}
	        	fragmentRefs.put(position, new WeakReference<Fragment>(pvf));
        	}
        	return o;
        }
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.photo_main);
	}
	
	private class WallpaperChangeReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (wallpaperPending) {
				Toast.makeText(
    					context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}
	
	/**
	 * Wraps an ACTION_SEND intent in a chooser. The stream URI is the asset path appended to the
	 * FileAssetProvider content authority, and the MIME type is image/jpeg whatever the file's
	 * extension. Returns null when sharing is off or the position has no asset.
	 */
	private Intent createShareIntent(int position) {
		
		if (canShare) {
			Intent shareIntent = null;
			if (canShare) {
				shareIntent = new Intent(Intent.ACTION_SEND);
				shareIntent.setType("image/jpeg");
				String assetPath = getPhotoAssetPath(position);
				
				if (assetPath != ""){
					shareIntent.putExtra(
							Intent.EXTRA_STREAM, 
							Uri.parse("content://com.mivorio.dev759040.app899799.provider.FileAssetProvider/" + assetPath));
				} else {
					shareIntent = null;
				}
			}
			if (shareIntent != null) {
				return Intent.createChooser(shareIntent, getString(R.string.share_using));
			} else {
				return null;
			}
		}
		return null;
	}

	/**
	 * Returns the folder prefix plus the file name only for an in-range, non-empty entry,
	 * otherwise "". With a three-entry array, position 3 or -1 gives "".
	 */
	private String getPhotoAssetPath(int position) {
		String[] gallery = getResources().getStringArray(getPhotoFilesResId());
		if (position >= 0 && position < gallery.length 
				&& !"".equals(gallery[position])
				){
			return getAssetFolder() + gallery[position];
		}
		return "";
	}
	
	/**
	 * Chooses between two paths. Below Gingerbread, when attach-data is unsupported, the asset is
	 * streamed straight into WallpaperManager. Otherwise a saved copy is handed to a "set as"
	 * chooser.
	 */
	private void setWallpaper(int position) {

		if (!canSetWallpaper) {
			return;
		}
		
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.hasAttachDataSupport()) {
			String assetPath = getPhotoAssetPath(position);
			if (assetPath != ""){
				// Set wallpaper directly from assets on older versions of Android
				try {
					wallpaperPending = true;
					InputStream is = getResources().getAssets().open(assetPath);
					try {
						WallpaperManager.getInstance(this).setStream(is);
					} finally {
						is.close();
					}
				} catch (IOException e) {
					wallpaperPending = false;
					Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
				}
			}
		} else if (canSetWallpaper) {
			String assetPath = getPhotoAssetPath(position);
			if (assetPath != ""){
				
				// Save the image to the pictures folder so it can be offered as wallpaper
				Uri pathUri = saveImageToStorage(position, canSetWallpaper);
				File file = new File(pathUri.getPath());
				String imagePath = file.getAbsolutePath();
				ContentResolver contentResolver = getContentResolver();
				final Cursor contentCursor = contentResolver.query(
						Images.Media.EXTERNAL_CONTENT_URI,
						new String[] { Images.Media._ID }, "_data=? ", new String[] { imagePath },
						null);
				Uri imgUri = null;
				// An existing media row for this file is reused by its id; otherwise a new row is
				// inserted, but only if the copied file is really on disk.
				if (contentCursor != null && contentCursor.moveToFirst()) {
					int id = contentCursor.getInt(contentCursor
							.getColumnIndex(Images.Media._ID));
					imgUri = Uri.withAppendedPath(
							Images.Media.EXTERNAL_CONTENT_URI,
							String.valueOf(id));
				} else if (file.exists()) {
					ContentValues values = new ContentValues();
					values.put(Images.Media.DATA, imagePath);
					imgUri = getContentResolver().insert(
							Images.Media.EXTERNAL_CONTENT_URI, values);
				}
				if (contentCursor != null) {
					contentCursor.close();
				}
				if (imgUri != null) {
					final Intent editWp = new Intent(Intent.ACTION_ATTACH_DATA);
					editWp.setDataAndType(imgUri, "image/*");
					editWp.putExtra("mimeType", "image/*");
					// Read and write grants let the chosen app open the media-store image.
					editWp.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
							| Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
					final Intent chooser = Intent.createChooser(editWp,
							getString(R.string.set_as_chooser_title));
					chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					try {
						startActivity(chooser);
					} catch (ActivityNotFoundException e) {
						
						if (WallpaperHelper.hasWallpaperPicker()) {

							WallpaperHelper.openWallpaperPicker(Gallery187272_Content.this);
							
							return;
						}
						try {
							
							// No chooser available, so set the wallpaper directly from assets
							if (assetPath != "") {
								try {
									wallpaperPending = true;
									InputStream is = getResources().getAssets().open(assetPath);
									try {
										WallpaperManager.getInstance(this).setStream(is);
									} finally {
										is.close();
									}
								} catch (IOException e2) {
									wallpaperPending = false;
									Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
								}
							}
							
						} catch (NullPointerException e1) {
							// Ignore
						}
					}
				}
			}
		}
	}
	
	private Uri saveImageToStorage(int position, boolean setWallpaper) {

		String path;
		Uri uri = null;
		File destFile = null;
		String assetPath = getPhotoAssetPath(position);
		if (assetPath != "") {
			Uri assetUri = Uri.parse(assetPath);
			if (assetUri != null) {
				String fileName = assetUri.getLastPathSegment();
				// The extension keeps its dot: "beach.png" gives ".png"; a name without a dot gets ".jpg".
				String fileExt = fileName.contains(".") ? fileName.substring(fileName.lastIndexOf(".")) : ".jpg";
				String baseFileName = "image";

				// For wallpaper the base name is always "wallpaper" plus the asset's extension, so
				// "beach.png" is saved as "wallpaper.png", or "wallpaper1.png" if that already
				// exists.
				if (setWallpaper) {
					baseFileName = "wallpaper";
					if (fileName != null && !"".equals(fileName)) {
						baseFileName = "wallpaper";
						fileExt = fileName.contains(".") ? fileName
								.substring(fileName.lastIndexOf(".")) : ".jpg";
					} else {
						fileExt = ".jpg";
					}

				} else {
					if (fileName != null && !"".equals(fileName)) {
						baseFileName = fileName;
					} else {
						fileExt = ".jpg";
					}
				}
				File exportDir;

				// From Froyo on the public Pictures directory is asked for; older versions build
				// the same Pictures path under the storage root by hand.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					exportDir = new File(
							Environment.getExternalStoragePublicDirectory(
									Environment.DIRECTORY_PICTURES),
									File.separator + "Messi Wallpaper HD");
				} else {
					exportDir = new File(Environment
							.getExternalStorageDirectory()
							+ File.separator
							+ "Pictures"
							+ File.separator + "Messi Wallpaper HD");
				}
				if (!exportDir.exists()) {
					exportDir.mkdirs();
				}
				
				path = exportDir.getAbsolutePath();
				if (path != null) {
					path = uniqueFilePath(path, baseFileName, fileExt);
				}
				if (path != null) {
					uri = Uri.parse(path);
					if (uri != null) {
						destFile = new File(uri.getPath());
					}
				}

				if (destFile != null) {
					// Copy the asset to the destination file and let the media scanner know about it
					try {
						copyStream(getResources().getAssets().openFd(
								assetPath), destFile);
						final Intent intent = new Intent(
								Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
								uri);
						sendBroadcast(intent);
					} catch (IOException e) {
						e.printStackTrace();
						// A partial copy is deleted, but the URI is still returned to the caller.
						destFile.delete();
					}
				}
			}
		}
		return uri;
	}
	
	private static String uniqueFilePath(String path, String baseFileName, String fileExt) {

		String nextFileName = baseFileName+fileExt;
		File file = new File(path, nextFileName);
		int nextIndex = 0;
		while (file.exists()) {
			nextIndex++;
			nextFileName = 
					baseFileName+nextIndex+fileExt;
			file = new File(path, nextFileName);
		}
		return "file://"+path+File.separator+nextFileName;
	}
	
	/**
	 * Takes one of three routes. If the permission is already granted, the wallpaper is set at
	 * once. If it was denied before and a rationale is due, a dialog asks first and OK sends the
	 * request. Otherwise the request goes straight out. After a request, the work continues in
	 * onRequestPermissionsResult under code 2.
	 */
	private void requestWritePermissionAndSetWallpaper() {
		permissionRequestCode = 2;
		// Request external content write permission if not granted previously
		if (ContextCompat.checkSelfPermission(
				Gallery187272_Content.this,
				Manifest.permission.WRITE_EXTERNAL_STORAGE)
				!= PackageManager.PERMISSION_GRANTED) {
			// Should we show an explanation?
			if (ActivityCompat.shouldShowRequestPermissionRationale(
					Gallery187272_Content.this,
					Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				// Show an explanation to the user *asynchronously* -- don't block
				// this thread waiting for the user's response! After the user
				// sees the explanation, try again to request the permission.

				// Show dialog explaining reason for write request
				final String message = getString(
						R.string.file_save_permission_request);
				
				final DialogInterface.OnClickListener listener 
					= new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int which) {
						switch (which){
						case DialogInterface.BUTTON_POSITIVE:
							ActivityCompat.requestPermissions(
									Gallery187272_Content.this,
									new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
									permissionRequestCode);
							break;
						// Cancel makes no request, so no wallpaper is set and nothing else
						// happens.
						case DialogInterface.BUTTON_NEGATIVE:
							//No button clicked
							break;
						}
					}
				};

				AlertDialog.Builder builder = new AlertDialog.Builder(
						Gallery187272_Content.this);
				builder.setMessage(message)
						.setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener)
						.create().show();
				// No explanation needed, we can request the permission.
			} else {
				ActivityCompat.requestPermissions(
						Gallery187272_Content.this,
						new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
						2);
				return;
			}
			// Permission already granted, so save file & set wallpaper image from
			// saved file
		} else {
			setWallpaper(pager.getCurrentItem());
		}
	}

	/**
	 * Fetches the fragment for an in-range position through the adapter's instantiateItem, which
	 * creates it if needed, and applies the caption state. Positions outside 0 to getCount() - 1
	 * are ignored.
	 */
	private void updateFragmentState(int position, boolean captionsVisible,
			boolean animateTransitions) {
		if (position >= 0 && position < pagerAdapter.getCount()) {
			PhotoViewerFragment pvf = 
					(PhotoViewerFragment) pagerAdapter.instantiateItem(pager, position);
			if (pvf != null) {
		        pvf.showCaptions(captionsVisible, animateTransitions);			
			}
		}
	}
	
	/**
	 * Copies in 8 KB chunks until read returns -1. IOExceptions are logged and rethrown, so
	 * saveImageToStorage can delete the partial file. Both streams are closed in the finally
	 * block, input first.
	 */
	private static void copyStream(final AssetFileDescriptor fromFd,
			final File to) throws IOException {
		InputStream in = null;
		OutputStream out = null;
		try {

			byte[] buffer = new byte[8192];
			in = new BufferedInputStream(
					fromFd.createInputStream());
			out = new BufferedOutputStream(
					new FileOutputStream(to));

			int read;

			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
		} catch (IOException ioe) {
			ioe.printStackTrace();
			throw ioe;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (IOException ioe) {
				ioe.printStackTrace();
				throw ioe;
			}
		}
	}

}
