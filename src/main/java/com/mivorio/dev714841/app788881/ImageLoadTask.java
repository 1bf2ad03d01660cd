/*
 * Decodes one asset in two passes on a background thread: a bounds-only pass reads the image size,
 * then a second pass decodes with a power-of-two sample size picked from the view's layout size.
 * The drawable goes into the shared ImageCache before it returns, so it is cached even when no
 * view takes it. onPostExecute then sets it only on a view that still exists and still carries
 * this asset path as its tag.
 */
package com.mivorio.dev714841.app788881;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

/**
 * Decodes an asset off the main thread, scaled down to the view's size, caches it, and sets it on
 * the view only while the view's tag still names that asset.
 */
final class ImageLoadTask extends AsyncTask<Void, Void, BitmapDrawable> {
    /**
     * Held weakly, so a pending decode does not keep a discarded view reachable; onPostExecute
     * skips the view once it is collected.
     */
    private final WeakReference<ImageView> viewRef;
    private final String assetPath;
    private final Resources resources;
    private final ImageCache imageCache;
    private final int targetSize;

    ImageLoadTask(ImageView view, String assetPath) {
        this.viewRef = new WeakReference<ImageView>(view);
        this.assetPath = assetPath;
        Context context = view.getContext();
        this.resources = context.getResources();
        this.imageCache = ImageCache.getInstance(context);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // The larger layout side; null params give 0, and MATCH_PARENT or WRAP_CONTENT give a
        // negative size, so in both cases the sampling loop keeps inSampleSize at 1.
        this.targetSize = params != null ? Math.max(params.width, params.height) : 0;
    }

    @Override
    protected BitmapDrawable doInBackground(Void... unused) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // Fills outWidth and outHeight without allocating pixels; decode opens the asset
            // afresh for each pass.
            decode(options);
            // Halves the size while both sides stay at least the target size.
            options.inSampleSize = 1;
            // Example: a 1000x800 asset with target 120 passes at 2 (500x400) and 4 (250x200),
            // then stops because 800/8 = 100 is under 120, so it decodes at 250x200.
            while (targetSize > 0 && options.outWidth / (options.inSampleSize * 2) >= targetSize
                    && options.outHeight / (options.inSampleSize * 2) >= targetSize) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            Bitmap bitmap = decode(options);
            if (bitmap == null) {
                return null;
            }
            BitmapDrawable drawable = new BitmapDrawable(resources, bitmap);
            imageCache.put(assetPath, drawable);
            return drawable;
        } catch (IOException e) {
            // A failed asset open gives null, so nothing is cached and the view is left as it is.
            return null;
        }
    }

    private Bitmap decode(BitmapFactory.Options options) throws IOException {
        InputStream in = resources.getAssets().open(assetPath);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }

    @Override
    protected void onPostExecute(BitmapDrawable drawable) {
        ImageView view = viewRef.get();
        // A recycled view tagged with another asset fails this check, so a late result is dropped
        // here but stays cached.
        if (drawable != null && view != null && assetPath.equals(view.getTag())) {
            view.setImageDrawable(drawable);
            // Clearing the tag marks the view as filled.
            view.setTag(null);
        }
    }
}
