// Stand-in for PlayerKit's VideoOptions (not served here): the options a live player is built with.
package com.netease.neliveplayer.playerkit.sdk.model;

public class VideoOptions {
    public boolean hardwareDecode;
    public boolean isPlayLongTimeBackground;
    public VideoBufferStrategy bufferStrategy;
}
