/*
 * Keeps user details in a SharedPreferences file named UserInfo, with a static in-memory copy for
 * most fields. Each put method updates the copy and the stored value together. Each get method
 * rereads storage only while its copy is null or empty, so once the copy holds something, values
 * written to the file by other means are not seen. The IM account and token have no copy and are
 * always read from storage. getUserMoney falls back to "0", and the avatar, name and token getters
 * fall back to an empty string.
 */
package com.torrator.yitoplib.commin;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;

public class UserInfo {

    /**
     * Filled on the first getSp call and reused afterwards.
     */
    public static SPUtils spUtils = null;

    public static SPUtils getSp() {
        if (spUtils == null)
            spUtils = SPUtils.getInstance("UserInfo");
        return spUtils;
    }

    /**
     * Written by isUser(boolean) and overwritten on every read, so the stored flag decides the
     * result.
     */
    private static boolean isUser = false;

    public static void isUser(boolean isUser) {
        UserInfo.isUser = isUser;
        getSp().put("is_user", isUser);
    }

    /**
     * Reads storage on every call, unlike the cached string getters.
     */
    public static boolean isUser() {
        isUser = getSp().getBoolean("is_user");
        return isUser;
    }

    /**
     * These public caches can be assigned directly, which skips storage; a non-empty value is then
     * returned without reading the file.
     */
    public static String appKey;

    public static void putAppKey(String appKey) {
        UserInfo.appKey = appKey;
        getSp().put("appkey", UserInfo.appKey);
    }

    public static String getAppKey() {
        if (StringUtils.isEmpty(appKey))
            UserInfo.appKey = getSp().getString("appkey");
        return appKey;
    }

    public static String uid;

    public static void putUid(String uid) {
        UserInfo.uid = uid;
        getSp().put("uid", uid);
    }

    public static String getUid() {
        if (StringUtils.isEmpty(uid))
            UserInfo.uid = getSp().getString("uid");
        return uid;
    }

    public static String uMoney;

    public static void putUserMoney(String uMoney) {
        UserInfo.uMoney = uMoney;
        getSp().put("uMoney", uMoney);
    }

    /**
     * With nothing cached and nothing stored this gives "0"; a stored "12.5" is cached and
     * returned.
     */
    public static String getUserMoney() {
        if (StringUtils.isEmpty(uMoney))
            UserInfo.uMoney = getSp().getString("uMoney");
        if (StringUtils.isEmpty(uMoney))
            return "0";
        return UserInfo.uMoney;
    }

    public static String getImAccount() {
        return getSp().getString("ImAccount");
    }

    public static String getImToken() {
        // The only getter here with an explicit empty-string default.
        return getSp().getString("ImToken", "");
    }

    public static void putImAccount(String account) {
        getSp().put("ImAccount", account);
    }

    public static void putImToken(String token) {
        getSp().put("ImToken", token);
    }

    public static String userAvatar;

    public static void putUserAvatar(String userAvatar) {
        UserInfo.userAvatar = userAvatar;
        getSp().put("userAvatar", userAvatar);
    }

    public static String getUserAvatar() {
        if (StringUtils.isEmpty(userAvatar))
            UserInfo.userAvatar = getSp().getString("userAvatar");
        if (StringUtils.isEmpty(UserInfo.userAvatar))
            return "";
        return UserInfo.userAvatar;
    }


    public static String userName;

    public static void putUserName(String userName) {
        UserInfo.userName = userName;
        getSp().put("userName", userName);
    }

    public static String getUserName() {
        if (StringUtils.isEmpty(userName))
            UserInfo.userName = getSp().getString("userName");
        if (StringUtils.isEmpty(UserInfo.userName))
            return "";
        return UserInfo.userName;
    }


    public static String token;

    public static void putToken(String token) {
        UserInfo.token = token;
        getSp().put("uToken", token);
    }

    public static String getToken() {
        if (StringUtils.isEmpty(token))
            UserInfo.token = getSp().getString("uToken");
        if (StringUtils.isEmpty(UserInfo.token))
            return "";
        return UserInfo.token;
    }

    /**
     * Putting empty strings first resets the static caches, which getSp().clear() alone would
     * leave stale; isUser keeps its cached value until it is read again.
     */
    public static void clear() {
        UserInfo.putUserMoney("");
        UserInfo.putUserAvatar("");
        UserInfo.putUserName("");
        UserInfo.putImToken("");
        UserInfo.putImAccount("");
        UserInfo.putAppKey("");
        UserInfo.putUid("");
        UserInfo.putToken("");
        getSp().clear();
    }
}
