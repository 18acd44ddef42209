// Stand-in for the Aliyun short-video SDK's recorder MediaInfo (not served here): the output video size.
package com.aliyun.svideo.sdk.external.struct.recorder;

public class MediaInfo {
    private int videoWidth;
    private int videoHeight;

    public void setVideoWidth(int videoWidth) {
        this.videoWidth = videoWidth;
    }

    public void setVideoHeight(int videoHeight) {
        this.videoHeight = videoHeight;
    }
}
