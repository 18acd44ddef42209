/*
 * Tells whether the build targets the test server by comparing the fixed ServerEnvs choice with
 * TEST.
 */
package cn.mivetia.yyny.component.ychat.config;


public final class ServerConfig {
    public static boolean testServer() {
        return ServerEnvs.SERVER == ServerEnv.TEST;
    }

    public enum ServerEnv {
        TEST("t"),
        PRE_REL("p"),
        REL("r");

        String tag;

        ServerEnv(String tag) {
            this.tag = tag;
        }
    }
}
