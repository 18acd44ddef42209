/*
 * Holds one gift record as nine plain strings: a liveManName, the user id, name and image, the
 * gift id, name and count, plus a record id and a creation time. Every field starts null and
 * changes only through its own setter. No value is parsed, checked or converted; each getter
 * returns exactly what was last stored.
 */
package com.torrator.yitoplib.bean;

public class AnchorGiftBean {
    private String liveManName;
    private String createTime;
    private String giftRecordId;
    private String userId;
    private String userName;
    private String userImg;
    private String liveGiftId;
    private String liveGiftName;
    /**
     * The count is kept as text, so a caller that needs a number must parse it and deal with a
     * null or non-numeric value itself.
     */
    private String liveGiftNum;

    public String getLiveManName() {
        return liveManName;
    }

    public void setLiveManName(String liveManName) {
        this.liveManName = liveManName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getGiftRecordId() {
        return giftRecordId;
    }

    public void setGiftRecordId(String giftRecordId) {
        this.giftRecordId = giftRecordId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserImg() {
        return userImg;
    }

    public void setUserImg(String userImg) {
        this.userImg = userImg;
    }

    public String getLiveGiftId() {
        return liveGiftId;
    }

    public void setLiveGiftId(String liveGiftId) {
        this.liveGiftId = liveGiftId;
    }

    public String getLiveGiftName() {
        return liveGiftName;
    }

    public void setLiveGiftName(String liveGiftName) {
        this.liveGiftName = liveGiftName;
    }

    public String getLiveGiftNum() {
        return liveGiftNum;
    }

    public void setLiveGiftNum(String liveGiftNum) {
        this.liveGiftNum = liveGiftNum;
    }
}
