// Stand-in for Qiyu's ImageLoaderListener (not served here): result of an UnicornImageLoader load.
package com.qiyukf.unicorn.api;

import android.graphics.Bitmap;

public interface ImageLoaderListener {
    void onLoadComplete(Bitmap bitmap);

    void onLoadFailed(Throwable e);
}
