// Stand-in for PlayerKit's PlayerManager (not served here): builds in-memory live players.
package com.netease.neliveplayer.playerkit.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.netease.neliveplayer.playerkit.sdk.model.SDKInfo;
import com.netease.neliveplayer.playerkit.sdk.model.SDKOptions;
import com.netease.neliveplayer.playerkit.sdk.model.VideoOptions;

public class PlayerManager {
    public static void init(Context context, SDKOptions options) {
        // This player has no hardware H.265 decoder, and says so as the SDK does after init.
        if (options.supportDecodeListener != null) {
            new Handler(Looper.getMainLooper()).post(() -> options.supportDecodeListener.onSupportDecode(false));
        }
    }

    public static SDKInfo getSDKInfo(Context context) {
        return new SDKInfo("stand-in", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
    }

    public static LivePlayer buildLivePlayer(Context context, String url, VideoOptions options) {
        return new LivePlayer(url, options);
    }
}
