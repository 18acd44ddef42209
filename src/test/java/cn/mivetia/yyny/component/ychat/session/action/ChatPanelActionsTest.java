package cn.mivetia.yyny.component.ychat.session.action;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import cn.mivetia.yyny.R;

import cn.mivetia.yyny.component.ychat.YChatCache;
import cn.mivetia.yyny.component.ychat.config.preference.Preferences;
import cn.mivetia.yyny.component.ychat.redpacket.YXRedPacketClient;
import cn.mivetia.yyny.component.ychat.session.activity.SendAckMsgActivity;
import cn.mivetia.yyny.component.ychat.session.extension.GuessAttachment;

import com.absir.uniplugin.AbCenter;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.business.session.module.Container;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MsgServiceImpl;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.TeamServiceImpl;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import standin.AppTest;

/** The kit's input panel places each action in a session (index, container) and routes results by the low byte. */
public class ChatPanelActionsTest extends AppTest {

    private Activity session;

    private <T extends BaseAction> T inSession(T action, String to, SessionTypeEnum type) throws Exception {
        if (type == SessionTypeEnum.Team) NimUIKit.startTeamSession(app(), to);
        else NimUIKit.startP2PSession(app(), to);
        session = launch(nextStarted());
        action.setContainer(new Container(session, to, type));
        action.setIndex(2);
        return action;
    }

    private static int requestCode;

    /** The panel hands the screen's result to the action that opened it (request code's low byte). */
    private static void handOn(BaseAction action, Activity screen) {
        action.onActivityResult(requestCode & 0xff, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    private Activity opened() throws Exception {
        org.robolectric.shadows.ShadowActivity.IntentForResult r = shadowOf(session).getNextStartedActivityForResult();
        requestCode = r.requestCode;
        return launch(r.intent);
    }

    @Test
    public void ackMessageSendsTheTextWithAReceipt() throws Exception {
        TeamServiceImpl.putTeam("t1", "Team One", "1001", "1002");
        AckMessageAction ack = inSession(new AckMessageAction(), "t1", SessionTypeEnum.Team);
        ack.onClick();
        Activity input = opened();
        assertEquals(SendAckMsgActivity.class, input.getClass());
        assertEquals(3 << 8 | 8, requestCode);
        ((EditText) ((ViewGroup) ((ViewGroup) input.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1)).setText("明天开会");
        ((ViewGroup) ((ViewGroup) input.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(2).performClick();
        handOn(ack, input);
        IMMessage m = MsgServiceImpl.sent.get(0);
        assertEquals("t1 Team 明天开会", m.getSessionId() + " " + m.getSessionType() + " " + m.getContent());
    }

    @Test
    public void ackMessageRefusesBigTeams() throws Exception {
        String[] many = new String[101];
        for (int i = 0; i < many.length; i++) many[i] = "u" + i;
        TeamServiceImpl.putTeam("big", "Big", many);
        inSession(new AckMessageAction(), "big", SessionTypeEnum.Team).onClick();
        assertEquals("已读回执适用于小于100人的群", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fileActionSendsTheChosenFile() throws Exception {
        File f = new File(android.os.Environment.getExternalStorageDirectory(), "notes.txt");
        f.getParentFile().mkdirs();
        f.createNewFile();
        FileAction file = inSession(new FileAction(), "1002", SessionTypeEnum.P2P);
        file.onClick();
        Activity browser = opened();
        ((ListView) ((ViewGroup) ((ViewGroup) browser.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1)).performItemClick(null, 0, 0);
        handOn(file, browser);
        IMMessage m = MsgServiceImpl.sent.get(0);
        assertEquals("1002 file", m.getSessionId() + " " + m.getMsgType());
    }

    @Test
    public void guessSendsARockPaperScissors() throws Exception {
        inSession(new GuessAction(), "1002", SessionTypeEnum.P2P).onClick();
        IMMessage m = MsgServiceImpl.sent.get(0);
        GuessAttachment g = (GuessAttachment) m.getAttachment();
        assertEquals(g.getValue().getDesc(), m.getContent());
        assertTrue(g.toJson(true).startsWith("{\"value\":"));
    }

    @Test
    public void redPacketGoesToThePageAndClosesTheChat() throws Exception {
        List<String> page = new ArrayList<>();
        AbCenter.ME().reg("postMessage", (e, d) -> page.add(d));
        Preferences.saveUserAccount("1001");
        inSession(new RedPacketAction(), "t1", SessionTypeEnum.Team).onClick();
        assertEquals("[yxRoute,redpack_action|{\"accid\":\"1001\",\"target\":\"t1\",\"scene\":\"team\"}]", page.toString());
        assertTrue(session.isFinishing());
    }

    @Test
    public void snapChatOffersTextOrImage() throws Exception {
        SnapChatAction snap = inSession(new SnapChatAction(), "1002", SessionTypeEnum.P2P);
        snap.onClick();
        Dialog choice = ShadowDialog.getLatestDialog();
        assertTrue(texts(choice.getWindow().getDecorView()).endsWith("文字\n图片\n"));
        ((ViewGroup) ((ViewGroup) choice.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1).performClick();
        assertEquals("Image picker", shadowOf(session).getNextStartedActivityForResult().intent.getStringExtra("screen"));
    }

    @Test
    public void redPacketDialogOpensForTheLoggedInUser() throws Exception {
        inSession(new GuessAction(), "1002", SessionTypeEnum.P2P);
        View anchor = session.findViewById(android.R.id.content);
        YXRedPacketClient.startOpenRpDialog(session, anchor, SessionTypeEnum.P2P, "hb1");
        assertNull(shadowOf(app()).getLatestPopupWindow());
        YChatCache.setAccount("1001");
        NimUIKit.login(new LoginInfo("1001", "im-1001"), new RequestCallbackWrapper<LoginInfo>() {
            @Override
            public void onResult(int code, LoginInfo result, Throwable exception) {
            }
        });
        shadowOf(getMainLooper()).idle();
        YXRedPacketClient.startOpenRpDialog(session, anchor, SessionTypeEnum.P2P, "hb1");
        PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertTrue(popup.getContentView().findViewById(R.id.red_packet_open_bnt).performClick());
        assertTrue(popup.isShowing());
    }
}
