/*
 * Only supplies the resource ids and asset folder that Gallery187272_Content asks for, so all
 * paging behaviour is inherited from that class. The three string arrays describe this gallery's
 * photos by index.
 */
package com.mivorio.dev759040.app899799;

/**
 * The photo pager of Gallery187493: Gallery187272_Content over this gallery's arrays, title and
 * asset folder.
 */
public class Gallery187493_Content extends Gallery187272_Content {

	@Override
	protected int getTitleResId() {
		return R.string.Gallery187493_activity_title;
	}

	@Override
	protected int getPhotoFilesResId() {
		return R.array.Gallery187493_photo_files;
	}

	@Override
	protected int getPhotoTitlesResId() {
		return R.array.Gallery187493_photo_titles;
	}

	@Override
	protected int getPhotoCaptionsResId() {
		return R.array.Gallery187493_photo_captions;
	}

	@Override
	protected String getAssetFolder() {
		// The path is relative to the assets root and ends in a slash; the provider test reads
		// photo_1.jpg from this folder.
		return "Gallery187493/gallery_899799_759040_187493/";
	}
}
