/*
 * Covers what viewer 1001 can do in live 3001 beyond chat: paying for gifts, the mall and pinned
 * goods, sharing, the contribution ranking and the end page. Every test starts with enterRoom. It
 * installs a goods click listener that records each call in host, joins through Yiyi.joinLiveRoom,
 * launches the started PlayLiveAct, and returns the page for live 3001 once the viewer is in the
 * chat room. The tests then act on that page and its dialogs. They check the backend's db and
 * request log, the chat room's messages, and what the host listeners received.
 */
package com.torrator.yitoplib.ui.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceImpl;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.opensource.svgaplayer.SVGADrawable;
import com.torrator.yitoplib.R;
import com.torrator.yitoplib.Yiyi;
import com.torrator.yitoplib.bean.LiveInfo;
import com.torrator.yitoplib.widget.LiveRightView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import standin.AppTest;
import standin.Backend;
import standin.GiftEndpoints;

/** Gifts, goods, share, ranking and the end page of live 3001 (anchor 2001), watched by viewer 1001. */
public class RoomGiftsGoodsTest extends AppTest {

    /**
     * Kept so that tests can finish the room or wait for it to finish.
     */
    private PlayLiveAct act;
    /**
     * Each goods click the host receives, as "id url mode".
     */
    private final List<String> host = new ArrayList<>();

    /** The host opens the room; the page of live 3001 once it has joined its chat room. */
    private View enterRoom() throws Exception {
        Yiyi.setGoodClickListener((id, url, mode) -> host.add(id + " " + url + " " + mode));
        Yiyi.joinLiveRoom("1001", "shop-1001", "3001", "", app());
        Intent[] room = new Intent[1];
        // Started intents are skipped until one opens PlayLiveAct.
        waitFor(() -> (room[0] = nextStarted()) != null && room[0].getComponent() != null
                && room[0].getComponent().getClassName().equals(PlayLiveAct.class.getName()));
        act = launch(room[0]);
        waitFor(() -> ChatRoomServiceImpl.room("room3001").members.containsKey("1001"));
        View[] page = new View[1];
        waitFor(() -> {
            for (Fragment f : act.getSupportFragmentManager().getFragments()) {
                // The pager also creates pages for neighbouring lives, so the page is picked by
                // the liveId in its liveInfo argument.
                if (f.getView() != null && f.getArguments().<LiveInfo>getParcelable("liveInfo").getLiveId().equals("3001")) page[0] = f.getView();
            }
            return page[0] != null && texts(page[0]).contains("主播小美");
        });
        return page[0];
    }

    private boolean asked(String path) {
        // Matches by prefix, because recorded requests start with the path (no leading slash) and
        // carry parameters after it.
        return backend.requests.stream().anyMatch(r -> r.startsWith(path));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private void keypad(Dialog d, int key) {
        // Opens the number pad, presses one digit and confirms, so the gift count becomes that
        // digit.
        d.findViewById(R.id.ll_eidt_num).performClick();
        d.findViewById(key).performClick();
        d.findViewById(R.id.ok).performClick();
    }

    @Test
    public void giftIsPaidShownAndAnimated() throws Exception {
        View room = enterRoom();
        room.findViewById(R.id.iv_gift).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ViewPager pages = d.findViewById(R.id.vp_gift);
        // The gift catalogue fills two pages, and the first page shows eight gifts.
        waitFor(() -> pages.getAdapter() != null && ((RecyclerView) pages.getChildAt(0)).getChildCount() == 8);
        assertEquals(2, pages.getAdapter().getCount());
        View car = ((RecyclerView) pages.getChildAt(0)).getChildAt(1);
        // The second gift is the car at 100 coins.
        assertTrue(texts(car).endsWith("跑车\n100\n"));
        car.performClick();
        keypad(d, R.id.six);
        d.findViewById(R.id.tv_sent).performClick();
        // Six cars cost 600, which is more than the 500 the balance must hold (200 left after 3 ×
        // 100). So only a toast appears and songGift is never called.
        assertEquals("余额不足！", ShadowToast.getTextOfLatestToast());
        assertFalse(asked("Api/LiveUser/songGift"));

        keypad(d, R.id.three);
        assertEquals("3", ((TextView) d.findViewById(R.id.tv_sent_num)).getText().toString());
        d.findViewById(R.id.tv_sent).performClick();
        TextView balance = d.findViewById(R.id.tv_balance);
        // After three cars, 500 − 300 = 200 must show both in the dialog and in the user's row.
        waitFor(() -> balance.getText().toString().equals("200"));
        assertEquals("200", backend.db.getJSONArray("users").getJSONObject(0).getString("yiyiMoney"));
        assertEquals("3", backend.db.getJSONArray("giftRecords").getJSONObject(0).getString("liveGiftNum"));
        ChatRoomMessage sent = ChatRoomServiceImpl.room("room3001").messages.stream()
                .filter(m -> "gift".equals(m.getContent())).findFirst().get();
        // The chat message carries the count, so the room can show how many were given.
        assertEquals("3", sent.getRemoteExtension().get("count"));
        String top = texts(room);
        // The anchor's coin label rises by 3 × 100 = 300.
        assertTrue(top, top.contains("一乙币：300") && top.contains("viewer\n送出 跑车"));
        ImageView svga = room.findViewById(R.id.svg_iv);
        waitFor(() -> svga.getDrawable() instanceof SVGADrawable);

        // the next room visit takes the catalogue from the cache
        act.finish();
        // A second visit in the same test opens the gift dialog again.
        enterRoom().findViewById(R.id.iv_gift).performClick();
        ViewPager again = ShadowDialog.getLatestDialog().findViewById(R.id.vp_gift);
        assertEquals(2, again.getAdapter().getCount());
        // Across both visits, the catalogue was fetched from the server only once.
        assertEquals(1, backend.requests.stream().filter(r -> r.startsWith("Api/LiveUser/getGiftList")).count());
    }

    @Test
    public void mallHandsGoodsToTheHost() throws Exception {
        View room = enterRoom();
        room.findViewById(R.id.iv_mall).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        RecyclerView list = d.findViewById(R.id.rv_mall);
        waitFor(() -> list.getChildCount() == 2);
        assertEquals("翡翠手镯\n翡翠吊坠\n", texts(list));
        list.getChildAt(1).findViewById(R.id.iv_pic).performClick();
        // Tapping the second item hands the host its id with an "SG" prefix, the live's stream URL
        // and mode 1.
        assertEquals("[SG4002 rtmp://127.0.0.1/live/3001 1]", host.toString());
    }

    @Test
    public void goodsPinnedByTheAnchorReachTheRoom() throws Exception {
        View room = enterRoom();
        View card = room.findViewById(R.id.ll_bottom_view);
        // Waiting for the pinned-goods fetch makes the hidden-card check hold after loading, not
        // before it.
        waitFor(() -> asked("Api/LiveCommon/getLiveGoodsOne"));
        assertEquals(View.GONE, card.getVisibility());
        // the anchor's phone pins goods 4001 in its current live
        new OkHttpClient().newCall(new Request.Builder().url(backend.url() + "/Api/LiveMan/goodsDing")
                .post(new FormBody.Builder().add("liveAppKey", "key-2001").add("goodsId", "4001").add("liveId", "").build()).build()).execute().close();
        waitFor(() -> card.getVisibility() == View.VISIBLE);
        assertEquals("翡翠手镯\n", texts(card));
        card.performClick();
        assertEquals("[SG4001 rtmp://127.0.0.1/live/3001 1]", host.toString());
        // the panel moves to live 3002, which has no goods pinned: the card goes
        ((LiveRightView) room.findViewById(R.id.lrv)).setLiveId("3002");
        waitFor(() -> card.getVisibility() == View.GONE);
    }

    @Test
    public void shareHandsTheLiveToTheHost() throws Exception {
        String[] shared = new String[1];
        Yiyi.setShareListener(s -> shared[0] = s);
        enterRoom().findViewById(R.id.iv_share).performClick();
        waitFor(() -> shared[0] != null);
        JSONObject info = JSONObject.parseObject(shared[0]);
        assertEquals("翡翠专场", info.getString("title"));
        // The share link is built on the backend's own address.
        assertEquals(backend.url() + "/share?liveId=3001", info.getString("url"));
    }

    private void gift(String userId, String name, int money, int daysAgo) {
        // The record is dated daysAgo days before now. For example, gift("1002", "fan", 50, 3)
        // gives 10 gifts dated three days back.
        Date when = new Date(System.currentTimeMillis() - daysAgo * 24 * 3600 * 1000L);
        // The record id is "r" plus the money, so it is unique only while each call uses a
        // different amount.
        backend.db.getJSONArray("giftRecords").add(Backend.obj("giftRecordId", "r" + money, "liveId", "3001", "liveManId", "2001",
                "userId", userId, "userName", name, "userImg", "", "liveGiftId", "7", "liveGiftName", "爱心", "liveGiftNum", "" + money / 5,
                "yiyiCount", "" + money, "createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(when)));
    }

    @Test
    public void coinLabelOpensTheRanking() throws Exception {
        // Today 300 from the viewer, fan's 50 three days back and 1000 thirty days back: 1350 in
        // all.
        gift("1001", "viewer", 300, 0);
        gift("1002", "fan", 50, 3);
        gift("1002", "fan", 1000, 30);
        enterRoom().findViewById(R.id.tv_rank).performClick();
        Intent next = nextStarted();
        assertEquals("2001", next.getStringExtra("liveManId"));
        ContributionAct rank = launch(next);
        waitFor(() -> texts(rank).contains("总贡献：1350"));
        ViewPager pages = rank.findViewById(R.id.vp_rank);
        String day = texts(pages.getChildAt(0));
        // The first tab keeps only today's gifts, so only the viewer's 300 shows.
        assertTrue(day, day.contains("viewer") && day.contains("贡献：300") && !day.contains("fan"));
        ((ViewGroup) rank.findViewById(R.id.sl_rank)).getChildAt(2).performClick();
        // Tapping the third tab makes the pager create all three pages.
        waitFor(() -> pages.getChildCount() == 3);
        String total = texts(pages.getChildAt(2));
        // In the all-time list fan's 50 + 1000 = 1050 ranks above the viewer's 300.
        assertTrue(total, total.indexOf("贡献：1050") < total.indexOf("贡献：300") && total.indexOf("fan") < total.indexOf("viewer"));
    }

    @Test
    public void liveOverOpensTheEndPage() throws Exception {
        // Eleven gifts of 5, 10, …, 55 coins add up to 5 × 66 = 330, the total the end page must
        // show.
        for (int i = 1; i <= 11; i++) gift("1002", "fan", 5 * i, 0);
        enterRoom();
        // The follow is added after entry so the end page counts one fan.
        backend.db.getJSONArray("follows").add(Backend.obj("shopUserId", "1001", "liveManId", "2001"));
        GiftEndpoints.endLive(backend, "3001");
        waitFor(act::isFinishing);
        LiveEndAct end = launch(nextStarted());
        RecyclerView list = end.findViewById(R.id.rv_gift);
        waitFor(() -> list.getChildCount() > 0 && texts(end).contains("直播时长"));
        // The duration must read as minutes and seconds under ten minutes.
        assertTrue(text(end, R.id.tv_time).matches("直播时长    00:0\\d:\\d\\d"));
        assertEquals("1 1 330", text(end, R.id.tv_persion) + " " + text(end, R.id.tv_fans) + " " + text(end, R.id.tv_money));
        assertEquals("fan\n爱心 11个\n", texts(list.getChildAt(0)));
        ImageView pic = list.getChildAt(0).findViewById(R.id.iv_pic);
        waitFor(() -> pic.getDrawable() != null);
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 400, 0));
        // Dragging the list far upward scrolls to its end.
        for (int y = 380; y > -2000; y -= 40) list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1, MotionEvent.ACTION_MOVE, 50, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 2, MotionEvent.ACTION_UP, 50, -2000, 0));
        // The scroll must load further pages until all eleven records are there.
        waitFor(() -> list.getAdapter().getItemCount() == 11);
    }
}
