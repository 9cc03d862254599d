/*
 * Background half of ImageLoader. loadDrawable starts this task on a cache miss, doInBackground
 * decodes the asset off the main thread into the shared cache, and onPostExecute, on the main
 * thread, hands the drawable to the view. A view reused for another photo gets a new tag, so a
 * late result for the old path is dropped and the wrong image is never shown.
 */
package com.mivorio.dev759040.app899799;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

/**
 * Decodes an asset into ImageLoader's cache, then shows it in the view if the view still waits
 * for it: its tag is the asset path until then.
 */
public class ImageLoadTask extends AsyncTask<Void, Void, BitmapDrawable> {
    /**
     * Weak, so a pending task does not keep a destroyed screen's view alive; once the view is
     * collected, onPostExecute finds null and does nothing.
     */
    private final WeakReference<ImageView> imageViewRef;
    private final String assetPath;
    private final ImageLoader imageLoader;

    public ImageLoadTask(ImageView imageView, String assetPath) {
        this.imageViewRef = new WeakReference<>(imageView);
        this.assetPath = assetPath;
        this.imageLoader = ImageLoader.getInstance(imageView.getContext());
    }

    @Override
    protected BitmapDrawable doInBackground(Void... params) {
        try (InputStream in = imageLoader.context.getAssets().open(assetPath)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            // decodeStream gives null for data it cannot decode; nothing is cached then, so a
            // later request tries again.
            if (bitmap == null) {
                return null;
            }
            BitmapDrawable drawable = new BitmapDrawable(imageLoader.context.getResources(), bitmap);
            // Cached even if no view waits any longer, so the next request for this path is a
            // cache hit.
            imageLoader.cache.put(assetPath, drawable);
            return drawable;
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(BitmapDrawable drawable) {
        ImageView imageView = imageViewRef.get();
        if (drawable != null && imageView != null && assetPath.equals(imageView.getTag())) {
            imageView.setImageDrawable(drawable);
            // Clearing the tag marks the view as no longer waiting for a load.
            imageView.setTag(null);
        }
    }
}
