/*
 * Builds the base API URLs, choosing the test or release host through ServerConfig and adding a
 * chatroom path for chat room calls.
 */
package cn.mivetia.yyny.component.ychat.config;

public class DemoServers {


    private static final String API_SERVER = "https://app.netease.im/api/";

    private static final String API_SERVER_TEST = "http://apptest.netease.im/api/";

    public static String apiServer() {
        return ServerConfig.testServer() ? API_SERVER_TEST : API_SERVER;
    }

    public static String chatRoomAPIServer() {
        return apiServer() + "chatroom/";
    }





}
