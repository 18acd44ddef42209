/*
 * Extends LiveInfo with a single hasSee string that is stored and returned without change.
 */
package com.torrator.yitoplib.bean;

/**
 * 右侧浮动的直播间列表
 */
public class RightLiveBean extends LiveInfo {
    // 该用户是否在直播间看过
    private String hasSee;

    public String getHasSee() {
        return hasSee;
    }

    public void setHasSee(String hasSee) {
        this.hasSee = hasSee;
    }
}
