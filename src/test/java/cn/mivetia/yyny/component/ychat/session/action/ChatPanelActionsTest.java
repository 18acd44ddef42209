/*
 * Drives the app's panel buttons inside a real kit session. A P2P session is reached through a
 * live anchor's card, and team sessions are opened with MessageActivity.start. click() finds a
 * button by its label among the direct children of the session's content root, and opened() runs a
 * started screen and passes its result back to the session. Each action is checked by the message
 * it adds to MsgServiceImpl.sent, by the page event it posts, or by the toast it shows; messages
 * accumulate, so later checks index further into sent.
 */
package cn.mivetia.yyny.component.ychat.session.action;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import cn.mivetia.yyny.R;

import cn.mivetia.yyny.component.ychat.YChatCache;
import cn.mivetia.yyny.component.ychat.redpacket.YXRedPacketClient;
import cn.mivetia.yyny.component.ychat.session.activity.SendAckMsgActivity;
import cn.mivetia.yyny.component.ychat.session.extension.GuessAttachment;

import com.absir.uniplugin.AbCenter;
import com.netease.nim.uikit.business.session.activity.MessageActivity;
import com.netease.nim.uikit.common.media.model.GLImage;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MsgServiceImpl;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.TeamServiceImpl;
import com.netease.nim.uikit.api.NimUIKit;
import com.torrator.yitoplib.ui.live.PlayLiveAct;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import standin.AppTest;

/** The app's chat panel actions, run from their buttons in a session the kit opens. */
public class ChatPanelActionsTest extends AppTest {

    /**
     * Assigned by each test before click() or opened() run, since both read it.
     */
    private Activity session;

    /** Clicks the session's button with this word. */
    private void click(String word) {
        // Only direct children of the first content child are searched; a button nested deeper is
        // not found.
        ViewGroup panel = (ViewGroup) ((ViewGroup) session.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < panel.getChildCount(); i++) {
            if (panel.getChildAt(i) instanceof Button && word.equals(((Button) panel.getChildAt(i)).getText().toString())) {
                panel.getChildAt(i).performClick();
                return;
            }
        }
        // Naming the missing word makes the failure show which action the session lacks.
        throw new AssertionError("no " + word);
    }

    /** Opens the screen the action started, and hands its result back to the session. */
    private Activity opened(int requestCode, java.util.function.Consumer<Activity> use) throws Exception {
        // Consumes the next request and checks its code before launching, so a wrong action fails
        // early.
        ShadowActivity.IntentForResult r = shadowOf(session).getNextStartedActivityForResult();
        assertEquals(requestCode, r.requestCode);
        Activity screen = launch(r.intent);
        use.accept(screen);
        // The screen's own result code and intent are forwarded unchanged, so the session sees
        // whatever the screen set.
        shadowOf(session).receiveResult(r.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        return screen;
    }

    private static View child(Activity a, int i) {
        return ((ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(i);
    }

    @Test
    public void theAnchorCardsPrivateChatShowsTheOneToOneActions() throws Exception {
        List<String> page = new ArrayList<>();
        AbCenter.ME().reg("postMessage", (e, d) -> page.add(d));
        File f = new File(android.os.Environment.getExternalStorageDirectory(), "notes.txt");
        f.getParentFile().mkdirs();
        f.createNewFile();
        PlayLiveAct act = enter("3001");
        // Tapping the anchor's user area opens a card dialog that fills in later; the wait is for
        // its fan count label before the chat button is used.
        page(act).getView().findViewById(com.torrator.yitoplib.R.id.ll_user).performClick();
        waitFor(() -> texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("粉丝:"));
        ShadowDialog.getLatestDialog().findViewById(com.torrator.yitoplib.R.id.tv_chat).performClick();
        session = launch(nextStarted());
        // The private session ends with exactly these four action labels in this order.
        assertTrue(texts(session), texts(session).endsWith("文件\n猜拳\n红包\n阅后即焚\n"));

        click("猜拳");
        IMMessage m = MsgServiceImpl.sent.get(0);
        // Anchor 3001's chat goes to account a2001; the expected content is built from the
        // message's own attachment value, so the check holds whatever the guess turns out to be.
        assertEquals("a2001 P2P " + ((GuessAttachment) m.getAttachment()).getValue().getDesc(), m.getSessionId() + " " + m.getSessionType() + " " + m.getContent());

        click("文件");
        // 1 << 8 | 3 is 259, because shifts bind tighter than |; the browser's second child is its
        // list, and item 0 picks the first entry, after notes.txt was created in external storage.
        opened(1 << 8 | 3, browser -> ((ListView) child(browser, 1)).performItemClick(null, 0, 0));
        m = MsgServiceImpl.sent.get(1);
        assertEquals("a2001 file", m.getSessionId() + " " + m.getMsgType());

        click("阅后即焚");
        Dialog choice = ShadowDialog.getLatestDialog();
        // The choice dialog lists text and then image, so child 1 below is the image option.
        assertTrue(texts(choice.getWindow().getDecorView()).endsWith("文字\n图片\n"));
        ((ViewGroup) ((ViewGroup) choice.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(session).getNextStartedActivityForResult();
        // 4 << 8 | 1 is 1025.
        assertEquals("Image picker " + (4 << 8 | 1), picker.intent.getStringExtra("screen") + " " + picker.requestCode);
        ArrayList<GLImage> picked = new ArrayList<>(Collections.singletonList(new GLImage("/sdcard/pic.jpg", "image/jpeg")));
        shadowOf(session).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("extra_result_items", picked));
        m = MsgServiceImpl.sent.get(2);
        // The image goes out as a P2P image with snapchat=true in its remote extension, which
        // makes three messages so far; its attachment keeps the file's base name.
        assertEquals("a2001 P2P image {snapchat=true} 3", m.getSessionId() + " " + m.getSessionType() + " " + m.getMsgType() + " " + m.getRemoteExtension() + " " + MsgServiceImpl.sent.size());
        assertTrue(m.getAttachment().toJson(false).contains("\"name\":\"pic.jpg\""));

        // Child 0 is the text option, which opens an input dialog.
        click("阅后即焚");
        ((ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.snapChat_text_edit)).setText("v4 阅后即焚");
        input.findViewById(R.id.snapChat_text_send).performClick();
        m = MsgServiceImpl.sent.get(3);
        // The text message carries the same snapchat flag, the count reaches four, and the input
        // dialog has closed after sending.
        assertEquals("a2001 P2P text v4 阅后即焚 {snapchat=true} 4 false", m.getSessionId() + " " + m.getSessionType() + " " + m.getMsgType() + " " + m.getContent()
                + " " + m.getRemoteExtension() + " " + MsgServiceImpl.sent.size() + " " + input.isShowing());

        click("红包");
        // Instead of an IM message, the red packet button posts a yxRoute event to the page, with
        // JSON naming the target and scene, and then finishes the session.
        assertTrue(page.toString(), page.get(0).startsWith("yxRoute,redpack_action|{") && page.get(0).endsWith("\"target\":\"a2001\",\"scene\":\"p2p\"}"));
        assertTrue(session.isFinishing());
    }

    private void teamSession(String teamId) throws Exception {
        MessageActivity.start(app(), teamId, SessionTypeEnum.Team, teamId);
        session = launch(nextStarted());
        // Team sessions show the read-receipt button ahead of the three other actions.
        assertTrue(texts(session).endsWith("已读回执\n文件\n猜拳\n红包\n"));
    }

    @Test
    public void aTeamSendsAReadReceiptUnlessItIsBig() throws Exception {
        TeamServiceImpl.putTeam("t1", "Team One", "1001", "1002");
        teamSession("t1");
        click("已读回执");
        // 1 << 8 | 8 is 264; on the input screen the second child is the text field and the third
        // is the send button.
        opened(1 << 8 | 8, input -> {
            assertEquals(SendAckMsgActivity.class, input.getClass());
            ((EditText) child(input, 1)).setText("明天开会");
            child(input, 2).performClick();
        });
        IMMessage m = MsgServiceImpl.sent.get(0);
        assertEquals("t1 Team 明天开会", m.getSessionId() + " " + m.getSessionType() + " " + m.getContent());

        // 101 members, u0 to u100, are over the limit, so the button only shows a toast.
        String[] many = new String[101];
        for (int i = 0; i < many.length; i++) many[i] = "u" + i;
        TeamServiceImpl.putTeam("big", "Big", many);
        teamSession("big");
        click("已读回执");
        assertEquals("已读回执适用于小于100人的群", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void redPacketDialogOpensForTheLoggedInUser() throws Exception {
        teamSession("t1");
        View anchor = session.findViewById(android.R.id.content);
        YXRedPacketClient.startOpenRpDialog(session, anchor, SessionTypeEnum.P2P, "hb1");
        // With no logged-in user, the call shows no popup.
        assertNull(shadowOf(app()).getLatestPopupWindow());
        YChatCache.setAccount("1001");
        // Login goes through the kit with an empty callback; idling the main looper lets it
        // complete before the second attempt.
        NimUIKit.login(new LoginInfo("1001", "im-1001"), new RequestCallbackWrapper<LoginInfo>() {
            @Override
            public void onResult(int code, LoginInfo result, Throwable exception) {
            }
        });
        shadowOf(getMainLooper()).idle();
        YXRedPacketClient.startOpenRpDialog(session, anchor, SessionTypeEnum.P2P, "hb1");
        PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // performClick returns true only when a click listener ran, which shows the open button is
        // wired up; the popup stays open afterwards.
        assertTrue(popup.getContentView().findViewById(R.id.red_packet_open_bnt).performClick());
        assertTrue(popup.isShowing());
    }
}
