// Stand-in for the NetEase NELivePlayer core (not served here): only the decode-support listener the code uses.
package com.netease.neliveplayer.sdk;

public abstract class NELivePlayer {
    public interface OnSupportDecodeListener {
        void onSupportDecode(boolean isSupport);
    }
}
