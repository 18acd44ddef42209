package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.absir.uniplugin.AbCenter;
import com.torrator.yitoplib.Yiyi;
import com.torrator.yitoplib.commin.UserInfo;
import com.torrator.yitoplib.commin.im.RoomImManager;
import com.torrator.yitoplib.net.Ip;
import com.torrator.yitoplib.ui.live.PlayLiveAct;
import com.torrator.yitoplib.ui.live.PlayLiveFrag;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.Callable;

import cn.mivetia.yyny.common.handler.YYPlatMsgRegistHandler;
import cn.mivetia.yyny.common.network.Api;

/**
 * Runs the app as a phone would: the Application from the manifest has started; the stand-in
 * backend runs on this machine and the app is pointed at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected Backend backend;

    /**
     * Each test gets its own backend. The base URLs are static, so they are repointed before the
     * app makes its first call.
     */
    @Before
    public void startBackend() throws Exception {
        backend = new Backend();
        Ip.baseUrl = backend.url();
        Api.baseUrl = backend.url();
        // This user state is static and would otherwise carry over from the previous test in the
        // same JVM.
        UserInfo.spUtils = null;
        UserInfo.clear();
    }

    @After
    public void stopBackend() throws Exception {
        backend.stop();
        // the process ends: the uni-app bridge forgets its listeners
        Field f = AbCenter.class.getDeclaredField("listeners");
        f.setAccessible(true);
        ((Map<?, ?>) f.get(AbCenter.ME())).clear();
        // This static flag would otherwise stay set from the previous test.
        YYPlatMsgRegistHandler.inited = false;
    }

    protected Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the condition holds (HTTP answers arrive on OkHttp's threads). */
    protected void waitFor(Callable<Boolean> condition) throws Exception {
        // There are 2000 rounds with a 10 ms sleep each: about 20 s plus idling time before it
        // gives up.
        for (int i = 0; i < 2000; i++) {
            // Idle first, so work posted to the main looper, such as HTTP answers handed over from
            // OkHttp, runs before the check.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }

    /** The activity the app started last (from an activity or the application). */
    protected Intent nextStarted() {
        // Each call consumes the intent it returns. It gives null once none is left.
        return shadowOf(app()).getNextStartedActivity();
    }

    /** Starts the activity of an intent the app built, as the system would. */
    protected <T extends Activity> T launch(Intent intent) throws Exception {
        // The intent must name an explicit component. Without one, getComponent() is null and this
        // throws.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return (T) Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** All texts on the screen, one a line. */
    protected static String texts(View view) {
        StringBuilder out = new StringBuilder();
        // A view that is not VISIBLE hides its whole subtree from the result.
        if (view.getVisibility() != View.VISIBLE) return "";
        if (view instanceof TextView) out.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    /** A private field's value. */
    protected static Object field(Object o, String name) throws Exception {
        // Only the object's own class is searched. A field declared in a superclass throws
        // NoSuchFieldException.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /** The live page on screen. */
    protected static PlayLiveFrag page(PlayLiveAct act) {
        for (Fragment f : act.getSupportFragmentManager().getFragments()) {
            // Several fragments can be attached. Only one with the visible hint and a created view
            // counts; otherwise the result is null.
            if (f.getUserVisibleHint() && f.getView() != null) return (PlayLiveFrag) f;
        }
        return null;
    }

    protected PlayLiveAct open(Runnable entry) throws Exception {
        entry.run();
        // This is an array holder, because the lambda can capture only effectively final locals.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = nextStarted()) != null);
        return launch(next[0]);
    }

    /** The host opens a live and the viewer is in its chat room. */
    protected PlayLiveAct enter(String liveId) throws Exception {
        PlayLiveAct act = open(() -> Yiyi.joinLiveRoom("1001", "shop-1001", liveId, "", app()));
        // page(act) is looked up on every round, because it stays null until a page is shown.
        waitFor(() -> page(act) != null && field(page(act), "imManager") != null && ((RoomImManager) field(page(act), "imManager")).isJoin);
        return act;
    }

    /** Drags a list up, past its end. */
    protected static void pullUp(View list) {
        // All events share down time t. The finger moves from y=600 to y=100, 500 px upward, over
        // 150 ms.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 600, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 300, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 100, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, 100, 0));
    }

    protected static String texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }
}
