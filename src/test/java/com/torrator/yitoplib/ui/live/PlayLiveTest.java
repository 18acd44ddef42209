/*
 * Drives the live-room screens through the app under Robolectric: viewer 1001 enters live 3001 of
 * anchor 2001. Each test acts through views, broadcasts, chat-room calls or backend requests, then
 * waits until the page text, the backend's requests and db, or the chat room's members and
 * messages match. Where no view shows the state, the tests read objects such as the page's
 * livePlayManger and its player by field name. Some tests edit backend.db before entering a room
 * so that the page must show that data.
 */
package com.torrator.yitoplib.ui.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.netease.neliveplayer.playerkit.sdk.model.VideoScaleMode;
import com.netease.nimlib.sdk.auth.AuthServiceImpl;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceImpl;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.opensource.svgaplayer.SVGADrawable;
import com.torrator.yitoplib.R;
import com.torrator.yitoplib.Yiyi;
import com.torrator.yitoplib.bean.RightLiveBean;
import com.torrator.yitoplib.commin.UserInfo;
import com.torrator.yitoplib.commin.receiver.PhoneCallStateObserver;
import com.torrator.yitoplib.net.Ip;
import com.torrator.yitoplib.ui.LoginActivity;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.subjects.PublishSubject;

import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.AppTest;
import standin.RoomEndpoints;

public class PlayLiveTest extends AppTest {

    @Test
    public void hostOpensTheRoomAndASwipeMovesToTheNextLive() throws Exception {
        // The anchor's total is set to 40 before entry so that the coin label can be checked
        // against an exact server value.
        backend.find("anchors", "liveManId", "2001").put("liveAllInCount", "40");
        PlayLiveAct act = enter("3001");
        // Entering the room must also log the chat SDK in under the viewer's account.
        assertEquals("1001", AuthServiceImpl.account());
        // The page counts as loaded once the viewer count reads one person, the viewer itself.
        waitFor(() -> texts(page(act).getView()).contains("1人\t观看"));
        String t = texts(page(act).getView());
        // Passing t as the assertion message prints the whole page text when any of the five
        // pieces is missing.
        assertTrue(t, t.contains("主播小美\n") && t.contains("ID:2001") && t.contains("一乙币：40") && t.contains("欢迎光临")
                && t.contains("viewer 加入了直播间！"));
        // The player is reached through the page's livePlayManger, because no view exposes its URL
        // or scale mode.
        Object player = field(field(page(act), "livePlayManger"), "player");
        assertEquals("rtmp://127.0.0.1/live/3001", field(player, "url"));
        // Live 3001 is expected at FULL scale and live 3002 at FIT, so the mode is checked per
        // live.
        assertEquals(VideoScaleMode.FULL, field(player, "mode"));

        ((ViewPager) act.findViewById(R.id.viewpager)).setCurrentItem(1);
        // The wait also needs livePlayManger to be set, because the new page shows the anchor's
        // name before its player exists.
        waitFor(() -> texts(page(act).getView()).contains("主播阿强") && field(page(act), "livePlayManger") != null);
        player = field(field(page(act), "livePlayManger"), "player");
        assertEquals("rtmp://127.0.0.1/live/3002", field(player, "url"));
        assertEquals(VideoScaleMode.FIT, field(player, "mode"));
        // Leaving 3001 must report getOutLive for that live, and the viewers table must then hold
        // only the 3002 row, with the old row gone and no duplicate.
        waitFor(() -> backend.requests.stream().anyMatch(r -> r.startsWith("Api/LiveUser/getOutLive") && r.contains("liveId=3001")));
        assertEquals("[{\"liveId\":\"3002\",\"userId\":\"1001\"}]", backend.db.getJSONArray("viewers").toJSONString());
        // Chat-room membership follows the swipe: the viewer leaves room3001 and joins room3002.
        assertTrue(!ChatRoomServiceImpl.room("room3001").members.containsKey("1001") && ChatRoomServiceImpl.room("room3002").members.containsKey("1001"));

        // back to the kept page: the total is the server's again, not added to the one shown
        ((ViewPager) act.findViewById(R.id.viewpager)).setCurrentItem(0);
        // Waiting for info makes sure the kept page has reloaded before its label is read.
        waitFor(() -> field(page(act), "info") != null && texts(page(act).getView()).contains("主播小美"));
        // The trailing newline pins the label to exactly 40, so a summed 80 or a longer 400 would
        // fail.
        assertTrue(texts(page(act).getView()).contains("一乙币：40\n"));
    }

    @Test
    public void aPhoneCallStopsThePlayerUntilItEnds() throws Exception {
        // a fresh process: no room of an earlier test is left listening
        ((List<?>) field(PhoneCallStateObserver.getInstance(), "observers")).clear();
        PlayLiveAct act = enter("3001");
        Object player = field(field(page(act), "livePlayManger"), "player");
        // Phone-state broadcasts go through the app context. The player's state is compared by
        // name, STOPPED while ringing and PLAYING again after IDLE.
        app().sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING));
        waitFor(() -> "STOPPED".equals(field(player, "state").toString()));
        app().sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_IDLE));
        waitFor(() -> "PLAYING".equals(field(player, "state").toString()));
    }

    @Test
    public void aLiveNotOnShowsTheEndedPicture() throws Exception {
        // The user is set without the usual enter step because live 3003 is expected not to be on
        // show.
        Yiyi.initUser("1001", "shop-1001");
        PlayLiveAct act = open(() -> PlayLiveAct.start(app(), "3003", ""));
        waitFor(() -> page(act) != null && field(page(act), "info") != null);
        ImageView pic = page(act).getView().findViewById(R.id.ic_mask_pic);
        // The image load is looked up under the id named glide_custom_view_target_tag and, when
        // nothing is there, under the view's plain tag.
        Object load = pic.getTag(pic.getResources().getIdentifier("glide_custom_view_target_tag", "id", app().getPackageName()));
        assertEquals(R.drawable.play_live_end, field(load == null ? pic.getTag() : load, "model"));
        // An ended live gets no player manager at all.
        assertNull(field(page(act), "livePlayManger"));
    }

    @Test
    public void anEmptyListClosesAndAnExpiredLoginAsksToLogIn() throws Exception {
        // every live has ended
        for (Object live : backend.db.getJSONArray("lives")) ((JSONObject) live).put("nowBo", "0");
        Yiyi.initUser("1001", "shop-1001");
        PlayLiveAct act = open(() -> PlayLiveAct.start(app(), "9999", ""));
        waitFor(() -> "直播已结束！".equals(ShadowToast.getTextOfLatestToast()) && act.isFinishing());

        // The "expired" token makes the server reject the login, which the room must answer with
        // the login dialog.
        Yiyi.initUser("1001", "expired");
        Yiyi.start();
        // Yiyi.start opens a screen first; it is launched so the room can be opened on top of it.
        launch(nextStarted());
        open(() -> PlayLiveAct.start(app(), "3001", ""));
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog expired = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(texts(expired.getWindow().getDecorView()).contains("您的登录状态已经失效，请重新登录"));
        // The positive button is the one that should lead to the login screen.
        expired.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // the next screen, past the room's permission requests
        Intent[] next = new Intent[1];
        // The one-slot array lets the lambda keep the intent it found; started intents without a
        // component are skipped until one names a screen.
        waitFor(() -> (next[0] = nextStarted()) != null && next[0].getComponent() != null);
        assertEquals(LoginActivity.class.getName(), next[0].getComponent().getClassName());
    }

    @Test
    public void theTopBarTheSidePanelAndTheSingleRoomScreen() throws Exception {
        PlayLiveAct act = enter("3001");
        View v = page(act).getView();
        // Tapping the anchor's row must fetch that anchor's details.
        v.findViewById(R.id.ll_user).performClick();
        waitFor(() -> backend.requests.stream().anyMatch(r -> r.startsWith("Api/Index/getLiveManOne") && r.contains("liveManId=2001")));
        v.findViewById(R.id.iv_focus).performClick();
        waitFor(() -> backend.requests.stream().anyMatch(r -> r.startsWith("Api/Index/followLiveManOne") && r.contains("liveManId=2001")));

        RecyclerView rooms = v.findViewById(R.id.recycler);
        // The side panel is expected to list exactly two rooms, one of them shown under the
        // jewellery label.
        waitFor(() -> rooms.getChildCount() == 2 && texts(v).contains("珠宝"));
        for (int i = 0; i < rooms.getChildCount(); i++) {
            // Row order is not assumed: each row's tag bean is checked and only the 3002 row's
            // picture is tapped.
            if (((RightLiveBean) rooms.getChildAt(i).getTag()).getLiveId().equals("3002")) rooms.getChildAt(i).findViewById(R.id.iv_pic).performClick();
        }
        waitFor(() -> texts(page(act).getView()).contains("主播阿强"));

        // The single-room screen is started from the pager activity, and the intent it starts is
        // launched by hand.
        LivePlayActivity.start(act, "3001");
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = nextStarted()) != null);
        LivePlayActivity single = launch(next[0]);
        assertTrue(texts(single).contains("主播小美\n") && texts(single).contains("ID:2001"));
        // no permission yet, so no player on this screen: a call comes and goes all the same
        assertNull(field(field(single, "livePlayManger"), "player"));
        // Ringing and idle are sent while the player is null; the test only needs them to pass
        // without an exception.
        app().sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING));
        app().sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_IDLE));
        // Idling the main looper delivers both broadcasts before the permission answer below.
        shadowOf(Looper.getMainLooper()).idle();
        // the viewer allows all the screen asks for: the player made on the first answer stays
        RxPermissions.RequestFragment ask = (RxPermissions.RequestFragment) single.getSupportFragmentManager().findFragmentByTag("RxPermissions");
        String[] asked = shadowOf(single).getLastRequestedPermission().requestedPermissions;
        Object[] first = new Object[1];
        ((Map<String, PublishSubject<Permission>>) field(ask, "pending")).get(asked[0])
                .subscribe(p -> first[0] = field(field(single, "livePlayManger"), "player"));
        // An all-zero result array grants every permission, since PERMISSION_GRANTED is 0.
        ask.onRequestPermissionsResult(42, asked, new int[asked.length]);
        // The same instance afterwards shows that the later answers did not build a second player.
        assertTrue(first[0] != null && first[0] == field(field(single, "livePlayManger"), "player"));
    }

    @Test
    public void aLoginThatCannotBeMadeSaysSo() throws Exception {
        // Nothing listens on port 1 of the loopback address, so every request fails to connect.
        Ip.baseUrl = "http://127.0.0.1:1";
        Yiyi.joinLiveRoom("1001", "shop-1001", "3001", "", app());
        waitFor(() -> "直播服务出错，请稍后再试！".equals(ShadowToast.getTextOfLatestToast()));
        // After a failed login no screen may be started.
        assertNull(nextStarted());
    }

    /** The other viewer, fan (1002), says something in room 3001. */
    private void say(String text, Object... ext) {
        // Each message is built in room3001 and sent from account 1002.
        ChatRoomMessage m = ChatRoomMessageBuilder.createChatRoomTextMessage("room3001", text);
        m.setFromAccount("1002");
        Map<String, Object> e = new HashMap<>();
        // ext holds key, value pairs. For example, say("x", "type", 2) gives the extension
        // {type=2}; an odd count would overrun the array.
        for (int i = 0; i < ext.length; i += 2) e.put((String) ext[i], ext[i + 1]);
        // With no pairs, the extension is null rather than an empty map, as a plain chat message
        // would carry.
        m.setRemoteExtension(ext.length == 0 ? null : e);
        ChatRoomServiceImpl.deliver(m);
    }

    private long sent(String text) {
        // The count lets tests check that a message went out exactly once and not zero or two
        // times.
        return ChatRoomServiceImpl.room("room3001").messages.stream().filter(m -> text.equals(m.getContent())).count();
    }

    private void idle(int seconds) {
        // Advances the main looper's clock by that many seconds and runs every task that falls
        // due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Runs the main looper a task (an animation frame) at a time until the condition holds: idle() would end every animation. */
    private void step(Callable<Boolean> condition) throws Exception {
        // The loop is capped at 500 rounds. When the looper is idle it sleeps 10 ms, so wall-clock
        // waits such as danmu spacing can still pass.
        for (int i = 0; i < 500 && !condition.call(); i++) {
            if (shadowOf(Looper.getMainLooper()).isIdle()) Thread.sleep(10);
            else shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // The condition is checked once more, so the test fails here if it never held within the
        // cap.
        assertTrue(condition.call());
    }

    @Test
    public void roomMessagesShowByTheirType() throws Exception {
        PlayLiveAct act = enter("3001");
        View v = page(act).getView();
        // fan enters the live on another phone: the backend seats him in the room (zuojia)
        new OkHttpClient().newCall(new Request.Builder().url(backend.url() + "/Api/LiveUser/liveInto")
                .post(new FormBody.Builder().add("shopUserId", "1002").add("liveId", "3001").build()).build()).execute().close();
        // The backend's seating is expected to show a join line and raise the count to two.
        waitFor(() -> texts(v).contains("fan 加入直播间！") && texts(v).contains("2人\t观看"));
        EnterChatRoomData fan = new EnterChatRoomData("room3001");
        fan.setNick("fan");
        fan.setExtension(Collections.<String, Object>singletonMap("id", "1002"));
        // Fan then enters the chat room with his id in the extension, which is what the room's
        // messages are matched against.
        ChatRoomServiceImpl.enter("1002", fan);
        // The type extension picks how each message shows: 2 join, none plain chat, 5 like, 1
        // gift, 4 danmu and 3 leave, as the waits below check.
        say(" 加入了直播间！", "type", 2);
        say("你好");
        waitFor(() -> texts(v).contains("fan 加入了直播间！") && texts(v).contains("fan:你好"));
        say(" 赞了主播的直播间！", "type", 5);
        // A like must show its line and float exactly one heart.
        step(() -> texts(v).contains("fan 赞了主播的直播间！") && ((List<?>) field(v.findViewById(R.id.divergeView), "items")).size() == 1);
        // Three gifts with giftMoney 1 are expected to raise the anchor's coin label to 3.
        say("gift", "type", 1, "giftName", "玫瑰", "giftId", "1", "giftPic", "", "giftMoney", "1", "count", "3");
        step(() -> texts(v).contains("送出 玫瑰") && texts(v).contains("一乙币：3"));
        say("飞起来", "type", 4);
        step(() -> texts(v).contains("fan:飞起来"));
        say(" 离开了直播间！", "type", 3);
        // The leave message takes the viewer count back down to one.
        waitFor(() -> texts(v).contains("1人\t观看"));

        JSONObject live = backend.find("lives", "liveId", "3001");
        // RoomEndpoints.push sends a goodsDing event for goods 4001 into live 3001, which the page
        // must show.
        RoomEndpoints.push(live, "goodsDing", backend.find("goods", "goodsId", "4001"));
        step(() -> texts(v).contains("翡翠手镯"));
        Thread.sleep(850); // danmus fly at least 800 ms (wall clock) apart
        RoomEndpoints.push(live, "giftPiao", JSONObject.parseObject("{liveGiftName:'跑车',userName:'fan',giftCount:'2',liveGiftId:'2',userId:'1002',userImg:''}"));
        step(() -> texts(v).contains("2个 跑车"));
        // A giftJing event names a gift by id and should start its SVGA animation.
        RoomEndpoints.push(live, "giftJing", "{liveGiftId:'1'}");
        ImageView svga = v.findViewById(R.id.svg_iv);
        step(() -> svga.getDrawable() instanceof SVGADrawable);
        // a second gift waits for the first to finish
        Object first = svga.getDrawable();
        RoomEndpoints.push(live, "giftJing", "{liveGiftId:'2'}");
        // The wait ends either when the drawable changes or when the first animation reaches frame
        // 30. assertSame then proves that it reached frame 30 without being replaced.
        step(() -> svga.getDrawable() != first || (int) field(svga, "frame") == 30);
        assertSame(first, svga.getDrawable());
        // Only after the first animation may the second gift's drawable take over.
        step(() -> svga.getDrawable() != first);
        RoomEndpoints.push(live, "liveOver", "{}");
        waitFor(act::isFinishing);
        // liveOver finishes the room and opens the end page.
        assertEquals(LiveEndAct.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void viewerSendsChatDanmuAndLikes() throws Exception {
        PlayLiveAct act = enter("3001");
        View v = page(act).getView();
        View input = v.findViewById(R.id.smv);
        EditText text = v.findViewById(R.id.et_msg);
        // The message button opens the input panel.
        v.findViewById(R.id.iv_msg).performClick();
        assertEquals(View.VISIBLE, input.getVisibility());
        // Sending with an empty box must show a toast and send nothing.
        v.findViewById(R.id.tv_send).performClick();
        assertEquals("请输入内容！", ShadowToast.getTextOfLatestToast());
        text.setText("大家好");
        v.findViewById(R.id.tv_send).performClick();
        waitFor(() -> texts(v).contains("viewer:大家好"));
        assertEquals(1, sent("大家好"));

        v.findViewById(R.id.iv_msg).performClick();
        // The danmu switch makes the next send a danmu instead of plain chat.
        v.findViewById(R.id.tv_danmu).performClick();
        text.setText("弹幕来了");
        v.findViewById(R.id.tv_send).performClick();
        step(() -> texts(v).contains("viewer:弹幕来了"));
        assertEquals(1, sent("弹幕来了"));
        assertEquals("490", UserInfo.getUserMoney());
        // The local balance and the backend row both read 490, so the charge reached both.
        assertEquals("490", backend.find("users", "userId", "1001").getString("yiyiMoney"));
        // once that danmu has flown, three more take the three lanes at once
        idle(10);
        for (String d : new String[]{"一", "二", "三"}) {
            Thread.sleep(850);
            long at = SystemClock.uptimeMillis();
            say(d, "type", 4);
            step(() -> texts(v).contains(":" + d));
            // Each of the three shows within 500 ms of being sent, so none waits behind another.
            assertTrue(SystemClock.uptimeMillis() - at < 500);
        }

        v.findViewById(R.id.iv_zan).performClick();
        v.findViewById(R.id.iv_zan).performClick();
        // Two taps float two hearts locally.
        assertEquals(2, ((List<?>) field(v.findViewById(R.id.divergeView), "items")).size());
        waitFor(() -> texts(v).contains("viewer 赞了主播的直播间!"));
        // Only one like message reaches the room for both taps.
        assertEquals(1, sent(" 赞了主播的直播间！"));

        idle(10);
        // Mutes the viewer for three seconds.
        ChatRoomServiceImpl.tempMute("room3001", "1001", 3);
        waitFor(() -> "您已被禁言！".equals(ShadowToast.getTextOfLatestToast()));
        // Resetting the toasts makes the next check see only the toast from the tap.
        ShadowToast.reset();
        v.findViewById(R.id.iv_msg).performClick();
        assertEquals("您已被禁言！", ShadowToast.getTextOfLatestToast());
        // While muted, the message button shows the toast again and the input panel stays hidden.
        assertEquals(View.GONE, input.getVisibility());
        // Four seconds outlasts the three-second mute, so the unmute toast has appeared.
        idle(4);
        assertEquals("您已解除禁言", ShadowToast.getTextOfLatestToast());

        ChatRoomServiceImpl.kickOut("room3001");
        waitFor(() -> "您已被移出直播间！".equals(ShadowToast.getTextOfLatestToast()) && act.isFinishing());
    }

    private Dialog card(View v) throws Exception {
        // Opens a new anchor card on each call and waits until its fans label shows, so the card's
        // data has loaded.
        v.findViewById(R.id.ll_user).performClick();
        waitFor(() -> texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("粉丝:"));
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void theAnchorCard() throws Exception {
        PlayLiveAct act = enter("3001");
        View v = page(act).getView();
        // "At" fills the input with "@" and the anchor's name plus a space, and opens the input
        // panel.
        card(v).findViewById(R.id.tv_at_ta).performClick();
        waitFor(() -> v.findViewById(R.id.smv).getVisibility() == View.VISIBLE);
        assertEquals("@主播小美 ", ((EditText) v.findViewById(R.id.et_msg)).getText().toString());
        card(v).findViewById(R.id.tv_chat).performClick();
        // The chat account is the anchor's id with an "a" prefix.
        assertEquals("a2001", nextStarted().getStringExtra("account"));
        card(v).findViewById(R.id.ll_to_home).performClick();
        assertEquals("2001", nextStarted().getStringExtra("userId"));
        card(v).findViewById(R.id.tv_focus).performClick();
        // Following from the card must reach the backend and hide the follow button in the top
        // bar.
        waitFor(() -> backend.follows("1001", "2001") && v.findViewById(R.id.iv_focus).getVisibility() == View.GONE);
    }
}
