/*
 * Holds the playback permission flags as strings. Three of them are normalised on read, while
 * canSeeYiyi and canShowFen are returned exactly as stored.
 */
package com.torrator.yitoplib.bean;

import com.blankj.utilcode.util.StringUtils;

public class PlayConfigure {
    /**
     * canLiwu : 是否有打赏 （1 有， 其他 没有）
     * canZhiDing : 是否可转播 （1 不可以， 其他 可以）
     * canShop : 是否可买（1 不可以， 其他 可以）
     */
    private String canSeeYiyi;
    /**
     * No empty-value handling applies to this field or to canSeeYiyi, so their getters can return
     * null.
     */
    private String canShowFen;
    private String canLiwu;
    private String canZhiDing;
    private String canShop;

    public String getCanSeeYiyi() {
        return canSeeYiyi;
    }

    public void setCanSeeYiyi(String canSeeYiyi) {
        this.canSeeYiyi = canSeeYiyi;
    }

    public String getCanShowFen() {
        return canShowFen;
    }

    public void setCanShowFen(String canShowFen) {
        this.canShowFen = canShowFen;
    }

    public String getCanLiwu() {
        // Uses blankj StringUtils.isEmpty, so a null or "" value comes back as "", and a check
        // such as "1".equals(getCanLiwu()) works without a null guard.
        if(StringUtils.isEmpty(canLiwu)){
            return "";
        }
        return canLiwu;
    }

    public void setCanLiwu(String canLiwu) {
        this.canLiwu = canLiwu;
    }

    public String getCanZhiDing() {
        // The same rule applies here: a missing value reads as "", which per the flag description
        // counts as "other", that is, allowed.
        if(StringUtils.isEmpty(canZhiDing)){
            return "";
        }
        return canZhiDing;
    }

    public void setCanZhiDing(String canZhiDing) {
        this.canZhiDing = canZhiDing;
    }

    public String getCanShop() {
        if(StringUtils.isEmpty(canShop)){
            return "";
        }
        return canShop;
    }

    public void setCanShop(String canShop) {
        this.canShop = canShop;
    }
}
