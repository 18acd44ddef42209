/*
 * Covers the viewer's side: entering through Yiyi.startUser, switching MainAct to its fourth menu
 * tab, and following the entries to focus, history, gifts, messages and settings. Most checks stop
 * at the intent a click started, read through opened() or opens(), without launching the next
 * screen. The sent-gift test seeds the backend first, and the message test feeds an IM message and
 * follows its notification. The settings test logs in by password, fills both caches, clears them
 * and logs out.
 */
package com.torrator.yitoplib.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgServiceImpl;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.torrator.yitoplib.R;
import com.torrator.yitoplib.Yiyi;
import com.torrator.yitoplib.commin.ACache;
import com.torrator.yitoplib.commin.UserInfo;
import com.torrator.yitoplib.commin.im.NIMInitManager;
import com.torrator.yitoplib.ui.LoginActivity;
import com.torrator.yitoplib.ui.MainAct;
import com.torrator.yitoplib.ui.live.LiveHistoryAct;
import com.torrator.yitoplib.ui.live.MyFocusAct;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import standin.AppTest;
import standin.Backend;

/** The viewer's "我的" tab, sent gifts, messages and settings. */
public class ViewerCentreTest extends AppTest {

    /** The viewer enters from the host and opens the "我的" tab. */
    private MainAct mineTab() throws Exception {
        // The host hands over the shop user id and token; the profile request carries both.
        Yiyi.startUser("1001", "shop-1001");
        MainAct main = launch(nextStarted());
        ((ViewGroup) main.findViewById(R.id.ml_menu)).getChildAt(3).performClick();
        // Waits for the tab's profile, loaded over HTTP, before returning.
        waitFor(() -> texts(main).contains("ID:1001"));
        return main;
    }

    /**
     * Returns the intent a click started without launching it, so tests can read extras such as
     * type.
     */
    private Intent opened(Activity a, int id) {
        a.findViewById(id).performClick();
        return nextStarted();
    }

    private String opens(Activity a, int id) {
        return opened(a, id).getComponent().getClassName();
    }

    @Test
    public void mineTabShowsTheViewerAndOpensItsEntries() throws Exception {
        MainAct main = mineTab();
        String shown = texts(main);
        // The name, the number below it and the ID line must appear in this order.
        assertTrue(shown, shown.contains("viewer\n3\nID:1001"));
        assertTrue(backend.requests.contains("Api/UserCenter/getUserInfo?{shopUserId=1001, shopUserToken=shop-1001}"));
        // The sex icon is checked by the resource it was created from.
        assertEquals(R.drawable.ic_sex_m, shadowOf(((android.widget.ImageView) main.findViewById(R.id.iv_sex)).getDrawable()).getCreatedFromResId());
        assertEquals(MyFocusAct.class.getName(), opens(main, R.id.ll_item1));
        assertEquals(LiveHistoryAct.class.getName(), opens(main, R.id.ll_item2));
        assertEquals(SetActivity.class.getName(), opens(main, R.id.iv_set));
        assertEquals(MsgActivity.class.getName(), opens(main, R.id.iv_msg));
        Intent gifts = opened(main, R.id.ll_item3);
        // The viewer's gift list is opened with type 0, the anchor's with type 1.
        assertEquals(0, gifts.getIntExtra("type", -1));
        assertEquals(GiftListAct.class.getName(), gifts.getComponent().getClassName());
    }

    @Test
    public void sentGiftsArePagedWithTheAnchorAndCount() throws Exception {
        // Record i carries gift count i, and only record 11 goes to anchor 2002, so the first two
        // rows read 11 to one anchor and 10 to the other.
        for (int i = 1; i <= 11; i++) {
            backend.db.getJSONArray("giftRecords").add(Backend.obj("giftRecordId", "" + i, "userId", "1001", "liveManId", i == 11 ? "2002" : "2001",
                    "liveId", "3001", "liveGiftId", "1", "liveGiftName", "玫瑰", "liveGiftNum", "" + i, "createTime", "2026-12-13 10:00"));
        }
        GiftListAct list = launch(opened(mineTab(), R.id.ll_item3));
        waitFor(() -> texts(list).contains("送给     主播阿强"));
        String shown = texts(list);
        // The newest record comes first, with the anchor's name and the count; the sent list shows
        // no time, unlike the received list.
        assertTrue(shown, shown.contains("送出礼物\n送给     主播阿强\n11\n送给     主播小美\n10\n") && !shown.contains("2026"));
        RecyclerView rows = list.findViewById(R.id.recycler);
        // Scrolls to the tenth row and lets layout finish before the nested scroll, so the
        // load-more starts from the list's end.
        rows.scrollToPosition(9);
        shadowOf(Looper.getMainLooper()).idle();
        ((SmartRefreshLayout) list.findViewById(R.id.srl)).onNestedScroll(rows, 0, 0, 0, 10);
        waitFor(() -> rows.getAdapter().getItemCount() == 11);
        // Page 2 is requested with the user id alone, with no token.
        assertTrue(backend.requests.contains("Api/UserCenter/getUserGiftRecordList?{shopUserId=1001, page=2}"));
    }

    @Test
    public void messagesScreenOpensFromTheMessageNotification() throws Exception {
        // A P2P text from user 1002 arrives through the message service.
        MsgServiceImpl.receive(MessageBuilder.createTextMessage("1002", SessionTypeEnum.P2P, "你好"));
        // the manager of the Application the module was initialised with (Robolectric makes one per test)
        Field f = NIMInitManager.class.getDeclaredField("context");
        f.setAccessible(true);
        // The notification is posted through this context, so its NotificationManager is the one
        // whose shadow records it.
        Context ctx = (Context) f.get(NIMInitManager.getInstance(app()));
        NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor(() -> shadowOf(nm).getAllNotifications().size() == 1);
        // Launches the intent saved in the notification's PendingIntent, as a tap would; the
        // messages screen shows only its title.
        Intent open = shadowOf(shadowOf(nm).getAllNotifications().get(0).contentIntent).getSavedIntent();
        MsgActivity msg = launch(open);
        assertEquals("消息\n", texts(msg));
    }

    @Test
    public void settingsClearTheCacheAndLogOut() throws Exception {
        // Starts without a user, so the login screen comes first.
        Yiyi.start();
        LoginActivity login = launch(nextStarted());
        login.findViewById(R.id.tv_user).performClick();
        ((EditText) login.findViewById(R.id.et_acc)).setText("viewer");
        ((EditText) login.findViewById(R.id.et_psd)).setText("123456");
        // A password login finishes the login screen and starts MainAct.
        login.findViewById(R.id.btn_login).performClick();
        waitFor(login::isFinishing);
        MainAct main = launch(nextStarted());
        // 3000 characters in ACache and a 2048-byte file in the cache directory make the shown
        // cache size nonzero.
        ACache.get(app()).put("gift_data", new String(new char[3000]).replace('\0', 'x'));
        Files.write(new File(app().getCacheDir(), "img.cache").toPath(), new byte[2048]);
        SetActivity.start();
        SetActivity set = launch(nextStarted());
        TextView cache = set.findViewById(R.id.tv_cache);
        assertTrue(cache.getText().toString().endsWith("KB") && !"0KB".equals(cache.getText().toString()));
        // ll_top stays hidden on a settings screen opened by SetActivity.start().
        assertTrue(set.findViewById(R.id.ll_top).getVisibility() != android.view.View.VISIBLE);
        // Clearing drops the ACache entry and every file in the cache directory, and the label
        // reads 0KB at once, with no wait.
        set.findViewById(R.id.ll_cache).performClick();
        assertEquals("0KB", cache.getText().toString());
        assertNull(ACache.get(app()).getAsString("gift_data"));
        assertEquals(0, app().getCacheDir().listFiles().length);

        // The password login also logged in to IM.
        assertEquals(StatusCode.LOGINED, NIMClient.getStatus());
        // Logout ends the IM session, empties the uid, finishes both screens and starts login.
        set.findViewById(R.id.btn_loginout).performClick();
        assertEquals(StatusCode.UNLOGIN, NIMClient.getStatus());
        assertEquals("", UserInfo.getUid());
        assertTrue(set.isFinishing() && main.isFinishing());
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
