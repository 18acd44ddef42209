// Stand-in for the Aliyun short-video camera recorder (not served here): keeps its camera, times each
// recorded part by the clock between start and stop, keeps the parts in its clip manager and reports on the
// main looper as the device recorder does. No camera, no encoding: the finished video is an empty file.
package com.aliyun.recorder.supply;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceView;

import com.aliyun.svideo.sdk.external.struct.recorder.CameraType;
import com.aliyun.svideo.sdk.external.struct.recorder.FlashType;
import com.aliyun.svideo.sdk.external.struct.recorder.MediaInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class AliyunIRecorder {
    private static final long PROGRESS_INTERVAL = 100;
    private static final int ERROR_OUTPUT = -1; // the output file could not be written

    private final Handler main = new Handler(Looper.getMainLooper());
    private final AliyunIClipManager clipManager = new AliyunIClipManager();
    private String outputPath;
    private CameraType camera = CameraType.FRONT;
    private RecordCallback callback;
    private long startedAt = -1;

    public AliyunIClipManager getClipManager() {
        return clipManager;
    }

    public void setDisplayView(SurfaceView view) {
    }

    public void setFocusMode(int mode) {
    }

    public void setMediaInfo(MediaInfo info) {
    }

    public void setOutputPath(String path) {
        outputPath = path;
    }

    public int getCameraCount() {
        return Camera.getNumberOfCameras();
    }

    public void setCamera(CameraType type) {
        camera = type;
    }

    public int switchCamera() {
        camera = camera == CameraType.BACK ? CameraType.FRONT : CameraType.BACK;
        return camera.getType();
    }

    public void setLight(FlashType type) {
    }

    public void setBeautyStatus(boolean on) {
    }

    public void setRecordCallBack(RecordCallback recordCallback) {
        callback = recordCallback;
    }

    public void startPreview() {
    }

    /** Leaving the preview (the screen goes to the background) ends the part being recorded. */
    public void stopPreview() {
        stopRecording();
    }

    public void startRecording() {
        if (startedAt >= 0) return;
        startedAt = SystemClock.elapsedRealtime();
        main.postDelayed(progress, PROGRESS_INTERVAL);
    }

    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            long elapsed = SystemClock.elapsedRealtime() - startedAt;
            callback.onProgress(elapsed);
            if (clipManager.getDuration() + elapsed >= clipManager.getMaxDuration()) {
                callback.onMaxDuration();
                stopRecording();
            } else {
                main.postDelayed(this, PROGRESS_INTERVAL);
            }
        }
    };

    public void stopRecording() {
        if (startedAt < 0) return;
        main.removeCallbacks(progress);
        long duration = Math.min(SystemClock.elapsedRealtime() - startedAt, clipManager.getMaxDuration() - clipManager.getDuration());
        startedAt = -1;
        boolean valid = duration > 0;
        if (valid) clipManager.addPart((int) duration);
        main.post(() -> callback.onComplete(valid, duration));
    }

    public void finishRecording() {
        stopRecording();
        File file = new File(outputPath);
        file.getParentFile().mkdirs();
        try {
            new FileOutputStream(file).close();
            main.post(() -> callback.onFinish(outputPath));
        } catch (IOException e) {
            main.post(() -> callback.onError(ERROR_OUTPUT));
        }
    }

    public void destroy() {
        main.removeCallbacksAndMessages(null);
        startedAt = -1;
    }
}
