// Stand-in for NIM UIKit (a modified copy, never published): the kit's entry points on the
// stand-in IM SDK; the screens it opens are the plain StandInScreen.
package com.netease.nim.uikit.api;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.netease.nim.uikit.StandInScreen;
import com.netease.nim.uikit.api.model.location.LocationProvider;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.api.model.team.ITeamProvider;
import com.netease.nim.uikit.api.model.user.IUserInfoProvider;
import com.netease.nim.uikit.business.contact.core.item.ContactItem;
import com.netease.nim.uikit.business.contact.selector.activity.ContactSelectActivity;
import com.netease.nim.uikit.business.session.activity.MessageActivity;
import com.netease.nim.uikit.business.session.module.MsgRevokeFilter;
import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StandIn;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.team.TeamServiceImpl;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.netease.nimlib.sdk.uinfo.UserServiceImpl;

import java.util.ArrayList;
import java.util.List;

public class NimUIKit {
    private static Context context;
    private static String account;

    public static void init(Context ctx, UIKitOptions options) {
        context = ctx.getApplicationContext();
        NimUIKitImpl.setOptions(options);
    }

    public static Context getContext() {
        return context;
    }

    public static void login(LoginInfo info, RequestCallback<LoginInfo> callback) {
        NIMClient.getService(AuthService.class).login(info).setCallback(new RequestCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo param) {
                setAccount(param.getAccount());
                callback.onSuccess(param);
            }

            @Override
            public void onFailed(int code) {
                callback.onFailed(code);
            }

            @Override
            public void onException(Throwable exception) {
                callback.onException(exception);
            }
        });
    }

    public static void setAccount(String acc) {
        account = acc;
    }

    public static String getAccount() {
        return account;
    }

    public static void setLocationProvider(LocationProvider provider) {
        NimUIKitImpl.setLocationProvider(provider);
    }

    public static void setMsgRevokeFilter(MsgRevokeFilter filter) {
        NimUIKitImpl.setMsgRevokeFilter(filter);
    }

    public static IUserInfoProvider getUserInfoProvider() {
        return UserServiceImpl::get;
    }

    public static ITeamProvider getTeamProvider() {
        return (teamId, callback) -> {
            List<TeamMember> members = TeamServiceImpl.members(teamId);
            StandIn.post(() -> callback.onResult(members != null, members, members != null ? 200 : 404));
        };
    }

    public static void startP2PSession(Context ctx, String account) {
        MessageActivity.start(ctx, account, SessionTypeEnum.P2P, UserInfoHelper.getUserDisplayName(account));
    }

    public static void setCommonP2PSessionCustomization(SessionCustomization customization) {
        MessageActivity.setCustomization(SessionTypeEnum.P2P, customization);
    }

    public static void setCommonTeamSessionCustomization(SessionCustomization customization) {
        MessageActivity.setCustomization(SessionTypeEnum.Team, customization);
    }

    /** Offers the team's members that the option's filter keeps. */
    public static void startContactSelector(Context ctx, ContactSelectActivity.Option option, int requestCode) {
        // The screen only lists the kept accounts and sets no result, so the caller gets a cancel
        // with no RESULT_DATA, unlike the kit's selector, which returns the picked accounts.
        ArrayList<String> accounts = new ArrayList<>();
        List<TeamMember> members = TeamServiceImpl.members(option.teamId);
        if (members != null) {
            for (TeamMember m : members) {
                if (option.itemFilter == null || !option.itemFilter.filter(new ContactItem(m::getAccount))) accounts.add(m.getAccount());
            }
        }
        ((Activity) ctx).startActivityForResult(StandInScreen.intent(ctx, StandInScreen.class, option.title, TextUtils.join(", ", accounts))
                .putStringArrayListExtra("accounts", accounts).putExtra("maxSelectNum", option.maxSelectNum), requestCode);
    }
}
