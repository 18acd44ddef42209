/*
 * Pins the server environment to REL, so testServer returns false.
 */
package cn.mivetia.yyny.component.ychat.config;


final class ServerEnvs {
    final static ServerConfig.ServerEnv SERVER = ServerConfig.ServerEnv.REL;
}
