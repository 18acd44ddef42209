/*
 * Drives the viewer's main screen under Robolectric: bottom tabs and the kick-out to login, one
 * fragment a tab across recreation, top tabs from the server and their cache, the recommended page
 * with banners and lives, a category's chips and paged grid, editing my tabs on the all-types
 * screen, and the category screen with its retry view. The tall 400x1600 dp configuration lets
 * lists lay out more rows at once. Helpers find views by exact text, climb to the view that takes
 * a tap and read tab names by reflection, and requests are counted by substring in the backend's
 * log. Requests are made to fail by pointing Ip.baseUrl at a closed local port, and set back with
 * backend.url().
 */
package com.torrator.yitoplib.ui.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthServiceImpl;
import com.torrator.yitoplib.R;
import com.torrator.yitoplib.Yiyi;
import com.torrator.yitoplib.bean.ItemLiveBean;
import com.torrator.yitoplib.commin.ACache;
import com.torrator.yitoplib.commin.Event;
import com.torrator.yitoplib.commin.UserInfo;
import com.torrator.yitoplib.net.HttpUtils;
import com.torrator.yitoplib.net.Ip;
import com.torrator.yitoplib.ui.LoginActivity;
import com.torrator.yitoplib.ui.BaseFragment;
import com.torrator.yitoplib.ui.MainAct;
import com.torrator.yitoplib.ui.WebActivity;
import com.torrator.yitoplib.ui.customer.CustomerFrag;
import com.torrator.yitoplib.ui.exhibition.ExhibitionFrag;
import com.torrator.yitoplib.ui.mine.MineFrag;
import com.torrator.yitoplib.widget.MenuLayout;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import org.greenrobot.eventbus.EventBus;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

import okhttp3.Dispatcher;

import standin.AppTest;
import standin.Backend;

/** The viewer's main screen, the live lists and the category screens. */
@Config(qualifiers = "w400dp-h1600dp")
public class LiveListsTest extends AppTest {

    /**
     * The token is passed on to startUser, so a test can open the main screen with a token other
     * than the good one, as main("expired") does; the wait means the recommended page has its
     * lives.
     */
    private MainAct main(String token) throws Exception {
        Yiyi.startUser("1001", token);
        MainAct main = launch(nextStarted());
        waitFor(() -> texts(page(main)).contains("口红试色"));
        return main;
    }

    /** The view of the page the pager shows. */
    private static View page(Activity act) {
        ViewPager vp = act.findViewById(R.id.vp_content);
        if (vp.getAdapter() == null) return vp;
        return ((FragmentPagerAdapter) vp.getAdapter()).getItem(vp.getCurrentItem()).getView();
    }

    /** The names on a tab strip (its title views draw their text). */
    private static String tabs(View v) throws Exception {
        if (v instanceof IPagerTitleView) {
            Class<?> c = v.getClass();
            while (c.getSuperclass() != View.class) c = c.getSuperclass();
            Field f = c.getDeclaredField("text");
            f.setAccessible(true);
            return f.get(v) + " ";
        }
        String out = "";
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) out += tabs(((ViewGroup) v).getChildAt(i));
        return out;
    }

    /**
     * Returns the first TextView, depth first, whose text equals the given text exactly, or null.
     */
    private static TextView find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return (TextView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** Taps the text, or the nearest view around it that takes taps. */
    private void tap(View root, String text) {
        View v = find(root, text);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void tap(Activity act, String text) {
        tap(act.getWindow().getDecorView(), text);
    }

    /**
     * Counts log entries holding the text anywhere, so "page=2" matches a second page from any
     * endpoint; it walks a copied array of the log.
     */
    private int count(String request) {
        int n = 0;
        for (String r : backend.requests.toArray(new String[0])) if (r.contains(request)) n++;
        return n;
    }

    @Test
    public void mainTabsSwitchAndAKickGoesBackToLogin() throws Exception {
        MainAct main = main("shop-1001");
        MenuLayout menu = main.findViewById(R.id.ml_menu);
        // shown[i] is the fragment of menu child i; tabs are visited 1, 2, 3 and back to 0, and
        // each time only that tab's fragment is visible.
        Class<?>[] shown = {LiveMainFrag.class, ExhibitionFrag.class, CustomerFrag.class, MineFrag.class};
        for (int tab : new int[]{1, 2, 3, 0}) {
            menu.getChildAt(tab).performClick();
            waitFor(() -> true);
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f instanceof BaseFragment) assertEquals(f.getClass() == shown[tab], f.getView().getVisibility() == View.VISIBLE);
            }
        }
        // setIndex selects child 2 and clears the selection left on child 0 by the loop.
        menu.setIndex(2);
        assertEquals("false true", menu.getChildAt(0).isSelected() + " " + menu.getChildAt(2).isSelected());
        // A kick-out status from the messaging SDK's auth service finishes the screen, shows the
        // re-login toast, opens the login screen and leaves an empty user id.
        AuthServiceImpl.setStatus(StatusCode.KICKOUT, null);
        waitFor(main::isFinishing);
        assertEquals("账户失效，请重新登录！", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("", UserInfo.getUid());
    }

    @Test
    public void aRecreatedMainScreenKeepsOneFragmentATab() throws Exception {
        Yiyi.startUser("1001", "shop-1001");
        // The screen is built from the started intent and the my tab opened, so two tabs have
        // fragments.
        ActivityController<MainAct> c = Robolectric.buildActivity(MainAct.class, nextStarted()).setup();
        ((MenuLayout) c.get().findViewById(R.id.ml_menu)).getChildAt(3).performClick();
        // as on a device, the answers asked for come in before the screen is made anew
        Dispatcher calls = HttpUtils.getOkHttpClient().dispatcher();
        // Waits until OkHttp's dispatcher has no running or queued calls and the main looper is
        // idle, so every answer has been handled before recreate.
        waitFor(() -> calls.runningCallsCount() + calls.queuedCallsCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle());
        c.recreate();
        waitFor(() -> true);
        String shown = "";
        for (Fragment f : c.get().getSupportFragmentManager().getFragments()) {
            // A + marks a fragment that is not hidden, so "LiveMainFrag+ MineFrag " means just
            // these two fragments, with the live tab shown and the my tab hidden.
            if (f instanceof BaseFragment) shown += f.getClass().getSimpleName() + (f.isHidden() ? " " : "+ ");
        }
        assertEquals("LiveMainFrag+ MineFrag ", shown);
    }

    @Test
    public void topTabsComeFromTheServerThenFromTheCache() throws Exception {
        // With the expired token the strip holds only 推荐; with the good token the server's types
        // follow it.
        MainAct expired = main("expired");
        assertEquals("推荐 ", tabs(expired.findViewById(R.id.magic_indicator)));
        MainAct main = main("shop-1001");
        assertEquals("推荐 珠宝 美妆 ", tabs(main.findViewById(R.id.magic_indicator)));
        // Two fetches so far, one per launch; the third launch adds none, so its tabs come from
        // the cache.
        assertEquals(2, count("getTopLiveType"));
        MainAct again = main("shop-1001");
        assertEquals("推荐 珠宝 美妆 ", tabs(again.findViewById(R.id.magic_indicator)));
        assertEquals(2, count("getTopLiveType"));
        // a tab change whose refetch fails keeps the tabs shown
        View strip = again.findViewById(R.id.magic_indicator);
        // A different navigator object shows the strip was rebuilt after the TabType event; with
        // the server unreachable it still holds the three names.
        Object shown = field(strip, "navigator");
        Ip.baseUrl = "http://127.0.0.1:1";
        EventBus.getDefault().post(new Event.TabType(1));
        waitFor(() -> field(strip, "navigator") != shown);
        assertEquals("推荐 珠宝 美妆 ", tabs(strip));
    }

    @Test
    public void bannersTheServerHadNoneOfShowOnTheNextRefresh() throws Exception {
        // The banner handler answers with an empty list until more than two banner requests are in
        // the log, then with the stored banners.
        backend.on("Api/Index/getBanner", p -> Backend.obj("getBanner", Backend.obj("advList",
                count("getBanner") > 2 ? backend.db.getJSONArray("banners") : new JSONArray())));
        MainAct main = main("shop-1001");
        View rec = page(main);
        waitFor(() -> count("getBanner") == 2);
        ((SmartRefreshLayout) rec.findViewById(R.id.srl)).autoRefresh();
        waitFor(() -> {
            ViewGroup banner = rec.findViewById(R.id.banner);
            // The banner counts as drawn once its first child holds at least one view.
            return banner != null && ((ViewGroup) banner.getChildAt(0)).getChildCount() > 0;
        });
    }

    @Test
    public void recommendedPageOpensLivesSearchAndBannerLinks() throws Exception {
        // the banner comes after the lives: its row goes in above rows already drawn (the backend
        // answers one request at a time, so a banner asked first can only be held for a while)
        backend.on("Api/Index/getBanner", p -> {
            try {
                // Waits up to 100 × 10 ms for the index request to be logged, then 500 ms more, so
                // if the index comes at 30 ms the banner is answered near 530 ms, after the lives.
                for (int i = 0; i < 100 && count("Api/Index/index") == 0; i++) Thread.sleep(10);
                Thread.sleep(500);
            } catch (InterruptedException e) {
                // An interrupted wait fails the handler rather than answering early.
                throw new IllegalStateException(e);
            }
            return Backend.obj("getBanner", Backend.obj("advList", backend.db.getJSONArray("banners")));
        });
        MainAct main = main("shop-1001");
        View rec = page(main);
        // Each try moves the main looper's clock 20 ms so posted work runs, until the banner row
        // has been added above the lives.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return rec.findViewById(R.id.banner) != null;
        });
        // Sections, lives, an anchor and categories all remain on the page after the banner row
        // went in above them.
        for (String s : new String[]{"热门直播", "大家都在看", "翡翠专场", "主播小美", "黄金特卖", "精选珠宝", "热门美妆"}) {
            assertTrue(s, texts(rec).contains(s));
        }
        // A tapped live opens the player with that live, 3002, in the Index extra.
        tap(rec, "黄金特卖");
        Intent play = nextStarted();
        assertEquals(PlayLiveAct.class.getName(), play.getComponent().getClassName());
        assertEquals("3002", ((ItemLiveBean) play.getParcelableExtra("Index")).getLiveId());
        rec.findViewById(R.id.ll_search).performClick();
        assertEquals(SearchActivity.class.getName(), nextStarted().getComponent().getClassName());
        ViewGroup banner = rec.findViewById(R.id.banner);
        ((ViewGroup) banner.getChildAt(0)).getChildAt(0).performClick();
        // The first banner picture opens the web screen on the banner's link.
        WebActivity web = launch(nextStarted());
        assertEquals("http://127.0.0.1/activity.html", shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void categoryTabFiltersByChipAndPagesItsGrid() throws Exception {
        // Banners are put in the cache before launch, and the grid's first row then holds a
        // banner.
        ACache.get(app()).put("banner", backend.db.getJSONArray("banners").toJSONString());
        MainAct main = main("shop-1001");
        ((ViewPager) main.findViewById(R.id.vp_content)).setCurrentItem(1);
        // Pager item 1 is the first category, whose chips are 全部 and then its sub-types.
        View cat = page(main);
        waitFor(() -> texts(cat).contains("黄金特卖"));
        waitFor(() -> texts(cat).contains("全部\n翡翠\n黄金\n"));
        assertTrue(texts(cat).contains("翡翠专场"));
        assertTrue(((ViewGroup) cat.findViewById(R.id.recycler)).getChildAt(0).findViewById(R.id.banner) != null);
        // The 黄金 chip keeps only that sub-type's lives.
        tap(cat, "黄金");
        waitFor(() -> !texts(cat).contains("翡翠专场"));
        assertTrue(texts(cat).contains("黄金特卖"));
        View list = cat.findViewById(R.id.recycler);
        // The first pull-up asks for page 2 of sub-type 12; once that is handled a second pull-up
        // asks nothing, so no page 3 is logged.
        pullUp(list);
        waitFor(() -> count("liveThreeTypeId=12, page=2") == 1);
        waitFor(() -> true);
        pullUp(list);
        waitFor(() -> true);
        assertEquals(0, count("page=3"));
    }

    /** The grid cell of a category on the all-types screen. */
    private static View cell(Activity root, String name) {
        return (View) find(root.findViewById(R.id.vp_type), name).getParent().getParent();
    }

    @Test
    public void allTypesEditsMyTabsAndTheMainTabsFollow() throws Exception {
        MainAct main = main("shop-1001");
        // The all-types button opens a screen whose strip holds the top-level groups.
        main.findViewById(R.id.iv_all_type).performClick();
        AllTypeActivity all = launch(nextStarted());
        waitFor(() -> find(all.findViewById(R.id.vp_type), "服饰") != null);
        assertEquals("珠宝美妆 服饰鞋包 ", tabs(all.findViewById(R.id.magic_indicator)));
        // Edit mode puts a × after each of my tabs; the tag buttons remove 珠宝 and add 服饰.
        tap(all, "编辑");
        waitFor(() -> texts(all).contains("珠宝 ×\n美妆 ×\n"));
        cell(all, "珠宝").findViewById(R.id.iv_edit_tag).performClick();
        cell(all, "服饰").findViewById(R.id.iv_edit_tag).performClick();
        assertTrue(texts(all).contains("美妆 ×\n服饰 ×\n"));
        // Done saves the new list as type ids 2 and 3 in one request, the main strip follows with
        // 推荐 first, and the screen leaves edit mode.
        tap(all, "完成");
        waitFor(() -> tabs(main.findViewById(R.id.magic_indicator)).equals("推荐 美妆 服饰 "));
        assertEquals(1, count("userLiveTypeStr=2,3"));
        assertTrue(texts(all).contains("编辑"));
        // the second tab's page, made for 珠宝 before, now shows 美妆
        ((ViewPager) main.findViewById(R.id.vp_content)).setCurrentItem(1);
        // The second tab's page was made for 珠宝 earlier and must now show 美妆's lives.
        waitFor(() -> page(main) != null && texts(page(main)).contains("口红试色"));
    }

    @Test
    public void categoryScreenFromATappedTypeAndFromYiyi() throws Exception {
        MainAct main = main("shop-1001");
        main.findViewById(R.id.iv_all_type).performClick();
        AllTypeActivity all = launch(nextStarted());
        waitFor(() -> find(all.findViewById(R.id.vp_type), "珠宝") != null);
        // A cell's picture opens the category screen for that type, which asks for page 1 of
        // liveTypeId 1 and titles itself 珠宝.
        cell(all, "珠宝").findViewById(R.id.iv_pic).performClick();
        TypeLiveActivity type = launch(nextStarted());
        waitFor(() -> texts(page(type)).contains("黄金特卖"));
        assertTrue(texts(page(type)).contains("翡翠专场"));
        assertEquals("全部 翡翠 黄金 ", tabs(type.findViewById(R.id.magic_indicator)));
        assertTrue(texts(type).startsWith("珠宝\n"));
        assertEquals(1, count("getLiveList?{liveTypeId=1, page=1}"));
        // openLiveList shows its fourth argument as the title, here an image address, and asks for
        // the sub-types of 3001; with none to show, the list reads 暂无数据.
        Yiyi.openLiveList("1001", "shop-1001", "3001", "http://127.0.0.1/3001.png", type);
        TypeLiveActivity list = launch(nextStarted());
        waitFor(() -> texts(list).contains("暂无数据"));
        assertTrue(texts(list).startsWith("http://127.0.0.1/3001.png\n"));
        assertEquals(1, count("getThreeLiveType?{liveTypeId=3001}"));
    }

    @Test
    public void aFailedListShowsItsRetryViewAndRetryLoadsAgain() throws Exception {
        // The first load goes to a closed port and fails, so the list shows its retry view and the
        // network toast.
        Ip.baseUrl = "http://127.0.0.1:1";
        Yiyi.openLiveList("1001", "shop-1001", "1", "珠宝", Robolectric.setupActivity(Activity.class));
        TypeLiveActivity type = launch(nextStarted());
        waitFor(() -> texts(type).contains("暂无数据"));
        assertEquals("网络连接出错!", ShadowToast.getTextOfLatestToast());
        Ip.baseUrl = backend.url();
        // Tapping the retry view with the backend back loads the lives and hides it.
        tap(type, "暂无数据");
        waitFor(() -> texts(type).contains("黄金特卖"));
        assertFalse(texts(type).contains("暂无数据"));
        // a pull-up that fails is asked for again
        ShadowToast.reset();
        // The emptied toast log lets the wait below see only this pull-up's failure, and the
        // failed request never reaches the backend, so it is not logged.
        Ip.baseUrl = "http://127.0.0.1:1";
        pullUp(page(type).findViewById(R.id.recycler));
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        Ip.baseUrl = backend.url();
        pullUp(page(type).findViewById(R.id.recycler));
        // Exactly one page request is logged and it is page 2, so the failed page is asked again
        // rather than skipped to page 3.
        waitFor(() -> count("page=2") + count("page=3") == 1);
        assertEquals(1, count("page=2"));
    }
}
