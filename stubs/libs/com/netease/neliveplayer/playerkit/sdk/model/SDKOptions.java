// Stand-in for PlayerKit's SDKOptions (not served here).
package com.netease.neliveplayer.playerkit.sdk.model;

import com.netease.neliveplayer.sdk.NELivePlayer;

public class SDKOptions {
    public NELivePlayer.OnSupportDecodeListener supportDecodeListener;
}
