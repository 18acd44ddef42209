// Stand-in for PlayerKit's VideoBufferStrategy (not served here).
package com.netease.neliveplayer.playerkit.sdk.model;

public enum VideoBufferStrategy { LOW_LATENCY }
