/*
 * Read-only holder of one fan's image, name, userFenZhi and sex strings; the class has no setters.
 */
package com.torrator.yitoplib.bean;

/**
 * A fan of an anchor (getLiveManFollow.userList, getUserFollowList.userFollowList). Sex "1" is male.
 */
public class HomeFansBean {
    private String userImg;
    private String userName;
    private String userFenZhi;
    /**
     * Starts as an empty string, so getUserSex gives "" rather than null when nothing fills it.
     */
    private String userSex = "";

    public String getUserImg() {
        return userImg;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserFenZhi() {
        return userFenZhi;
    }

    public String getUserSex() {
        return userSex;
    }
}
