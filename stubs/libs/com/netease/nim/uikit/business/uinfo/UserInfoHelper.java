// Stand-in for NIM UIKit (not served here): a user's name from the profile, else the account.
package com.netease.nim.uikit.business.uinfo;

import android.text.TextUtils;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

public class UserInfoHelper {
    public static String getUserName(String account) {
        UserInfo info = NimUIKit.getUserInfoProvider().getUserInfo(account);
        return info == null || TextUtils.isEmpty(info.getName()) ? account : info.getName();
    }

    public static String getUserDisplayName(String account) {
        return getUserName(account);
    }
}
