// Stand-in for PlayerKit's VideoScaleMode (not served here).
package com.netease.neliveplayer.playerkit.sdk.model;

public enum VideoScaleMode { NONE, FIT, FULL }
