// Stand-in for PlayerKit's LivePlayer (not served here): keeps the url, render view, scale mode and play
// state, and reports to its observers on the main looper in the order a player does. Decodes and draws nothing.
package com.netease.neliveplayer.playerkit.sdk;

import android.os.Handler;
import android.os.Looper;

import com.netease.neliveplayer.playerkit.sdk.model.MediaInfo;
import com.netease.neliveplayer.playerkit.sdk.model.VideoOptions;
import com.netease.neliveplayer.playerkit.sdk.model.VideoScaleMode;
import com.netease.neliveplayer.playerkit.sdk.view.AdvanceTextureView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class LivePlayer {
    private static final int ERROR_OPEN = -10001; // the stream could not be opened
    private enum State { IDLE, PLAYING, PAUSED, STOPPED }

    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<LivePlayerObserver> observers = new ArrayList<>();
    private final String url;
    private final VideoOptions options;
    private AdvanceTextureView view;
    private VideoScaleMode mode;
    private State state = State.IDLE;

    LivePlayer(String url, VideoOptions options) {
        this.url = url;
        this.options = options;
    }

    public void registerPlayerObserver(LivePlayerObserver observer, boolean register) {
        observers.remove(observer);
        if (register) observers.add(observer);
    }

    public void setupRenderView(AdvanceTextureView view, VideoScaleMode mode) {
        this.view = view;
        this.mode = mode;
    }

    public void start() {
        if (state == State.PLAYING) return;
        boolean resume = state == State.PAUSED;
        state = State.PLAYING;
        if (resume) return;
        report(LivePlayerObserver::onPreparing);
        if (url == null || !url.matches("(?i)(https?|rtmp|file)://.+")) {
            state = State.STOPPED;
            report(o -> o.onError(ERROR_OPEN, 0));
            return;
        }
        // Prepared and first-frame events follow at once with no connection made, so a well-formed
        // url to a stream that cannot be reached still plays here, where a real player reports an
        // error.
        report(o -> o.onPrepared(new MediaInfo(url)));
        report(o -> {
            if (view != null) o.onFirstVideoRendered();
        });
    }

    public void stop() {
        state = State.STOPPED;
        main.removeCallbacksAndMessages(null);
    }

    public void onActivityStop(boolean mayPauseInBackground) {
        if (mayPauseInBackground && !options.isPlayLongTimeBackground && state == State.PLAYING) state = State.PAUSED;
    }

    public void onActivityResume(boolean mayPauseInBackground) {
        if (state == State.PAUSED) state = State.PLAYING;
    }

    private void report(Consumer<LivePlayerObserver> event) {
        main.post(() -> {
            for (LivePlayerObserver o : new ArrayList<>(observers)) event.accept(o);
        });
    }
}
