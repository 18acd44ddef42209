/*
 * Drives the sample tab of the main screen, a station's play screen and a group's paged station
 * list under Robolectric. The tab's top types and its page's chips are found as pager title views
 * by walking the view tree, and rows are tapped through withText and click, which climb from a
 * text to the view that takes the tap. The play test records the media player the screen creates
 * and moves the main looper's clock to follow its preparation. Checks compare screen texts,
 * started intents and the requests the backend logged.
 */
package com.torrator.yitoplib.ui.exhibition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.torrator.yitoplib.R;
import com.torrator.yitoplib.Yiyi;
import com.torrator.yitoplib.ui.MainAct;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.Backend;
import standin.AppTest;

public class ExhibitionTest extends AppTest {

    /**
     * Main-menu child 1 is the sample tab.
     */
    private MainAct sampleTab() throws Exception {
        Yiyi.startUser("1001", "shop-1001");
        MainAct main = launch(nextStarted());
        ((ViewGroup) main.findViewById(R.id.ml_menu)).getChildAt(1).performClick();
        return main;
    }

    /** The tab titles (top types, then the shown page's chips) on screen, in order. */
    private static List<View> titles(View root, List<View> into) {
        if (root instanceof IPagerTitleView && root.isShown()) into.add(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) titles(((ViewGroup) root).getChildAt(i), into);
        }
        return into;
    }

    /**
     * Returns the first TextView, depth first, whose text equals the given text exactly, or null.
     */
    private static View withText(View root, String text) {
        if (root instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = withText(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    /**
     * Climbs from the view to the nearest ancestor that has a click listener and taps that, so a
     * tap on a row's text reaches the row it sits in.
     */
    private static void click(View v) {
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
    }

    @Test
    public void sampleTabShowsTypesChipsAndStationGroups() throws Exception {
        MainAct main = sampleTab();
        // The first group shows as its name, a number and its stations 沙发1号 to 沙发4号.
        waitFor(() -> texts(main).contains("沙发4号"));
        String screen = texts(main);
        assertTrue(screen, screen.contains("客厅家具\n1\n沙发1号\n沙发2号\n沙发3号\n沙发4号\n"));
        View tab = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof ExhibitionFrag) tab = f.getView();
        ((ViewGroup) tab.findViewById(R.id.vp_content)).getChildAt(0).findViewById(R.id.recycler).scrollBy(0, 100000);
        // Scrolling the first page's list to its end brings in the next group, 办公家具, while 卧室家具
        // has still not appeared.
        waitFor(() -> texts(main).contains("办公家具\n3\n办公桌\n会议椅\n"));
        assertFalse(texts(main).contains("卧室家具"));
        // Five titles in all, the top types followed by the shown page's chips; the fourth opens
        // the 吊灯 group.
        assertEquals(5, titles(main.getWindow().getDecorView(), new ArrayList<>()).size());
        titles(main.getWindow().getDecorView(), new ArrayList<>()).get(3).performClick();
        waitFor(() -> texts(main).contains("吊灯\n1\n水晶吊灯\n"));
        click(withText(main.getWindow().getDecorView(), "水晶吊灯"));
        Intent play = nextStarted();
        assertEquals(MonitorPlayAct.class.getName(), play.getComponent().getClassName());
        // The station opens the play screen with its id, 14, as mId.
        assertEquals("14", play.getStringExtra("mId"));
        // the types are kept: when the server fails, the last list still gives the tabs
        backend.on("Api/Monitor/getZhanTypeList", p -> {
            throw new Backend.Fail(0, "维护中");
        });
        Activity again = sampleTab();
        waitFor(() -> "维护中".equals(ShadowToast.getTextOfLatestToast()) && texts(again).contains("沙发4号"));
        assertEquals(5, titles(again.getWindow().getDecorView(), new ArrayList<>()).size());
    }

    @Test
    public void stationPlaysItsVideoAndMusicAndTurns() throws Exception {
        // the track takes 5 s to get ready
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://music.example/sofa.mp3"), new ShadowMediaPlayer.MediaInfo(60000, 5000));
        MediaPlayer[] music = new MediaPlayer[1];
        // The create listener hands over the player the screen makes, so the test can check its
        // state.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> music[0] = player);
        MonitorPlayAct.start(app(), "沙发1号", "1");
        // The main looper's clock is read before setup, so the time the screen took to open can be
        // measured against the 5 s preparation.
        long opened = SystemClock.uptimeMillis();
        ActivityController<MonitorPlayAct> screen = Robolectric.buildActivity(MonitorPlayAct.class, nextStarted()).setup();
        MonitorPlayAct play = screen.get();
        waitFor(() -> music[0] != null);
        // the screen did not wait for it
        assertTrue(SystemClock.uptimeMillis() - opened < 5000);
        // Advancing the clock 5 s lets preparation finish; the track then plays in a loop, and
        // station 1 has been asked for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(music[0].isPlaying() && music[0].isLooping());
        assertTrue(backend.requests.contains("Api/Monitor/getZhanOne?{zhanId=1}"));
        // The stream address is read by reflection along playManger, then player, then url.
        assertEquals("rtmp://live.example/zhan/1", field(field(field(play, "playManger"), "player"), "url"));
        // One more second and the cover picture is fully faded out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0f, play.findViewById(R.id.iv_pic).getAlpha(), 0f);
        // The switch button turns the screen to landscape, and a second tap turns it back to
        // portrait.
        play.findViewById(R.id.iv_Switching).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, play.getRequestedOrientation());
        play.findViewById(R.id.iv_Switching).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, play.getRequestedOrientation());
        // it pauses while the screen is away and goes on when it is back
        screen.pause().stop();
        assertFalse(music[0].isPlaying());
        screen.restart().resume();
        assertTrue(music[0].isPlaying());
        // The back button finishes the screen.
        play.findViewById(R.id.iv_back).performClick();
        assertTrue(play.isFinishing());
    }

    @Test
    public void groupListsAllItsStationsPaged() throws Exception {
        // The group's name opens the group screen, which shows its first stations.
        Activity main = sampleTab();
        waitFor(() -> texts(main).contains("客厅家具"));
        click(withText(main.getWindow().getDecorView(), "客厅家具"));
        TypeExhibitionAct group = launch(nextStarted());
        waitFor(() -> texts(group).contains("客厅家具\n") && texts(group).contains("沙发1号\n沙发2号\n"));
        RecyclerView list = group.findViewById(R.id.recycler);
        // Scrolls to the last row, then reports 100 px of drag the list did not consume, which
        // asks for the next page.
        list.scrollBy(0, 100000);
        list.startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL);
        list.dispatchNestedScroll(0, 0, 0, 100, null);
        list.stopNestedScroll();
        // Page 2's rows are added below, so each try scrolls to the end again.
        waitFor(() -> {
            list.scrollBy(0, 100000);
            return texts(group).contains("沙发11号");
        });
        // Page 2 was asked for with the group's type id 111, and its station 沙发11号 opens play with
        // mId 11.
        assertTrue(backend.requests.contains("Api/Monitor/getZhanList?{zhanTypeId=111, page=2}"));
        click(withText(group.getWindow().getDecorView(), "沙发11号"));
        assertEquals("11", nextStarted().getStringExtra("mId"));
    }
}
