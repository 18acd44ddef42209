// Stand-in for the Phoenix picker (not served here): the picker settings; start() opens the
// system's picker for the file type (Phoenix.pick). The look-and-feel settings do not apply to it.
package com.guoxiaoxing.phoenix.core;

import android.app.Activity;

import com.guoxiaoxing.phoenix.core.model.MimeType;
import com.guoxiaoxing.phoenix.picker.Phoenix;

public class PhoenixOption {
    public static final int THEME_DEFAULT = 1;
    private int fileType = MimeType.ofImage(), maxPickNumber = 9;

    public PhoenixOption theme(int theme) {
        return this;
    }

    public PhoenixOption fileType(int fileType) {
        this.fileType = fileType;
        return this;
    }

    public PhoenixOption maxPickNumber(int n) {
        maxPickNumber = n;
        return this;
    }

    public PhoenixOption minPickNumber(int n) {
        return this;
    }

    public PhoenixOption spanCount(int n) {
        return this;
    }

    public PhoenixOption enablePreview(boolean b) {
        return this;
    }

    public PhoenixOption enableCamera(boolean b) {
        return this;
    }

    public PhoenixOption enableAnimation(boolean b) {
        return this;
    }

    public PhoenixOption enableCompress(boolean b) {
        return this;
    }

    public PhoenixOption thumbnailHeight(int h) {
        return this;
    }

    public PhoenixOption thumbnailWidth(int w) {
        return this;
    }

    public PhoenixOption enableClickSound(boolean b) {
        return this;
    }

    /** type is the picker mode (1 = pick media); the result comes back to onActivityResult(requestCode). */
    public void start(Activity activity, int type, int requestCode) {
        Phoenix.pick(activity, fileType == MimeType.ofImage() ? "image/*" : "*/*", maxPickNumber > 1, requestCode);
    }
}
