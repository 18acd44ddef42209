// Stand-in for PlayerKit's MediaInfo (not served here): the stream a player has prepared.
package com.netease.neliveplayer.playerkit.sdk.model;

public class MediaInfo {
    public final String url;

    public MediaInfo(String url) {
        this.url = url;
    }
}
