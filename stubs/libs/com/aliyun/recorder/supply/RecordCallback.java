// Stand-in for the Aliyun short-video recorder's RecordCallback (not served here): what the recorder reports.
package com.aliyun.recorder.supply;

import android.graphics.Bitmap;

public interface RecordCallback {
    void onComplete(boolean validClip, long clipDuration);

    void onFinish(String outputPath);

    void onProgress(long duration);

    void onMaxDuration();

    void onError(int errorCode);

    void onDrawReady();

    void onInitReady();

    void onPictureBack(Bitmap bitmap);

    void onPictureDataBack(byte[] data);
}
