/*
 * Sets up the app's modules once per process when the application starts. It stores the
 * application context for chat state and starts the live and customer-service SDKs. It registers
 * the extra buttons of the one-to-one and team chat panels with the NIM UI kit, initialises short
 * video and red packets, and registers the handler for messages from the uni-app page.
 */
package cn.mivetia.yyny.component.application;

import cn.mivetia.puqu.R;
import cn.mivetia.yyny.common.config.ychat.NIMConfig;
import cn.mivetia.yyny.common.handler.YYPlatMsgRegistHandler;
import cn.mivetia.yyny.component.application.model.OtherAppNotice;
import cn.mivetia.yyny.component.fashion.RecordingVideoActivity;
import cn.mivetia.yyny.component.ychat.YChatCache;
import cn.mivetia.yyny.component.ychat.redpacket.YXRedPacketClient;
import cn.mivetia.yyny.component.ychat.session.action.AckMessageAction;
import cn.mivetia.yyny.component.ychat.session.action.FileAction;
import cn.mivetia.yyny.component.ychat.session.action.GuessAction;
import cn.mivetia.yyny.component.ychat.session.action.RedPacketAction;
import cn.mivetia.yyny.component.ychat.session.action.SnapChatAction;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.torrator.yitoplib.BaseApp;
import com.torrator.yitoplib.Yiyi;

import java.util.ArrayList;
import java.util.Arrays;

public class YYPlatApplication extends BaseApp {

    /** 外部App启动时传入的数据 */
    public static OtherAppNotice notice;

    @Override
    public void onCreate() {
        super.onCreate();
        YChatCache.setContext(this);
        // 直播模块、客服
        Yiyi.init(this, NIMConfig.APP_KEY);
        Yiyi.initUnicorn(this, getString(R.string.qiyu_app_key));
        // 聊天面板的扩展按钮
        SessionCustomization p2p = new SessionCustomization();
        // The list order is the order passed to the kit. Team panels get the read-receipt action
        // and no snap-chat action; one-to-one panels get the reverse.
        p2p.actions = new ArrayList<>(Arrays.asList(new FileAction(), new GuessAction(), new RedPacketAction(), new SnapChatAction()));
        NimUIKit.setCommonP2PSessionCustomization(p2p);
        SessionCustomization team = new SessionCustomization();
        team.actions = new ArrayList<>(Arrays.asList(new AckMessageAction(), new FileAction(), new GuessAction(), new RedPacketAction()));
        NimUIKit.setCommonTeamSessionCustomization(team);
        // 短视频、红包
        RecordingVideoActivity.initApp(this);
        YXRedPacketClient.init(this);
        // 注册uniapp消息处理
        new YYPlatMsgRegistHandler(this);
    }
}
