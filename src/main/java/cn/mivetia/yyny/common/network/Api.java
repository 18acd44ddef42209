package cn.mivetia.yyny.common.network;

import cn.mivetia.yyny.common.config.Env;

// The host backend's paths; OkHttpManager resolves a relative path against baseUrl.
public class Api {

    // A setting: the tests and the start point it at the stand-in backend.
    public static String baseUrl = Env.current == Env.EnvScene.PRODUCT.scene ? "http://yyplat.example" : "http://yyplat-test.example";

    /**
     * These paths have no leading slash, because OkHttpManager.url puts the "/" between baseUrl
     * and the path. A value starting with "http" is used as is.
     */
    public static final String YX_LOGIN_DATA = "ychat/loginData";
    public static final String YX_NEW_REFRESH_IMTOKEN = "ychat/refreshImToken";
    public static final String YX_AUTO_VIDEO = "ychat/autoVideo";
    public static final String YX_CUSTOMER_SERVICE = "ychat/customerService";
    public static final String YZB_ROOM_LIVE_ID = "yzb/getLiveByRoomId";
}
