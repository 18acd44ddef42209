/*
 * Base profile of a live user, extended by SearchBean and UserHomeBean. Name, image, level and sex
 * are read through blankj StringUtils.isEmpty and fall back to "", so views can show them without
 * null checks. The two ids are returned raw.
 */
package com.torrator.yitoplib.bean;

import com.blankj.utilcode.util.StringUtils;

public class User {
    private String liveManId;
    /**
     * This account id and liveManId have no default, so either may be null when the source omits
     * it.
     */
    private String imAccId;
    private String liveManName;
    private String liveManImg;
    private String liveManSex;
    private String liveManLevel;

    public String getImAccId() {
        return imAccId;
    }

    public void setImAccId(String imAccId) {
        this.imAccId = imAccId;
    }

    public String getLiveManId() {
        return liveManId;
    }

    public void setLiveManId(String liveManId) {
        this.liveManId = liveManId;
    }

    public String getLiveManName() {
        // Null and "" both return "", for example an unset name yields "" and not null, and the
        // three getters below follow the same rule.
        if(StringUtils.isEmpty(liveManName)){
            return "";
        }
        return liveManName;
    }

    public void setLiveManName(String liveManName) {
        this.liveManName = liveManName;
    }

    public String getLiveManImg() {
        if(StringUtils.isEmpty(liveManImg)){
            return "";
        }
        return liveManImg;
    }

    public void setLiveManImg(String liveManImg) {
        this.liveManImg = liveManImg;
    }

    public String getLiveManLevel() {
        if(StringUtils.isEmpty(liveManLevel)){
            return "";
        }
        return liveManLevel;
    }

    public void setLiveManLevel(String liveManLevel) {
        this.liveManLevel = liveManLevel;
    }

    public String getLiveManSex() {
        if(StringUtils.isEmpty(liveManSex)){
            return "";
        }
        return liveManSex;
    }

    public void setLiveManSex(String liveManSex) {
        this.liveManSex = liveManSex;
    }
}
