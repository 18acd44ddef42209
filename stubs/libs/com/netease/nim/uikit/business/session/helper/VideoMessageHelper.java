// Stand-in for NIM UIKit (not served here): hands a picked local video file to the listener.
package com.netease.nim.uikit.business.session.helper;

import android.app.Activity;

import java.io.File;

public class VideoMessageHelper {
    public interface VideoMessageHelperListener {
        void onVideoPicked(File file, String path);
    }

    private final VideoMessageHelperListener listener;

    public VideoMessageHelper(Activity activity, VideoMessageHelperListener listener) {
        this.listener = listener;
    }

    public void onGetLocalVideoResult(String path) {
        listener.onVideoPicked(new File(path), path);
    }
}
