/*
 * Process-wide singleton that holds the application context and an LRU cache of decoded asset
 * drawables, keyed by asset path. ImageLoadTask fills the cache from its background thread, and
 * callers read it through loadDrawable.
 */
package com.mivorio.dev759040.app899799;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.util.LruCache;

/**
 * The image loader the screens share: asset images decoded once are kept in a memory cache.
 */
public final class ImageLoader {
    private static ImageLoader instance;

    final Context context;
    final LruCache<String, BitmapDrawable> cache;

    private ImageLoader(Context context) {
        this.context = context;
        // Sized in kilobytes: an eighth of the memory the VM may use.
        cache = new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
            @Override
            protected int sizeOf(String key, BitmapDrawable value) {
                // Weighs each entry in kilobytes, the same unit as the limit. For example, a
                // 1000x1000 ARGB_8888 bitmap is 4,000,000 bytes, which counts as 3906.
                return value.getBitmap().getByteCount() / 1024;
            }
        };
    }

    public static synchronized ImageLoader getInstance(Context context) {
        if (instance == null) {
            // Keeps the application context rather than the caller's, so the singleton never holds
            // an activity alive.
            instance = new ImageLoader(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Returns the cached drawable of the asset, or starts task to load it and returns null.
     */
    public BitmapDrawable loadDrawable(String assetPath, ImageLoadTask task) {
        BitmapDrawable drawable = cache.get(assetPath);
        if (drawable == null) {
            // An AsyncTask runs only once, so each call needs a fresh task; two views waiting for
            // the same path each start their own.
            task.execute();
        }
        return drawable;
    }
}
