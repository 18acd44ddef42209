package cn.mivetia.yyny.component.ychat;

import android.content.Context;

// Chat (YChat) state of the running app: the application context, the logged-in account and its
// type ("kefu"/"normal"), and the host backend token (btoken).
public class YChatCache {

    private static Context context;
    private static String account;
    private static String btoken;
    private static String yChatAccidType;

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context context) {
        // Keeps the application context, so an activity passed in is not held.
        YChatCache.context = context.getApplicationContext();
    }

    public static String getAccount() {
        return account;
    }

    public static void setAccount(String account) {
        YChatCache.account = account;
    }

    /**
     * null until setBtoken; the request header is then sent as "".
     */
    public static String getBtoken() {
        return btoken;
    }

    public static void setBtoken(String btoken) {
        YChatCache.btoken = btoken;
    }

    public static void setYChatAccidType(String type) {
        yChatAccidType = type;
    }
}
