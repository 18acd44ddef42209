// Stand-in for the NetEase IM SDK (not served here): the login status of the IM client.
package com.netease.nimlib.sdk;

public enum StatusCode {
    UNLOGIN, LOGINED, KICKOUT;

    /** The SDK gives up logging in by itself (kicked out); the app must log in again. */
    public boolean wontAutoLogin() {
        return this == KICKOUT;
    }
}
