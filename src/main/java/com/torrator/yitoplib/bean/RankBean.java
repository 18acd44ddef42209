/*
 * Read-only holder of one ranked viewer's id, name, image, userFenZhi, sex and totalYiyiCount, all
 * as strings; the class has no setters.
 */
package com.torrator.yitoplib.bean;

/**
 * A viewer in the gift ranking (RankAllBean day/week/total lists). Sex "1" is male.
 */
public class RankBean {
    private String userId;
    private String userName;
    private String userImg;
    private String userFenZhi;
    private String userSex;
    /**
     * Held as text like the other fields, so any ordering by this count must parse it first.
     */
    private String totalYiyiCount;

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserImg() {
        return userImg;
    }

    public String getUserFenZhi() {
        return userFenZhi;
    }

    public String getUserSex() {
        return userSex;
    }

    public String getTotalYiyiCount() {
        return totalYiyiCount;
    }
}
