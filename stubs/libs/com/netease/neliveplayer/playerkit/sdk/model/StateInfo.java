// Stand-in for PlayerKit's StateInfo (not served here).
package com.netease.neliveplayer.playerkit.sdk.model;

public class StateInfo {
    private final int causeCode;

    public StateInfo(int causeCode) {
        this.causeCode = causeCode;
    }

    public int getCauseCode() {
        return causeCode;
    }
}
