/*
 * Read-only holder of one received gift: the sender's name and image, and the gift's id, name and
 * count, all as strings with no setters.
 */
package com.torrator.yitoplib.bean;

/**
 * A gift received during a live (getLiveGiftList.liveGiftRecordList), shown on the end page.
 */
public class LiveEndGiftBean {
    private String userName;
    private String userImg;
    private String liveGiftId;
    private String liveGiftName;
    /**
     * The count is text, not a number, so it must be parsed before any arithmetic; Tools.toNumber
     * turns "3" into 3.
     */
    private String liveGiftNum;

    public String getUserName() {
        return userName;
    }

    public String getUserImg() {
        return userImg;
    }

    public String getLiveGiftId() {
        return liveGiftId;
    }

    public String getLiveGiftName() {
        return liveGiftName;
    }

    public String getLiveGiftNum() {
        return liveGiftNum;
    }
}
