/*
 * Keeps the logged-in user's NIM profile and shows a popup, anchored to a view, for opening a red
 * packet. init sets a flag and registers SDK observers; the user-info observer stores the entry
 * for the current account in selfInfo whenever an update batch contains it. startOpenRpDialog
 * depends on init having run: checkValid needs the flag and reloads selfInfo from the UIKit
 * user-info provider, and returns silently when either is missing.
 */
package cn.mivetia.yyny.component.ychat.redpacket;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import cn.mivetia.yyny.R;
import cn.mivetia.yyny.component.ychat.YChatCache;
import cn.mivetia.yyny.component.ychat.config.preference.Preferences;

import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.uinfo.UserServiceObserve;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.zyyoona7.popup.EasyPopup;

import java.util.List;

public class YXRedPacketClient {

    /**
     * Written both by the user-info update observer and by checkValid, so it holds whichever value
     * was stored last.
     */
    private static NimUserInfo selfInfo;

    /**
     * Set once by init and never cleared in this class.
     */
    private static boolean init = false;

    public static void init(Context context) {
        init = true;
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(new Observer<StatusCode>() {
            @Override
            public void onEvent(StatusCode statusCode) {
                if (statusCode == StatusCode.LOGINED) {

                }
            }
        }, true);
        // Registered with true; each update batch is scanned and only the first entry whose
        // account matches the cached account is stored.
        NIMClient.getService(UserServiceObserve.class)
                .observeUserInfoUpdate(new Observer<List<NimUserInfo>>() {
                    @Override
                    public void onEvent(List<NimUserInfo> nimUserInfos) {
                        for (NimUserInfo nimUserInfo : nimUserInfos) {
                            // equals is called on the incoming account, so a null cached account
                            // gives false rather than an exception.
                            if (nimUserInfo.getAccount().equals(YChatCache.getAccount())) {
                                selfInfo = nimUserInfo;
                                break;
                            }
                        }
                    }
                }, true);
    }

    public static void startOpenRpDialog(Context context, View anchorView, SessionTypeEnum sessionType, final String redPacketId) {
        if (!checkValid()) {
            return;
        }
        JSONObject map = new JSONObject();
        map.put("from", Preferences.getUserAccount());
        map.put("token", Preferences.getUserToken());
        map.put("to", Preferences.getTo());
        map.put("hbId", redPacketId);
        map.put("voucher", Preferences.getUserVoucher());
        // Only Team and P2P get a scene value; any other session type leaves the key out.
        if (sessionType == SessionTypeEnum.Team) {
            map.put("scene", "team");
        } else if (sessionType == SessionTypeEnum.P2P) {
            map.put("scene", "p2p");
        }
        LayoutInflater layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = layoutInflater.inflate(R.layout.red_packet_open_dialog, null);
        EasyPopup mEasyPopup = new EasyPopup(context).setContentView(contentView)
                .setFocusAndOutsideEnable(true).setBackgroundDimEnable(true).setDimValue(0.5f);
        ImageView openRedPacket = contentView.findViewById(R.id.red_packet_open_bnt);
        if (openRedPacket != null) {
            openRedPacket.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
        }
        // All offsets are zero, so the popup is placed at the anchor without shifting.
        mEasyPopup.showAtAnchorView(anchorView, 0, 0, 0 , 0);
    }

    private static boolean checkValid() {
        // The assignment inside the condition refreshes selfInfo as a side effect, and
        // short-circuiting skips the provider lookup entirely until init has run.
        return init && (selfInfo = (NimUserInfo) NimUIKit.getUserInfoProvider().getUserInfo(YChatCache.getAccount())) != null;
    }

}
