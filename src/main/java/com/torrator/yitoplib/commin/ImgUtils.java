/*
 * Wraps Glide loading with a cross-fade, and builds RequestOptions from error and placeholder
 * resources.
 */
package com.torrator.yitoplib.commin;

import android.app.Activity;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

public class ImgUtils {
    public static void Glide(ImageView imageView, Object path, RequestOptions options) {
        // Glide.with throws when given a destroyed Activity, so such loads are skipped without
        // error.
        if (imageView.getContext() instanceof Activity) {
            if (((Activity) imageView.getContext()).isDestroyed()) {
                return;
            }
        }
        com.bumptech.glide.Glide.with(imageView.getContext()).load(path).apply(options).transition(DrawableTransitionOptions.withCrossFade()).into(imageView);
    }

    /**
     * Takes the error resource first and the placeholder second, the reverse of the order
     * RequestOptions applies them in.
     */
    public static RequestOptions getOption(int error, int placeholder) {
        return RequestOptions.placeholderOf(placeholder).error(error);
    }
}
