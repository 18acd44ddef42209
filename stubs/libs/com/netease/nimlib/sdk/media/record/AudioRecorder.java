// Stand-in for the NetEase IM SDK's audio recorder (a device, not served here): it creates the
// recording file when started, and on stop reports the file and the time recorded (ms); at the
// maximum length (seconds) it reports onRecordReachedMaxTime and waits for handleEndRecord.
package com.netease.nimlib.sdk.media.record;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;
import java.io.IOException;

public class AudioRecorder {
    private final Context context;
    private final RecordType type;
    private final int maxSeconds;
    private final IAudioRecordCallback callback;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable maxTime;
    private File file;
    private long startedAt;

    public AudioRecorder(Context context, RecordType type, int maxSeconds, IAudioRecordCallback callback) {
        this.context = context;
        this.type = type;
        this.maxSeconds = maxSeconds;
        this.callback = callback;
        maxTime = () -> callback.onRecordReachedMaxTime(maxSeconds * 1000);
    }

    public boolean isRecording() {
        return file != null;
    }

    public void startRecord() {
        File dir = new File(context.getCacheDir(), "audio");
        dir.mkdirs();
        file = new File(dir, System.currentTimeMillis() + type.getFileSuffix());
        try {
            // The file stays empty here; the real recorder writes the captured audio into it.
            file.createNewFile();
        } catch (IOException e) {
            file = null;
            handler.post(callback::onRecordFail);
            return;
        }
        startedAt = SystemClock.elapsedRealtime();
        File f = file;
        handler.post(() -> {
            callback.onRecordReady();
            callback.onRecordStart(f, type);
        });
        handler.postDelayed(maxTime, maxSeconds * 1000L);
    }

    public void completeRecord(boolean cancel) {
        handleEndRecord(!cancel, (int) (SystemClock.elapsedRealtime() - startedAt));
    }

    /** Ends the recording: success reports the file with the length given (ms), otherwise it is discarded. */
    public void handleEndRecord(boolean success, int length) {
        handler.removeCallbacks(maxTime);
        File f = file;
        file = null;
        if (f == null) return;
        if (success) {
            handler.post(() -> callback.onRecordSuccess(f, length, type));
        } else {
            f.delete();
            handler.post(callback::onRecordCancel);
        }
    }

    public void destroyAudioRecorder() {
        handler.removeCallbacks(maxTime);
        if (file != null) file.delete();
        file = null;
    }
}
