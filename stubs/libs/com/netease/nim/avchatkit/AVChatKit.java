// Stand-in for AVChatKit (a modified copy of NetEase's AV-call kit, never published): takes its
// settings and opens the plain call screen (no audio or video) with the call's values as extras.
package com.netease.nim.avchatkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.netease.nim.avchatkit.config.AVChatOptions;
import com.netease.nim.avchatkit.model.ITeamDataProvider;
import com.netease.nim.avchatkit.model.IUserInfoProvider;
import com.netease.nim.avchatkit.teamavchat.activity.TeamAVChatActivity;
import com.netease.nim.uikit.StandInScreen;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;

import java.util.ArrayList;

public class AVChatKit {
    public static void init(AVChatOptions avChatOptions) {
    }

    public static void setContext(Context ctx) {
    }

    public static void setAccount(String acc) {
    }

    public static void setUserInfoProvider(IUserInfoProvider provider) {
    }

    public static void setTeamDataProvider(ITeamDataProvider provider) {
    }

    public static void outgoingCall(Context ctx, String account, String displayName, int callType, int source) {
        ctx.startActivity(call(ctx, account, displayName, callType, source));
    }

    public static void outgoingCall(Context ctx, String vip, String account, String displayName, int callType, int source) {
        ctx.startActivity(call(ctx, account, displayName, callType, source).putExtra("vip", vip));
    }

    public static void outgoingCall(Context ctx, String account, String displayName, int callType, int source, String extra) {
        ctx.startActivity(call(ctx, account, displayName, callType, source).putExtra("extra", extra));
    }

    public static void outgoingH5Call(Activity activity, String account, String displayName, int callType, int source, int requestCode) {
        activity.startActivityForResult(call(activity, account, displayName, callType, source), requestCode);
    }

    public static void outgoingTeamCall(Context ctx, boolean receivedCall, String teamId, String roomName,
                                        ArrayList<String> accounts, String teamName) {
        ctx.startActivity(StandInScreen.intent(ctx, TeamAVChatActivity.class, "Team call", teamName)
                .putExtra("receivedCall", receivedCall).putExtra("teamId", teamId).putExtra("roomName", roomName)
                .putStringArrayListExtra("accounts", accounts));
    }

    private static Intent call(Context ctx, String account, String displayName, int callType, int source) {
        String screen = callType == AVChatType.VIDEO.getValue() ? "Video call" : "Audio call";
        return StandInScreen.intent(ctx, StandInScreen.class, screen, displayName + " (" + account + ")")
                .putExtra("account", account).putExtra("callType", callType).putExtra("source", source);
    }
}
