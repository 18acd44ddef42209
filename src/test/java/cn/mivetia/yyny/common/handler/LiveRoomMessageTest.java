/*
 * Drives the live-room flow from a "native" event posted through AbCenter. With a saved login and
 * a room id, PlayLiveAct is expected to start for that room's live. A toast is expected instead
 * when no live is on or the backend is down. A goods tap in the room should float the live through
 * ZhiBoFloatViewService and leave the room. The remaining tests check the floating view: dragging
 * its box, releasing the old player on a new stream, keeping one view per service and removing it
 * when the service is destroyed. Player release is checked through private fields such as
 * playManger.
 */
package cn.mivetia.yyny.common.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import cn.mivetia.yyny.common.network.model.newychat.LoginData;
import cn.mivetia.yyny.component.service.ZhiBoFloatViewService;
import cn.mivetia.yyny.component.ychat.config.preference.Preferences;

import com.absir.uniplugin.AbCenter;
import com.alibaba.fastjson.JSON;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceImpl;
import com.torrator.yitoplib.R;
import com.torrator.yitoplib.bean.ItemLiveBean;
import com.torrator.yitoplib.ui.FloatActivity;
import com.torrator.yitoplib.ui.live.PlayLiveAct;
import com.torrator.yitoplib.widget.FloatVideoView;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.List;

import standin.AppTest;

public class LiveRoomMessageTest extends AppTest {

    private void chatLoggedIn() {
        // Saves a login for account 1001; the goods test later waits for member 1001 to appear in
        // the chat room.
        Preferences.saveNewYXLoginData(JSON.parseObject("{\"account\":{\"id\":1001},\"imToken\":\"im-1001\",\"token\":\"bt\"}", LoginData.class));
    }

    private Intent roomOpened(String roomId) throws Exception {
        chatLoggedIn();
        // The event payload is an action name, a comma, then JSON holding the shop token and the
        // room id.
        AbCenter.ME().postEvent("native", "liveRoom,{\"yytoken\":\"shop-1001\",\"roomId\":\"" + roomId + "\"}");
        return nextRoom();
    }

    private Intent nextRoom() throws Exception {
        Intent[] room = new Intent[1];
        // Polls until a started intent targets PlayLiveAct; the one-element array carries that
        // intent out of the lambda.
        waitFor(() -> (room[0] = nextStarted()) != null && room[0].getComponent() != null
                && room[0].getComponent().getClassName().equals(PlayLiveAct.class.getName()));
        return room[0];
    }

    @Test
    public void roomMessageOpensItsLive() throws Exception {
        assertEquals("3001", roomOpened("r3001").<ItemLiveBean>getParcelableExtra("Index").getLiveId());
    }

    @Test
    public void roomWithNoLiveOnSaysSo() throws Exception {
        chatLoggedIn();
        AbCenter.ME().postEvent("native", "liveRoom,{\"yytoken\":\"shop-1001\",\"roomId\":\"r3003\"}");
        waitFor(() -> "目前主播尚未开播".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void backendDownAsksToTryLater() throws Exception {
        chatLoggedIn();
        // The backend is stopped before the event is posted, so the room request fails and a toast
        // is expected rather than a room.
        backend.stop();
        AbCenter.ME().postEvent("native", "liveRoom,{\"yytoken\":\"shop-1001\",\"roomId\":\"r3001\"}");
        waitFor(() -> "请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void goodsTapFloatsTheLiveAndATapReturnsToTheRoom() throws Exception {
        List<String> page = new ArrayList<>();
        AbCenter.ME().reg("postMessage", (e, data) -> page.add(data));
        PlayLiveAct act = launch(roomOpened("r3001"));
        // Waits until user 1001 is a member of chat room room3001, so the room screen has finished
        // joining before anything is tapped.
        waitFor(() -> ChatRoomServiceImpl.room("room3001").members.containsKey("1001"));
        View room = null;
        for (Fragment f : act.getSupportFragmentManager().getFragments()) {
            // The loop keeps the last fragment whose user-visible hint is set, which is taken as
            // the room on screen.
            if (f.getUserVisibleHint()) room = f.getView();
        }
        room.findViewById(R.id.iv_mall).performClick();
        RecyclerView goods = ShadowDialog.getLatestDialog().findViewById(R.id.rv_mall);
        // The goods list loads from the backend, so the test waits until both rows are bound.
        waitFor(() -> goods.getChildCount() == 2);
        // Overlay permission is granted only now, just before the tap that floats the live.
        ShadowSettings.setCanDrawOverlays(true);
        goods.getChildAt(0).findViewById(R.id.iv_pic).performClick();
        // Tapping a goods picture posts zbGood with the goods id to the page and finishes the
        // room.
        assertEquals("[zbGood,SG4001]", page.toString());
        assertTrue(act.isFinishing());

        Intent start = shadowOf(app()).getNextStartedService();
        // The recorded start intent is replayed into a built service, whose window manager is then
        // searched for the overlay.
        ZhiBoFloatViewService service = Robolectric.buildService(ZhiBoFloatViewService.class, start).create().startCommand(0, 1).get();
        ShadowWindowManagerImpl windows = Shadow.extract(service.getSystemService(Context.WINDOW_SERVICE));
        FloatVideoView overlay = overlay(windows);
        assertEquals("rtmp://127.0.0.1/live/3001", start.getStringExtra("rtmp"));
        assertEquals(UIUtil.dip2px(app(), 190), overlay.getChildAt(0).getLayoutParams().height);

        long t = SystemClock.uptimeMillis();
        overlay.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
        // A down and an up only a pixel or two apart count as a tap, not a drag: the overlay is
        // removed, its player released and the room opened again.
        overlay.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 52, 51, 0));
        assertEquals(null, overlay(windows));
        assertEquals(null, field(field(overlay, "playManger"), "player"));
        assertEquals("3001", nextRoom().<ItemLiveBean>getParcelableExtra("Index").getLiveId());
    }

    @Test
    public void floatScreenDragsItsBoxAndANewStreamReleasesTheOldPlayer() throws Exception {
        FloatActivity.start(Robolectric.setupActivity(Activity.class), "g1", "rtmp://127.0.0.1/live/3001", FloatVideoView.FIT);
        FloatVideoView flv = this.<FloatActivity>launch(nextStarted()).findViewById(R.id.flv);
        View box = flv.getChildAt(0);
        int x = box.getLeft() + 10, y = box.getTop() + 10;
        long t = SystemClock.uptimeMillis();
        flv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        flv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x - 40, y - 30, 0));
        // The box follows the finger's offset from the down point. For example, with left 100 and
        // top 200 the touch starts at 110,210 and moves to 70,180, so the box is expected at
        // 60,170.
        assertEquals((x - 50) + "," + (y - 40), box.getLeft() + "," + box.getTop());
        Object first = field(flv, "playManger");
        // Setting a new stream on the same view is expected to release the earlier playManger's
        // player.
        flv.setRtmpUrl("rtmp://127.0.0.1/live/3002", FloatVideoView.FIT);
        assertEquals(null, field(first, "player"));
    }

    @Test
    public void floatShowsOneLiveAndGoesWithTheService() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        ZhiBoFloatViewService.start(app(), "shop-1001", "rtmp://127.0.0.1/live/3001", FloatVideoView.FIT, "3001");
        Intent start = shadowOf(app()).getNextStartedService();
        ServiceController<ZhiBoFloatViewService> service = Robolectric.buildService(ZhiBoFloatViewService.class, start).create().startCommand(0, 1);
        ShadowWindowManagerImpl windows = Shadow.extract(service.get().getSystemService(Context.WINDOW_SERVICE));
        // started again (another goods tap): the new live replaces the one shown; not sticky, so
        // the system never restarts it without its intent
        assertEquals(Service.START_NOT_STICKY, service.get().onStartCommand(start, 0, 2));
        assertEquals(1, windows.getViews().stream().filter(v -> v instanceof FloatVideoView).count());
        service.destroy();
        // Destroying the service is expected to take the overlay out of the window manager.
        assertEquals(null, overlay(windows));
    }

    private static FloatVideoView overlay(ShadowWindowManagerImpl windows) {
        // Returns the first FloatVideoView among the window manager's views, or null when none is
        // attached.
        for (View v : windows.getViews()) {
            if (v instanceof FloatVideoView) return (FloatVideoView) v;
        }
        return null;
    }
}
