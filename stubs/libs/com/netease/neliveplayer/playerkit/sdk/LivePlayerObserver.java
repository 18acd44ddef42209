// Stand-in for PlayerKit's LivePlayerObserver (not served here): what a live player reports.
package com.netease.neliveplayer.playerkit.sdk;

import com.netease.neliveplayer.playerkit.sdk.model.MediaInfo;
import com.netease.neliveplayer.playerkit.sdk.model.StateInfo;

public interface LivePlayerObserver {
    void onPreparing();

    void onPrepared(MediaInfo info);

    void onError(int what, int extra);

    void onFirstVideoRendered();

    void onFirstAudioRendered();

    void onBufferingStart();

    void onBufferingEnd();

    void onBuffering(int percentage);

    void onVideoDecoderOpen(int value);

    void onStateChanged(StateInfo stateInfo);

    void onHttpResponseInfo(int code, String response);
}
