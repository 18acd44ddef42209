/*
 * Adds search-result fields to User, with only the fan count and follow flag defaulted on read.
 */
package com.torrator.yitoplib.bean;

import com.blankj.utilcode.util.StringUtils;

public class SearchBean extends User {
    private String liveAllInCount;
    private String isZhibo;
    private String hasFansCount;
    private String hasFollow;
    private String liveId;

    public String getLiveAllInCount() {
        // Unlike RankAllBean, no "0" default is applied here, so null passes through.
        return liveAllInCount;
    }

    public void setLiveAllInCount(String liveAllInCount) {
        this.liveAllInCount = liveAllInCount;
    }

    public String getIsZhibo() {
        return isZhibo;
    }

    public void setIsZhibo(String isZhibo) {
        this.isZhibo = isZhibo;
    }

    public String getHasFansCount() {
        // A missing fan count reads as "0", so it can go straight to a counter display, while a
        // null follow flag below becomes "" instead.
        if(StringUtils.isEmpty(hasFansCount)){
            return "0";
        }
        return hasFansCount;
    }

    public void setHasFansCount(String hasFansCount) {
        this.hasFansCount = hasFansCount;
    }

    public String getHasFollow() {
        if(StringUtils.isEmpty(hasFollow)){
            return "";
        }
        return hasFollow;
    }

    public void setHasFollow(String hasFollow) {
        this.hasFollow = hasFollow;
    }

    public String getLiveId() {
        return liveId;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }
}
