/*
 * Drives the viewer's follow flows under Robolectric: searching anchors, following from a result,
 * the my-follows list, an anchor's profile, the follow button and anchor card in a live room, and
 * the watch history. Helpers open each screen the way the app does and hand the started intent to
 * launch, and rows are found by their texts among a RecyclerView's laid-out children. Follow state
 * is checked both on screen and in the backend through backend.follows, and the request log shows
 * what was or was not asked.
 */
package com.torrator.yitoplib.ui.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.torrator.yitoplib.R;
import com.torrator.yitoplib.Yiyi;
import com.torrator.yitoplib.bean.ItemLiveBean;
import com.torrator.yitoplib.commin.LiveHistoryManager;
import com.torrator.yitoplib.net.Ip;
import com.torrator.yitoplib.ui.MainAct;
import com.torrator.yitoplib.widget.LiveTopView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.AppTest;
import standin.Backend;

/** Search, follow, my follows, the anchor's profile and the watch history. */
public class FollowTest extends AppTest {

    /**
     * Opens the search screen, enters the keyword and presses the keyboard's search action; the
     * caller does the waiting for results.
     */
    private SearchActivity search(String keyword) throws Exception {
        SearchActivity.start();
        SearchActivity search = launch(nextStarted());
        EditText et = search.findViewById(R.id.et_search);
        et.setText(keyword);
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        return search;
    }

    /** The list row that shows the text. */
    private static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + text);
    }

    /** Taps "清除记录" in the action bar. */
    private static void clear(View v) {
        if (v instanceof TextView && "清除记录".equals(((TextView) v).getText().toString())) v.performClick();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) clear(((ViewGroup) v).getChildAt(i));
    }

    /** The "我的" tab of the main screen, after the host's startUser. */
    private MainAct mine(String user) throws Exception {
        Yiyi.startUser(user, "shop-" + user);
        MainAct main = launch(nextStarted());
        ((ViewGroup) main.findViewById(R.id.ml_menu)).getChildAt(3).performClick();
        waitFor(() -> texts(main).contains("观看记录"));
        return main;
    }

    /**
     * Opens a live room with an empty third argument and waits until the anchor's name shows.
     */
    private PlayLiveAct room(String liveId, String anchor) throws Exception {
        PlayLiveAct.start(app(), liveId, "");
        PlayLiveAct room = launch(nextStarted());
        waitFor(() -> texts(room).contains(anchor));
        return room;
    }

    @Test
    public void searchFindsAnchorsAndFollowsOne() throws Exception {
        Yiyi.initUser("1001", "shop-1001");
        // A blank keyword is refused with a toast before any request goes out.
        SearchActivity search = search(" ");
        assertEquals("关键字不能为空！", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.requests.isEmpty());
        SmartRefreshLayout srl = search.findViewById(R.id.srl);
        // A pull to refresh without a keyword must end at once: after one round of pending work
        // the layout's refreshing flag is false.
        srl.autoRefresh();
        waitFor(() -> true);
        assertFalse((boolean) field(srl, "refreshing"));
        ((EditText) search.findViewById(R.id.et_search)).setText("主播");
        ((EditText) search.findViewById(R.id.et_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> texts(search).contains("主播阿强"));
        // Results start with the my-follows header, then each anchor with two numbers and a follow
        // button.
        assertTrue(texts(search).contains("我的关注\n主播小美\n5\n1\n+关注\n主播阿强\n2\n0\n+关注\n"));
        RecyclerView list = search.findViewById(R.id.recycler);
        row(list, "主播阿强").findViewById(R.id.tv_focus).performClick();
        // The follow reaches the backend, and the row's button then reads 已关注.
        waitFor(() -> backend.follows("1001", "2002"));
        assertTrue(texts(row(list, "主播阿强")).contains("已关注"));
        // the follow shows in my follows, opened from the search header
        row(list, "我的关注").performClick();
        // The header row opens my follows, which lists only 阿强, now with 1 where the search row
        // showed 0.
        MyFocusAct focus = launch(nextStarted());
        waitFor(() -> texts(focus).contains("主播阿强\n2\n1\n"));
        assertFalse(texts(focus).contains("主播小美"));
    }

    @Test
    public void myFollowsMarksTheLiveOneAndUnfollows() throws Exception {
        // A follow of 2003 by user 1002 is stored before the screen opens, so the list holds two
        // anchors.
        backend.db.getJSONArray("follows").add(Backend.obj("shopUserId", "1002", "liveManId", "2003"));
        MainAct main = mine("1002");
        main.findViewById(R.id.ll_item1).performClick();
        MyFocusAct focus = launch(nextStarted());
        waitFor(() -> texts(focus).contains("翡翠阿珍"));
        // Only the live anchor's row carries 直播中.
        assertTrue(texts(focus).contains("主播小美\n5\n1\n直播中\n取消关注\n翡翠阿珍\n3\n1\n取消关注\n"));
        RecyclerView list = focus.findViewById(R.id.recycler);
        // The avatar of a live anchor opens the room, 3001; that of an anchor who is not live
        // opens the profile with the anchor's id.
        row(list, "主播小美").findViewById(R.id.ubl).performClick();
        assertEquals("3001", nextStarted().<ItemLiveBean>getParcelableExtra("Index").getLiveId());
        row(list, "翡翠阿珍").findViewById(R.id.ubl).performClick();
        assertEquals("2003", nextStarted().getStringExtra("userId"));
        // Unfollowing removes the row at once and the follow from the backend, while the other row
        // stays.
        row(list, "主播小美").findViewById(R.id.tv_focus).performClick();
        waitFor(() -> !texts(focus).contains("主播小美"));
        assertEquals("取消关注成功", ShadowToast.getTextOfLatestToast());
        assertFalse(backend.follows("1002", "2001"));
        assertTrue(texts(focus).contains("翡翠阿珍\n3\n1\n取消关注\n"));
        // a pull-up that fails is asked for again
        Ip.baseUrl = "http://127.0.0.1:1";
        pullUp(list);
        waitFor(() -> "网络连接出错!".equals(ShadowToast.getTextOfLatestToast()));
        Ip.baseUrl = backend.url();
        pullUp(list);
        waitFor(() -> backend.requests.stream().anyMatch(r -> r.startsWith("Api/Index/followLiveMan?") && !r.contains("page=1")));
        assertTrue(backend.requests.stream().anyMatch(r -> r.startsWith("Api/Index/followLiveMan?") && r.contains("page=2")));
    }

    @Test
    public void profileShowsTheAnchorAndFansAndOpensTheLive() throws Exception {
        Yiyi.initUser("1001", "shop-1001");
        SearchActivity search = search("小美");
        waitFor(() -> texts(search).contains("主播小美"));
        // Tapping a result row opens the anchor's profile.
        row(search.findViewById(R.id.recycler), "主播小美").performClick();
        UserHomeAct home = launch(nextStarted());
        waitFor(() -> texts(home).contains("fan"));
        // The profile shows the anchor, its id, the fan count and greeting, then one fan and a
        // live mark.
        assertTrue(texts(home).contains("主播小美\n5\nID:2001\n粉丝:1\n欢迎来到直播间\nfan\n1\n直播中\n"));
        // The live mark opens the room 3001.
        home.findViewById(R.id.iv_state).performClick();
        assertEquals("3001", nextStarted().<ItemLiveBean>getParcelableExtra("Index").getLiveId());
    }

    @Test
    public void roomTopBarAndAnchorCardFollowAndUnfollow() throws Exception {
        Yiyi.initUser("1001", "shop-1001");
        // The room's top bar shows a follow button while the viewer does not follow the anchor and
        // hides it once the follow is stored.
        LiveTopView top = room("3001", "主播小美").findViewById(R.id.ltv);
        assertEquals(View.VISIBLE, top.getFocusView().getVisibility());
        top.getFocusView().performClick();
        waitFor(() -> backend.follows("1001", "2001"));
        assertEquals(View.GONE, top.getFocusView().getVisibility());
        // The anchor's name area opens a card with the new fan count and the followed state;
        // unfollowing there stores the change, shows the bar's button again and closes the card.
        top.getView(R.id.ll_user).performClick();
        Dialog card = ShadowDialog.getLatestDialog();
        waitFor(() -> texts(card.getWindow().getDecorView()).contains("粉丝:2\n已关注\n"));
        card.findViewById(R.id.tv_focus).performClick();
        waitFor(() -> !backend.follows("1001", "2001"));
        assertEquals(View.VISIBLE, top.getFocusView().getVisibility());
        assertFalse(card.isShowing());
    }

    @Test
    public void historyShowsWatchedLivesOpensOneAndClears() throws Exception {
        // The history manager is reached through a static get, so it is emptied first to drop
        // rooms recorded earlier.
        LiveHistoryManager.get().clear();
        Yiyi.initUser("1001", "shop-1001");
        // Opening a room until its anchor shows and then finishing it records it in the history.
        room("3001", "主播小美").finish();
        room("3002", "主播阿强").finish();
        MainAct main = mine("1001");
        main.findViewById(R.id.ll_item2).performClick();
        LiveHistoryAct history = launch(nextStarted());
        // The room watched later comes first.
        assertTrue(texts(history).contains("黄金特卖\n主播阿强\n翡翠专场\n主播小美\n"));
        row(history.findViewById(R.id.recycler), "黄金特卖").performClick();
        assertEquals("3002", nextStarted().<ItemLiveBean>getParcelableExtra("Index").getLiveId());
        // Clearing empties the screen and the manager, whose history is then null rather than an
        // empty list.
        clear(history.findViewById(R.id.ll_action));
        assertTrue(texts(history).contains("暂无数据"));
        assertEquals(null, LiveHistoryManager.get().getHistory());
    }
}
