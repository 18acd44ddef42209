/*
 * Drives the anchor's side of the personal centre against the local backend that AppTest starts.
 * Each test enters through Yiyi.startAnchor, waits for the profile to load, then clicks through to
 * the goods, fans, gift and settings screens. Screens are compared through texts(), so the
 * expected strings are the visible TextViews joined with newlines. backend.requests is checked for
 * the exact API path and parameters each screen sent. Backend rows are added before the screen
 * that lists them loads, or are followed by a reload click.
 */
package com.torrator.yitoplib.ui.mine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthServiceImpl;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.torrator.yitoplib.R;
import com.torrator.yitoplib.Yiyi;
import com.torrator.yitoplib.net.Ip;
import com.torrator.yitoplib.ui.LoginActivity;
import com.torrator.yitoplib.widget.ActionBar;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import standin.AppTest;
import standin.Backend;

/** The anchor's home, goods, fans, received gifts and profile. */
public class AnchorCentreTest extends AppTest {

    /**
     * Starts the anchor entry and launches the activity it started; the profile arrives over HTTP
     * after setup, so the wait on the ID text is needed before any check on the home screen.
     */
    private MineAct home() throws Exception {
        Yiyi.startAnchor("key-2001", "secret");
        MineAct home = launch(nextStarted());
        waitFor(() -> texts(home).contains("ID:2001"));
        return home;
    }

    /**
     * Clicks a view on one screen and launches whatever activity that click started; the caller's
     * variable type picks T, so a wrong screen fails with a ClassCastException at the call site.
     */
    private <T extends Activity> T open(Activity from, int id) throws Exception {
        from.findViewById(id).performClick();
        return launch(nextStarted());
    }

    /**
     * The save button is found by position, as the first child of the action bar's right view, not
     * by id.
     */
    private static void save(Activity a) {
        ((ActionBar) a.findViewById(R.id.action_bar)).getRightView().getChildAt(0).performClick();
    }

    @Test
    public void homeShowsTheAnchorAndOpensItsEntries() throws Exception {
        // a profile with no sex given still shows
        backend.find("anchors", "liveAppKey", "key-2001").remove("liveManSex");
        // Loading still succeeds with liveManSex removed; the name, ID and fan count lines must
        // appear in this order.
        MineAct home = home();
        assertTrue(texts(home), texts(home).contains("主播小美\nID:2001\n粉丝：1\n"));
        assertTrue(backend.requests.contains("Api/ManUserCenter/getLiveManInfo?{liveAppKey=key-2001}"));
        // The two arrays are parallel: clicking ids[i] must start opens[i].
        Class<?>[] opens = {GoodsListAct.class, FansListAct.class, GiftListAct.class, SetActivity.class, MsgActivity.class};
        int[] ids = {R.id.ll_item1, R.id.ll_item2, R.id.ll_item3, R.id.iv_set, R.id.iv_msg};
        for (int i = 0; i < ids.length; i++) {
            home.findViewById(ids[i]).performClick();
            Intent next = nextStarted();
            assertEquals(opens[i].getName(), next.getComponent().getClassName());
            // Index 2 is the gift entry; the anchor's list is opened with type 1, where the
            // viewer's is opened with type 0.
            if (i == 2) assertEquals(1, next.getIntExtra("type", -1));
        }
    }

    @Test
    public void anImKickSendsTheAnchorToLogin() throws Exception {
        MineAct home = home();
        // A KICKOUT status change must make the home screen toast, finish itself and start the
        // login screen.
        AuthServiceImpl.setStatus(StatusCode.KICKOUT, null);
        waitFor(() -> "账户失效，请重新登录！".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(home.isFinishing());
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /**
     * getChildAt counts attached views, so i is a position on screen; it matches the adapter
     * position only while the list is unscrolled.
     */
    private String row(RecyclerView rows, int i) {
        return texts(rows.getChildAt(i));
    }

    @Test
    public void goodsShowThePinAndPinningMovesIt() throws Exception {
        GoodsListAct goods = open(home(), R.id.ll_item1);
        RecyclerView rows = goods.findViewById(R.id.recycler);
        // The backend holds two goods for anchor 2001 at the start.
        waitFor(() -> rows.getChildCount() == 2);
        assertEquals("翡翠手镯\n商品置顶\n", row(rows, 0));
        // the answer moves the pin on screen, with no refresh
        for (int pin = 0; pin < 2; pin++) {
            // Pins row 0, then row 1; after each click only the clicked row shows the pinned
            // label, and the other goes back to the plain one.
            rows.getChildAt(pin).findViewById(R.id.tv_top).performClick();
            // The lambda needs an effectively final copy of the loop variable.
            final int pinned = pin;
            waitFor(() -> row(rows, pinned).endsWith("已置顶\n"));
            assertTrue(row(rows, 1 - pin).endsWith("商品置顶\n"));
        }
        // The pin request carries the anchor key, the good's id and an empty liveId.
        assertTrue(backend.requests.contains("Api/LiveMan/goodsDing?{liveAppKey=key-2001, goodsId=4002, liveId=}"));
        assertTrue(backend.requests.contains("Api/ManUserCenter/getGoodsList?{liveAppKey=key-2001, page=1}"));
    }

    @Test
    public void fansAndReceivedGiftsAreListed() throws Exception {
        // A follow from viewer 1001 makes the viewer appear in the fans list beside the existing
        // fan.
        backend.db.getJSONArray("follows").add(Backend.obj("shopUserId", "1001", "liveManId", "2001"));
        MineAct home = home();
        FansListAct fans = open(home, R.id.ll_item2);
        waitFor(() -> texts(fans).contains("viewer"));
        assertTrue(texts(fans), texts(fans).contains("我的粉丝\nfan\n1\nviewer\n3\n"));
        assertTrue(backend.requests.contains("Api/ManUserCenter/getUserFollowList?{liveAppKey=key-2001, page=1}"));
        GiftListAct gifts = open(home, R.id.ll_item3);
        // The received list starts empty, so the record added next is only seen after a reload.
        waitFor(() -> texts(gifts).contains("暂无数据"));
        // The record is added while the empty screen shows; the click on the second child of the
        // refresh layout's parent is the reload that fetches it.
        backend.db.getJSONArray("giftRecords").add(Backend.obj("giftRecordId", "1", "userId", "1002", "liveManId", "2001",
                "liveId", "3001", "liveGiftId", "2", "liveGiftName", "跑车", "liveGiftNum", "3", "createTime", "2026-12-13 10:00"));
        ((ViewGroup) gifts.findViewById(R.id.srl).getParent()).getChildAt(1).performClick();
        waitFor(() -> texts(gifts).contains("送出"));
        // The sender, user 1002, is shown by name with the send label, followed by the time and
        // the gift count.
        assertTrue(texts(gifts), texts(gifts).contains("收到礼物\nfan    送出\n2026-12-13 10:00\n3\n"));
        assertTrue(backend.requests.contains("Api/ManUserCenter/getLiveGiftList?{liveAppKey=key-2001, page=1}"));
    }

    @Test
    public void aLoadMoreThatFailedAsksForTheSamePageAgain() throws Exception {
        // Brings each list to 11 rows: goods 2 + 9, follows 1 + 10, gift records 0 + 11. The first
        // page then shows 10, and the 11th row can only come from page 2.
        for (int i = 0; i < 11; i++) {
            if (i < 9) backend.db.getJSONArray("goods").add(Backend.obj("goodsId", "41" + i, "liveManId", "2001", "goodsName", "玉" + i, "goodsImg", "", "isTui", "1"));
            if (i < 10) backend.db.getJSONArray("follows").add(Backend.obj("shopUserId", "1001", "liveManId", "2001"));
            backend.db.getJSONArray("giftRecords").add(Backend.obj("giftRecordId", "" + i, "userId", "1002", "liveManId", "2001",
                    "liveId", "3001", "liveGiftId", "2", "liveGiftNum", "1", "createTime", "2026-12-13 10:00"));
        }
        MineAct home = home();
        for (int item : new int[]{R.id.ll_item1, R.id.ll_item2, R.id.ll_item3}) {
            Activity list = open(home, item);
            RecyclerView rows = list.findViewById(R.id.recycler);
            SmartRefreshLayout srl = list.findViewById(R.id.srl);
            waitFor(() -> rows.getAdapter().getItemCount() == 10);
            // the network is down for the first load-more
            Ip.baseUrl = "http://127.0.0.1:1";
            int toasts = ShadowToast.shownToastCount();
            // A nested scroll with 10 unconsumed pixels makes the refresh layout start loading
            // more, as if the list were dragged past its end.
            srl.onNestedScroll(rows, 0, 0, 0, 10);
            waitFor(() -> ShadowToast.shownToastCount() > toasts);
            Ip.baseUrl = backend.url();
            // Requests sent from here on belong to the retry.
            int asked = backend.requests.size();
            srl.onNestedScroll(rows, 0, 0, 0, 10);
            waitFor(() -> backend.requests.size() > asked);
            // The first request after the failure must ask for page 2 again, so the failed load
            // did not advance the page number.
            assertTrue(backend.requests.get(asked), backend.requests.get(asked).endsWith("page=2}"));
            // The eleventh row then arrives from page 2.
            waitFor(() -> rows.getAdapter().getItemCount() == 11);
        }
    }

    @Test
    public void profileEditsAreSavedAndShownAtHome() throws Exception {
        MineAct home = home();
        SetActivity set = open(home, R.id.iv_set);
        waitFor(() -> texts(set).contains("欢迎来到直播间"));
        String[] typed = {"小美珠宝", "只卖真翡翠"};
        for (int type = 0; type < 2; type++) {
            // Type 0 edits the name and type 1 the introduction, each in its own SetInfoAct.
            SetInfoAct edit = open(set, type == 0 ? R.id.ll_change_name : R.id.ll_change_introduction);
            ((EditText) edit.findViewById(R.id.et_txt)).setText(typed[type]);
            save(edit);
            // Saving closes the edit screen at once; the new values show on the settings screen
            // before the settings screen's own save.
            assertTrue(edit.isFinishing());
        }
        assertTrue(texts(set), texts(set).contains("小美珠宝\n个人介绍\n只卖真翡翠\n"));
        File png = new File(app().getCacheDir(), "face.png");
        // The bytes only have to come back unchanged from the stored file, so a short array is
        // enough.
        byte[] face = {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n', (byte) 0xff};
        Files.write(png.toPath(), face);
        set.findViewById(R.id.ll_change_avatar).performClick();
        // The avatar click starts a content picker for a result; the file's URI is handed back as
        // its answer.
        Intent pick = shadowOf(set).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(set).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        // The settings screen's save sends the name, introduction and picture together, then
        // finishes and toasts.
        save(set);
        waitFor(set::isFinishing);
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        JSONObject man = backend.find("anchors", "liveAppKey", "key-2001");
        assertEquals("只卖真翡翠", man.getString("liveManInfo"));
        // liveManImg holds a URI whose path is the stored copy, compared byte for byte.
        assertArrayEquals(face, Files.readAllBytes(new File(Uri.parse(man.getString("liveManImg")).getPath()).toPath()));
        ((SmartRefreshLayout) home.findViewById(R.id.srl)).autoRefresh();
        // The home screen is refreshed by hand, then must show the saved name above the ID.
        waitFor(() -> texts(home).contains("小美珠宝\nID:2001"));
    }
}
