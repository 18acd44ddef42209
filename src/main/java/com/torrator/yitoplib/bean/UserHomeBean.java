package com.torrator.yitoplib.bean;

import com.blankj.utilcode.util.StringUtils;

/**
 * Extends User with the fields of a profile home page. Only the self-introduction gets a default
 * on read, so every other added field may be null.
 */
public class UserHomeBean extends User {

    private String isTui;
    private String liveAllInCount;
    private String hasFansCount;
    private String liveManBackImg;
    private String liveManInfo;
    private String isZhibo;
    private String liveId;

    public String getLiveAllInCount() {
        return liveAllInCount;
    }

    public void setLiveAllInCount(String liveAllInCount) {
        this.liveAllInCount = liveAllInCount;
    }

    /**
     * Returned raw, unlike SearchBean, which turns an empty fan count into "0", so code shared
     * between the two types cannot assume the same default.
     */
    public String getHasFansCount() {
        return hasFansCount;
    }

    public void setHasFansCount(String hasFansCount) {
        this.hasFansCount = hasFansCount;
    }

    public String getLiveManBackImg() {
        return liveManBackImg;
    }

    public void setLiveManBackImg(String liveManBackImg) {
        this.liveManBackImg = liveManBackImg;
    }

    public String getLiveManInfo() {
        if(StringUtils.isEmpty(liveManInfo)){
            // Any null or empty introduction is replaced by this fixed placeholder text, so the
            // profile never shows a blank description.
            return "这个人很懒，什么都没有留下！";
        }
        return liveManInfo;
    }

    public void setLiveManInfo(String liveManInfo) {
        this.liveManInfo = liveManInfo;
    }


    /**
     * Kept as a string flag with no normalisation, so null is possible and must be handled by the
     * caller.
     */
    public String getIsZhibo() {
        return isZhibo;
    }

    public void setIsZhibo(String isZhibo) {
        this.isZhibo = isZhibo;
    }

    public String getIsTui() {
        return isTui;
    }

    public void setIsTui(String isTui) {
        this.isTui = isTui;
    }

    public String getLiveId() {
        return liveId;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }
}
