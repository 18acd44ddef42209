/*
 * Drives the customer-service screens through taps under Robolectric: the consult tab of the main
 * screen, the stand-alone consult screen, the my-service chat, the answer screen and question
 * search. Each test opens a screen, either from the main screen that Yiyi.startUser starts or
 * through the screen's own start method, and passes the intent the app started to launch. Checks
 * compare the texts on screen, the intents started next and the requests the backend logged, with
 * waitFor letting network answers arrive first. Before every test, newProcess marks the
 * customer-service SDK as not started.
 */
package com.torrator.yitoplib.ui.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.boc.user.UserInfoManager;
import com.qiyukf.unicorn.api.ImageLoaderListener;
import com.qiyukf.unicorn.api.Unicorn;
import com.torrator.yitoplib.R;
import com.torrator.yitoplib.Yiyi;
import com.torrator.yitoplib.bean.QuickEntry;
import com.torrator.yitoplib.ui.CustomerActivity;
import com.torrator.yitoplib.ui.MainAct;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.lang.reflect.Field;

import standin.AppTest;
import standin.Backend;

public class CustomerServiceTest extends AppTest {

    /**
     * Unicorn keeps its started state in a static field, so it is set back to false before each
     * test; the first tap in myServiceOpensTheChatWhoseStaffTakesAVideoCall expects the
     * not-started case.
     */
    @Before
    public void newProcess() throws Exception {
        // a new process: the customer-service SDK has not been started
        stat(Unicorn.class, "initialized").set(null, false);
    }

    /**
     * Looks up a declared, possibly private field of exactly cls, not of its superclasses, and
     * opens it for reflection; callers pass null as the target, which works only for a static
     * field.
     */
    private static Field stat(Class<?> cls, String name) throws Exception {
        Field f = cls.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    /**
     * Robolectric's pid is 0 and its process is the JVM: give it the JVM's pid and the app the
     * name that process's cmdline holds, as on a phone, where the main process is named after the app.
     */
    private void inMainProcess() throws Exception {
        // /proc/self resolves to the JVM's own /proc/<pid>, so the canonical file's name is the
        // pid as text, for example "4711"; this needs a /proc file system, as on Linux.
        int pid = Integer.parseInt(new File("/proc/self").getCanonicalFile().getName());
        ShadowProcess.setPid(pid);
        // cmdline holds no newline, so readLine returns all of it, and trim drops the NUL bytes at
        // its ends; the app's processName then matches what the current pid was started as.
        try (BufferedReader r = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"))) {
            app().getApplicationInfo().processName = r.readLine().trim();
        }
    }

    /**
     * Main-menu child 2 is the consult tab; waiting for a question text means the types and the
     * first type's questions have both arrived before the caller looks.
     */
    private Activity consultTab() throws Exception {
        Yiyi.startUser("1001", "shop-1001");
        MainAct main = launch(nextStarted());
        ((ViewGroup) main.findViewById(R.id.ml_menu)).getChildAt(2).performClick();
        waitFor(() -> texts(main).contains("如何修改密码"));
        return main;
    }

    /** The user drags the list to its end and on (load more); the list shows its end. */
    private static void pullUp(RecyclerView list) {
        list.scrollBy(0, 100000);
        // After scrolling far past the list's height leaves it on its last row, the nested scroll
        // reports 100 px the list did not consume, a drag past the end that a nested-scroll parent
        // can take as load more.
        list.startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL);
        list.dispatchNestedScroll(0, 0, 0, 100, null);
        list.stopNestedScroll();
    }

    @Test
    public void consultTabShowsTypesQuestionsAndQuickEntries() throws Exception {
        // A one-slot array lets the lambda record the tapped entry, since a lambda may only
        // capture effectively final locals.
        QuickEntry[] tapped = new QuickEntry[1];
        Yiyi.setQuickIntoListener(entry -> tapped[0] = entry);
        Activity main = consultTab();
        String screen = texts(main);
        // The left list shows the types in the backend's order and the bar its quick entries,
        // while a question from a later page must not show before paging.
        assertTrue(screen, screen.contains("账户问题\n直播问题\n礼物问题\n"));
        assertTrue(screen, screen.contains("我的订单\n物流查询\n"));
        assertFalse(screen.contains("如何绑定微信"));
        RecyclerView right = main.findViewById(R.id.rv_right);
        pullUp(right);
        // The next page's rows are added below the end, so each try scrolls to the end again
        // before looking for them.
        waitFor(() -> {
            right.scrollBy(0, 100000);
            return texts(main).contains("如何绑定微信");
        });
        ((ViewGroup) main.findViewById(R.id.ll_quick)).getChildAt(1).performClick();
        assertEquals("logistics", tapped[0].getQueKuaiDing());
        ((RecyclerView) main.findViewById(R.id.rv_left)).getChildAt(1).performClick();
        // Picking the second type replaces the right list with that type's questions, so the first
        // type's question is gone.
        waitFor(() -> texts(main).contains("直播卡顿怎么办"));
        assertFalse(texts(main).contains("如何修改密码"));
        ((RecyclerView) main.findViewById(R.id.rv_right)).getChildAt(0).performClick();
        // The first question of that type opens the answer screen with its id, 113, as qId.
        Intent answer = nextStarted();
        assertEquals(AnswerAct.class.getName(), answer.getComponent().getClassName());
        assertEquals("113", answer.getStringExtra("qId"));
        // The search bar belongs to the CustomerFrag's own view, so it is found through the
        // fragment rather than the activity.
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (f instanceof CustomerFrag) f.getView().findViewById(R.id.ll_search).performClick();
        }
        assertEquals(SearchQusAct.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void standAloneConsultScreenUsesTheCachedTypes() throws Exception {
        // Two openings of the stand-alone screen both show types and questions, yet the log holds
        // one type-list request, so the second opening used the list kept from the first.
        CustomerActivity.start();
        Activity first = launch(nextStarted());
        waitFor(() -> texts(first).contains("如何修改密码"));
        CustomerActivity.start();
        Activity second = launch(nextStarted());
        waitFor(() -> texts(second).contains("账户问题") && texts(second).contains("如何修改密码"));
        long asked = backend.requests.stream().filter(r -> r.startsWith("Api/Service/getServiceTypeList")).count();
        assertEquals(1, asked);
        // turned: the restored page is the only one
        CustomerActivity turned = Robolectric.buildActivity(CustomerActivity.class).setup().recreate().get();
        // recreate builds the screen anew from saved state; exactly one CustomerFrag afterwards
        // means no second page was added over the restored one.
        assertEquals(1, turned.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof CustomerFrag).count());
    }

    @Test
    public void myServiceOpensTheChatWhoseStaffTakesAVideoCall() throws Exception {
        Activity main = consultTab();
        // Before initUnicorn the tap shows the failure toast and starts nothing.
        main.findViewById(R.id.ll_customer).performClick();
        assertEquals("服务启用失败！", ShadowToast.getTextOfLatestToast());
        assertEquals(null, nextStarted());
        // The process is made to look like the app's main process before initUnicorn, and a member
        // level is set that later travels with the call as vip.
        inMainProcess();
        Yiyi.initUnicorn(app(), app().getString(R.string.qiyu_app_key));
        UserInfoManager.getInstance().setUserInfo(new UserInfoManager.UserInfo("金牌会员"));
        main.findViewById(R.id.ll_customer).performClick();
        Intent open = nextStarted();
        assertEquals(ServiceActivity.class.getName(), open.getComponent().getClassName());
        ServiceActivity service = launch(open);
        waitFor(() -> texts(service).contains("视频客服"));
        // Opening the chat asks the backend for a video caller with qiyuOnlyGuan 10001, and the
        // 视频客服 action then appears in the bar.
        assertTrue(backend.requests.contains("Api/ServiceMain/getVedioCaller?{qiyuOnlyGuan=10001}"));
        // The action is found among the bar's touchable views by its exact text.
        for (View v : service.findViewById(R.id.action_bar).getTouchables()) {
            if (v instanceof TextView && "视频客服".contentEquals(((TextView) v).getText())) v.performClick();
        }
        // The call intent carries the staff account kefu-10001 and the member level set above.
        Intent call = nextStarted();
        assertEquals("kefu-10001", call.getStringExtra("account"));
        assertEquals("金牌会员", call.getStringExtra("vip"));
    }

    @Test
    public void answerTakesOneVotePerOpeningAndTheBackendCountsIt() throws Exception {
        Yiyi.initUser("1001", "shop-1001");
        AnswerAct.start(app(), "101");
        AnswerAct answer = launch(nextStarted());
        waitFor(() -> texts(answer).contains("如何修改密码\n关于「如何修改密码」：请在“我的-设置”中按提示操作。"));
        // A like and then a dislike in one opening leave one stored vote and a like count of 1, so
        // the second tap was not taken.
        answer.findViewById(R.id.ll_zan).performClick();
        answer.findViewById(R.id.ll_no_zan).performClick();
        waitFor(() -> backend.db.getJSONArray("queVotes").size() == 1);
        assertEquals(1, backend.find("serviceQues", "queId", "101").getIntValue("zanCount"));
        // A new opening of the same question takes a vote again: the dislike counts, the like
        // count drops back to 0, and checkQueOne was asked once per opening, twice in all.
        AnswerAct again = launch(new Intent(app(), AnswerAct.class).putExtra("qId", "101"));
        again.findViewById(R.id.ll_no_zan).performClick();
        waitFor(() -> backend.find("serviceQues", "queId", "101").getIntValue("noZanCount") == 1);
        assertEquals(0, backend.find("serviceQues", "queId", "101").getIntValue("zanCount"));
        assertEquals(2, backend.requests.stream().filter(r -> r.startsWith("Api/Service/checkQueOne")).count());
    }

    @Test
    public void searchFindsQuestionsOrShowsTheNoQuestionRow() throws Exception {
        // Twenty more questions whose titles hold the keyword are added under type 1, with ids
        // "90" to "99" and "910" to "919".
        for (int i = 0; i < 20; i++) backend.db.getJSONArray("serviceQues").add(Backend.obj("queId", "9" + i, "queTypeId", "1", "queTypeTitle", "密码问题" + i));
        SearchQusAct.start();
        SearchQusAct search = launch(nextStarted());
        EditText field = search.findViewById(R.id.et_search);
        field.setText("密码");
        // IME_ACTION_SEARCH runs the search as the keyboard's search key would.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> texts(search).contains("如何修改密码\n忘记密码怎么办\n"));
        ((RecyclerView) search.findViewById(R.id.rv_content)).getChildAt(1).performClick();
        // Row 1 is the second result, whose id is 102.
        assertEquals("102", nextStarted().getStringExtra("qId"));
        field.setText("退款");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // the user scrolls on before the answer comes
        ((RecyclerView) search.findViewById(R.id.rv_content)).scrollBy(0, 100000);
        // A search with no match replaces the old rows with the no-question row, even though the
        // list was scrolled before the answer came.
        waitFor(() -> texts(search).contains("没有找到相关问题"));
        assertFalse(texts(search).contains("如何修改密码"));
    }
}
