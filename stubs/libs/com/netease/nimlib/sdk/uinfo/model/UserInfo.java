// Stand-in for the NetEase IM SDK (not served here): a user's public profile.
package com.netease.nimlib.sdk.uinfo.model;

public interface UserInfo {
    String getAccount();

    String getName();
}
