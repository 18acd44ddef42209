// Stand-in for the NetEase IM SDK (not served here): an IM user's profile.
package com.netease.nimlib.sdk.uinfo.model;

public class NimUserInfo implements UserInfo {
    private final String account, name;

    public NimUserInfo(String account, String name) {
        this.account = account;
        this.name = name;
    }

    @Override
    public String getAccount() {
        return account;
    }

    @Override
    public String getName() {
        return name;
    }
}
