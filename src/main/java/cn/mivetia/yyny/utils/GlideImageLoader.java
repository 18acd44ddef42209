/*
 * Adapts Glide to the customer-service SDK's image loader and holds only the application context.
 * Synchronous loads read just Glide's cache. Asynchronous loads fetch the image and report to the
 * listener. A width or height of zero or less means Glide's original size.
 */
package cn.mivetia.yyny.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.qiyukf.unicorn.api.ImageLoaderListener;
import com.qiyukf.unicorn.api.UnicornImageLoader;

/**
 * The customer-service SDK's image loader, on Glide.
 */
public class GlideImageLoader implements UnicornImageLoader {
    private final Context context;

    public GlideImageLoader(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Only what Glide has cached; null otherwise, and on the main thread, where Glide cannot wait. */
    @Override
    public Bitmap loadImageSync(String uri, int width, int height) {
        try {
            // get() blocks the calling thread until Glide finishes. The catch turns any failure,
            // including a cache miss, into null.
            return Glide.with(context).asBitmap().load(uri).apply(new RequestOptions().onlyRetrieveFromCache(true))
                    .submit(size(width), size(height)).get();
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void loadImage(String uri, int width, int height, final ImageLoaderListener listener) {
        Glide.with(context).asBitmap().load(uri).into(new SimpleTarget<Bitmap>(size(width), size(height)) {
            @Override
            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                // Both callbacks check for a null listener, and the failure message carries the
                // uri.
                if (listener != null) listener.onLoadComplete(bitmap);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                if (listener != null) listener.onLoadFailed(new Exception("image load failed: " + uri));
            }
        });
    }

    private static int size(int px) {
        // For example, size(0) and size(-1) both ask for the original size, while size(120) keeps
        // 120.
        return px > 0 ? px : Target.SIZE_ORIGINAL;
    }
}
