/*
 * Serves the app's bundled assets read-only through content URIs, using the URI path without its
 * leading slash as the asset name. Opening goes through AssetManager.openFd, and a failure is
 * reported as FileNotFoundException. query returns one row of file metadata, and getType reports
 * every URI as a JPEG. Insert, update and delete change nothing.
 */
package com.mivorio.dev759040.app899799;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {

    /**
     * Set in onCreate; every asset read goes through it.
     */
    private AssetManager assetManager;

    private static String errorMessage(Uri uri) {
        // The URI fills the format argument of the localized message.
        return MivorioApplication.getAppContext().getString(R.string.unable_to_open_file, uri);
    }

    @Override
    public boolean onCreate() {
        this.assetManager = getContext().getAssets();
        return true;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        // Example: a URI path of /images/a.jpg names the asset images/a.jpg.
        String path = uri.getPath().substring(1); // remove leading '/'

        if (path == null) {
            throw new FileNotFoundException(errorMessage(uri));
        }

        try {
            // openFd returns a descriptor into the APK; it throws IOException for a missing asset
            // and for one stored compressed, and both are turned into FileNotFoundException.
            return assetManager.openFd(path);
        } catch (IOException e) {
            throw new FileNotFoundException(errorMessage(uri));
        }
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) {
        return null;
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
        // The MIME filter and options are not consulted, so any typed request opens the same asset
        // as openAssetFile.
        String path = uri.getPath().substring(1); // remove leading '/'

        if (path == null) {
            throw new FileNotFoundException(errorMessage(uri));
        }

        try {
            return assetManager.openFd(path);
        } catch (IOException e) {
            throw new FileNotFoundException(errorMessage(uri));
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        // Every URI gets this type, whatever the asset's actual content.
        return "image/jpeg";
    }

    /**
     * Projection, selection and sort order are ignored; the columns depend only on whether the
     * asset's length could be read.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        String path = uri.getPath().substring(1); // remove leading '/'

        // Stays 0 when the asset cannot be opened; open failures are swallowed so that query still
        // returns a row.
        long size = 0;

        if (path != null) {
            try {
                AssetFileDescriptor afd = assetManager.openFd(path);
                if (afd != null) {
                    size = afd.getLength();
                    try {
                        // The descriptor is opened only to read its length and is closed right
                        // away.
                        afd.close();
                    } catch (IOException e) { }
                }
            } catch (IOException e ) {}
        }

        // The size column is only reported when the asset's length is known
        String[] cols = (size == 0)
                ? new String[] {
                        OpenableColumns.DISPLAY_NAME,
                        MediaStore.MediaColumns.MIME_TYPE,
                        MediaStore.Files.FileColumns.DATA
                }
                : new String[] {
                        OpenableColumns.DISPLAY_NAME,
                        OpenableColumns.SIZE,
                        MediaStore.MediaColumns.MIME_TYPE,
                        MediaStore.Files.FileColumns.DATA
                };

        MatrixCursor mc = new MatrixCursor(cols);
        // One row in the same order as cols; the last path segment serves as both display name and
        // data value, e.g. a.jpg for /images/a.jpg.
        mc.addRow((size == 0)
                ? new Object[] {
                        uri.getLastPathSegment(),
                        "image/jpeg",
                        uri.getLastPathSegment()
                }
                : new Object[] {
                        uri.getLastPathSegment(),
                        size,
                        "image/jpeg",
                        uri.getLastPathSegment()
                });
        return mc;
    }
}
