/*
 * Persists login data, user settings and several credential strings in a private
 * shared-preferences file named yyplat, using the context held by YChatCache. Objects are stored
 * as fastjson strings and parsed back on read. Every value passes through saveString and
 * getString, so a read returns null when its key was never written. Writes use commit, which saves
 * synchronously before returning.
 */
package cn.mivetia.yyny.component.ychat.config.preference;

import android.content.Context;
import android.content.SharedPreferences;

import cn.mivetia.yyny.common.network.model.newychat.LoginData;
import cn.mivetia.yyny.common.network.model.newychat.YChatUserSetting;
import cn.mivetia.yyny.component.ychat.YChatCache;

import com.alibaba.fastjson.JSON;
import com.aliyun.common.utils.StringUtils;

public class Preferences {
    private static final String KEY_NEW_YX_LOGINDATA = "loginData";
    private static final String KEY_USER_SETTING = "setting";
    private static final String KEY_USER_ACCOUNT = "account";
    private static final String KEY_USER_TOKEN = "token";
    private static final String KEY_USER_VOUCHER = "voucher";
    private static final String KEY_PLAT_TOKEN = "plat_token";
    private static final String KEY_TO = "to";

    public static void saveNewYXLoginData(LoginData loginData) {
        saveString(KEY_NEW_YX_LOGINDATA, JSON.toJSONString(loginData));
    }

    /**
     * Returns null instead of a partial object when the stored JSON is empty or lacks an account,
     * an account id or an IM token, so a null result covers both absent and incomplete login data.
     */
    public static LoginData getNewYXLoginData() {
        String json = getString(KEY_NEW_YX_LOGINDATA);
        if (StringUtils.isEmpty(json)) {
            return null;
        }
        LoginData loginData = JSON.parseObject(json, LoginData.class);
        if (loginData == null || loginData.account == null || loginData.account.id == null || StringUtils.isEmpty(loginData.imToken)) {
            return null;
        }
        return loginData;
    }

    /**
     * Clears by writing an empty string rather than removing the key; getNewYXLoginData treats
     * that empty value as absent.
     */
    public static void clearNewYChatLoginData(){
        saveString(KEY_NEW_YX_LOGINDATA, "");
    }

    public static void saveNewYChatUserSetting(YChatUserSetting setting) {
        saveString(KEY_USER_SETTING, JSON.toJSONString(setting));
    }

    /**
     * Unlike the login data, the parsed setting is not checked for missing fields.
     */
    public static YChatUserSetting getNewYChatUserSetting() {
        String json = getString(KEY_USER_SETTING);
        if (StringUtils.isEmpty(json)) {
            return null;
        }
        return JSON.parseObject(json, YChatUserSetting.class);
    }

    public static void saveUserAccount(String account) {
        saveString(KEY_USER_ACCOUNT, account);
    }

    public static String getUserAccount() {
        return getString(KEY_USER_ACCOUNT);
    }

    public static void saveUserToken(String token) {
        saveString(KEY_USER_TOKEN, token);
    }

    public static String getUserToken() {
        return getString(KEY_USER_TOKEN);
    }
    public static void saveUserVoucher(String voucher) {
        saveString(KEY_USER_VOUCHER, voucher);
    }

    public static String getUserVoucher() {
        return getString(KEY_USER_VOUCHER);
    }

    public static void savePlatToken(String token) {
        saveString(KEY_PLAT_TOKEN, token);
    }

    public static String getPlatToken() {
        return getString(KEY_PLAT_TOKEN);
    }

    public static void saveTo(String to) {
        saveString(KEY_TO, to);
    }

    public static String getTo() {
        return getString(KEY_TO);
    }

    /**
     * commit writes synchronously on the calling thread, so each save blocks until the file is
     * written; a null value removes the key.
     */
    private static void saveString(String key, String value) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putString(key, value);
        editor.commit();
    }

    private static String getString(String key) {
        return getSharedPreferences().getString(key, null);
    }

    /**
     * Package-visible and fetched anew on every call; it needs YChatCache to already hold a
     * context.
     */
    static SharedPreferences getSharedPreferences() {
        return YChatCache.getContext().getSharedPreferences("yyplat", Context.MODE_PRIVATE);
    }
}
