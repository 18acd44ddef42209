/*
 * Drives the video recording screen through its real views. open() posts the page's "fashion"
 * event and launches the screen that event starts. touch() and click() feed input, then drain the
 * main looper so each reaction lands before the next assertion. record() turns a wanted length
 * into either a long press or two taps, advancing Robolectric's clock in between, and timeline()
 * reads the summed length back from the schedule view. Dialog buttons are reached through the
 * fragment tag the screen shows them under, and icons are checked by the resource their drawable
 * was built from.
 */
package cn.mivetia.yyny.component.fashion;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import cn.mivetia.yyny.R;
import cn.mivetia.yyny.component.fashion.aliyunCut.MediaActivity;
import cn.mivetia.yyny.component.fashion.uitl.FastClickUtil;

import com.absir.uniplugin.AbCenter;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

import standin.AppTest;

// The screen tells a long press from a tap by System.currentTimeMillis(); instrumented, it reads
// Robolectric's clock, which idleFor drives, instead of the machine's.
@Config(instrumentedPackages = "cn.mivetia.yyny.component.fashion")
public class RecordingVideoActivityTest extends AppTest {

    private RecordingVideoActivity rec;

    /** Each test is a new process: no click has been taken yet. */
    @Before
    public void freshProcess() throws Exception {
        // lastClick is static, so its value outlives a single test within the same JVM; it is
        // reset before each test so that a test's first click is not measured against a click from
        // an earlier test.
        Field last = FastClickUtil.class.getDeclaredField("lastClick");
        last.setAccessible(true);
        // setLong takes a null target because the field is static.
        last.setLong(null, -500);
    }

    /** The page posts the "fashion" event with its token; the screen it opens is started as the system would. */
    private void open() throws Exception {
        AbCenter.ME().postEvent("fashion", "{\"token\":\"tk-7\"}");
        rec = launch(nextStarted());
    }

    private void click(int id) {
        rec.findViewById(id).performClick();
        // A click may post work to the main looper; idling runs that work, so the view state is
        // final when the caller asserts.
        shadowOf(getMainLooper()).idle();
    }

    private void touch(int action) {
        // The event's down and event times stay at zero; as the class note says, the screen times
        // presses by the clock that idleFor moves.
        rec.findViewById(R.id.iv_recording).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
        shadowOf(getMainLooper()).idle();
    }

    /** Over a second: a long press on the record button; shorter: a tap to start and a tap to stop. */
    private void record(long ms) {
        // For 1500 ms this is DOWN, idle 1500, UP, which is one long press. For 1000 ms it is DOWN
        // and UP to start, idle 1000, then DOWN and UP to stop, so exactly 1000 counts as a tap.
        touch(MotionEvent.ACTION_DOWN);
        if (ms <= 1000) touch(MotionEvent.ACTION_UP);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
        if (ms <= 1000) touch(MotionEvent.ACTION_DOWN);
        touch(MotionEvent.ACTION_UP);
    }

    private int timeline() {
        return ((RecordTimelineView) rec.findViewById(R.id.rtv_schedule)).getTimelineDuration();
    }

    /**
     * The dialog must be showing under this tag; otherwise findFragmentByTag gives null and
     * getView() throws a NullPointerException.
     */
    private void dialogButton(String tag, int id) {
        ((DialogFragment) rec.getSupportFragmentManager().findFragmentByTag(tag)).getView().findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private int icon(int id) {
        // getCreatedFromResId gives the resource id the ImageView's drawable was made from, so
        // assertions compare R.mipmap ids rather than bitmaps.
        return shadowOf(((ImageView) rec.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void recordDeleteAndGoOnToCrop() throws Exception {
        open();
        assertEquals("tk-7", ShareKey.getToken(rec));
        // The screen asks for three permissions at once when it opens.
        assertEquals(3, shadowOf(rec).getLastRequestedPermission().requestedPermissions.length);
        // 1500 ms is a long press and stays under the 2-second minimum, so Next only shows a
        // toast.
        record(1500);
        assertEquals(1500, timeline());
        click(R.id.iv_next);
        assertEquals("至少录制2秒", ShadowToast.getTextOfLatestToast());
        // A tapped 1000 ms segment brings the total to 1500 + 1000 = 2500.
        record(1000);
        assertEquals(2500, timeline());
        click(R.id.iv_delete);
        // Confirming the "delete" dialog drops only the latest segment, so 2500 falls back to
        // 1500.
        dialogButton("delete", R.id.tv_dialog_determine);
        assertEquals(1500, timeline());
        // 1500 + 700 = 2200 ms is over the minimum, so Next now starts the crop screen for a
        // result, and that screen's text reports 2200 ms.
        record(700);
        click(R.id.iv_next);
        Intent crop = shadowOf(rec).getNextStartedActivityForResult().intent;
        assertEquals(AliyunVideoCropActivity.class.getName(), crop.getComponent().getClassName());
        String shown = texts(launch(crop));
        // The (?s) flag lets .* cross the newlines in the rest of the screen's text; the file name
        // is digits followed by -record.mp4 under DCIM/Camera.
        assertTrue(shown, shown.matches("(?s)视频: .*/DCIM/Camera/\\d+-record\\.mp4\n时长: 2200 ms.*"));
    }

    @Test
    public void cameraFlashAndBeautySwitch() throws Exception {
        open();
        click(R.id.ll_camera);
        click(R.id.iv_flash);
        click(R.id.ll_beauty);
        // The camera is switched and flash then beauty are toggled once each; both icons end in
        // their on state.
        assertEquals(R.mipmap.ic_flash_on, icon(R.id.iv_flash));
        assertEquals(R.mipmap.ic_beauty_on, icon(R.id.iv_beauty));
    }

    @Test
    public void importOpensTheGallery() throws Exception {
        open();
        click(R.id.iv_import);
        Intent media = nextStarted();
        assertEquals(MediaActivity.class.getName(), media.getComponent().getClassName());
        // The four extras are joined into one string, so a mismatch shows them all; need_record
        // defaults to true here, so false must come from the intent.
        assertEquals("2000 200000 LONG_PRESS false", media.getIntExtra("min_video_duration", 0) + " "
                + media.getIntExtra("max_video_duration", 0) + " " + media.getSerializableExtra("video_ratio") + " " + media.getBooleanExtra("need_record", true));
    }

    @Test
    public void leavingAsksToRecordAgainOrQuit() throws Exception {
        open();
        record(1000);
        click(R.id.iv_close);
        // Choosing "repeat" in the "edit" dialog discards the recording, so the timeline returns
        // to 0 and the import button shows again.
        dialogButton("edit", R.id.tv_dialog_repeat);
        assertEquals(0, timeline());
        assertEquals(View.VISIBLE, rec.findViewById(R.id.iv_import).getVisibility());
        record(1000);
        click(R.id.iv_close);
        // Choosing "out" finishes the screen.
        dialogButton("edit", R.id.tv_dialog_out);
        assertTrue(rec.isFinishing());
    }
}
