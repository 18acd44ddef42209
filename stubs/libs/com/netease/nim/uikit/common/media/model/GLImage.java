// Stand-in for NIM UIKit (not served here): an image or video the picker returns.
package com.netease.nim.uikit.common.media.model;

import java.io.Serializable;

public class GLImage implements Serializable {
    private final String path;
    private final String mimeType;

    public GLImage(String path, String mimeType) {
        this.path = path;
        this.mimeType = mimeType;
    }

    public String getPath() {
        return path;
    }

    public boolean isVideo() {
        return mimeType != null && mimeType.startsWith("video");
    }
}
