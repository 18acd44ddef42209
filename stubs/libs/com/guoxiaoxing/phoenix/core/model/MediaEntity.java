// Stand-in for the Phoenix picker (not served here): one picked file.
package com.guoxiaoxing.phoenix.core.model;

public class MediaEntity {
    private final String localPath;

    public MediaEntity(String localPath) {
        this.localPath = localPath;
    }

    public String getLocalPath() {
        return localPath;
    }

    /** Nothing is compressed here. */
    public String getCompressPath() {
        return null;
    }

    /** Nothing is cropped here. */
    public String getCutPath() {
        return null;
    }
}
