package com.torrator.yitoplib.commin.im;

import android.content.Context;

import com.netease.nimlib.sdk.SDKOptions;

import java.io.File;

/**
 * The NIM SDK's start-up options. No status-bar config is given: NIMInitManager raises the message
 * notifications itself.
 */
public class NimSDKOptionConfig {
    public static SDKOptions getSDKOptions(Context ctx, String appKey) {
        SDKOptions options = new SDKOptions();
        options.appKey = appKey;
        // The SDK's files go under the directory getAppCacheDir picks.
        options.sdkStorageRootPath = getAppCacheDir(ctx);
        // Thumbnails at half the screen width.
        options.thumbnailSize = ctx.getResources().getDisplayMetrics().widthPixels / 2;
        return options;
    }

    /** The app's own external files directory (named after the package), else its internal one. */
    public static String getAppCacheDir(Context ctx) {
        // getExternalFilesDir(null) gives null when shared storage is not available, so the
        // internal files directory is the fallback.
        File dir = ctx.getExternalFilesDir(null);
        return (dir != null ? dir : ctx.getFilesDir()).getAbsolutePath();
    }
}
