/*
 * Runs the app once from the command line and reads each step's input from system properties
 * before the next step begins. The API base URLs and the page's channel loggers are set before
 * LaunchActivity is built. Events or one Yiyi call follow, then a single started activity is
 * followed, and only after that is the screen printed and drawn.
 */
package cn.mivetia.yyny;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.absir.uniplugin.AbCenter;
import com.boc.util.AESUtil;
import com.torrator.yitoplib.Yiyi;
import com.torrator.yitoplib.net.Ip;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;

import cn.mivetia.yyny.common.network.Api;
import cn.mivetia.yyny.component.main.LaunchActivity;
import standin.Backend;

/**
 * The start (README): launches LaunchActivity with YYPlatApplication in Robolectric, does the
 * host's part for one step (system properties start.info, start.uri, start.event + start.data, its
 * events posted in order, ';' between them, or start.yiyi with comma-separated start.args: start,
 * startUser, startAnchor, joinLiveRoom, openLiveList), with the stand-in backend running on this
 * machine, prints the activity on screen, the last toast and the texts, and saves target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

    @Test
    public void start() throws Exception {
        Backend backend = new Backend();
        // Both Ip and Api point at the local backend before any activity is built, so the very
        // first requests already reach it.
        Ip.baseUrl = backend.url();
        Api.baseUrl = backend.url();
        AbCenter.ME().reg("message", (e, d) -> System.out.println("page <- message: " + d));
        AbCenter.ME().reg("postMessage", (e, d) -> System.out.println("page <- postMessage: " + d));
        AbCenter.ME().reg("zbshare", (e, d) -> System.out.println("page <- zbshare: " + d));
        Intent intent = new Intent();
        String info = System.getProperty("start.info", "");
        // The property holds plain text; it is encrypted with AESUtil before it goes into the info
        // extra.
        if (!info.isEmpty()) intent.putExtra("info", AESUtil.encode(info));
        String uri = System.getProperty("start.uri", "");
        if (!uri.isEmpty()) intent.setData(Uri.parse(uri));
        Activity activity = Robolectric.buildActivity(LaunchActivity.class, intent).setup().get();
        String event = System.getProperty("start.event", "");
        // An empty start.data still splits into one empty payload, so a set event is posted once
        // with "". When no event is set, the loop ends at once.
        for (String data : System.getProperty("start.data", "").split(";")) {
            if (event.isEmpty()) break;
            AbCenter.ME().postEvent(event, data);
            // Settling after each post lets the looper finish one event's work before the next
            // event is posted.
            settle();
        }
        // Four commas are appended and split keeps trailing empties with -1, so a[0] to a[3]
        // always exist. For example, "u1" gives ["u1", "", "", "", ""].
        String[] a = (System.getProperty("start.args", "") + ",,,,").split(",", -1);
        switch (System.getProperty("start.yiyi", "")) {
            case "start": Yiyi.start(); break;
            case "startUser": Yiyi.startUser(a[0], a[1]); break;
            case "startAnchor": Yiyi.startAnchor(a[0], a[1]); break;
            case "joinLiveRoom": Yiyi.joinLiveRoom(a[0], a[1], a[2], a[3], activity); break;
            case "openLiveList": Yiyi.openLiveList(a[0], a[1], a[2], a[3], activity); break;
            default:
        }
        settle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Activities started from the application context are recorded on the application rather
        // than the activity, so both places are checked.
        if (next == null) next = shadowOf(activity.getApplication()).getNextStartedActivity();
        if (next != null && next.getComponent() != null) {
            // Only one hop is followed: the started activity's class is loaded by name and the
            // activity is built and set up with its own intent.
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            settle();
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("activity: " + activity.getClass().getName());
        if (ShadowToast.getTextOfLatestToast() != null) System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        printTexts(root);
        // Measured and laid out at exactly 720×1280 pixels, which is 360×640 dp at the 2× density
        // of the xhdpi qualifier in @Config.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/screen.png");
        backend.stop();
    }

    /** Runs the main looper a while (HTTP answers arrive on OkHttp's threads). */
    private static void settle() throws InterruptedException {
        // 100 rounds of idling the main looper, each followed by a 20 ms sleep, give about two
        // seconds for work posted from other threads to run.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private static void printTexts(View view) {
        // A view that is not VISIBLE is skipped together with its whole subtree, so only texts on
        // screen are printed.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
