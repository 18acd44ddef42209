/*
 * Exercises the chat bridge that the web page drives. A "native" event with
 * "chat,action,scene,contact" makes the handler start TransitActivity, which in turn starts a
 * picker, camera, call or browser screen for a result. answer() plays the system's part by
 * returning RESULT_OK with prepared data, then waits for the transit screen to finish. Sent IM
 * messages are read from MsgServiceImpl.sent, and whatever the screen posts back under
 * "postMessage" collects in page. Team data is seeded with TeamServiceImpl.putTeam before a team
 * action runs.
 */
package cn.mivetia.yyny.component.ychat.native4h5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.ListView;

import com.absir.uniplugin.AbCenter;
import com.netease.nim.avchatkit.teamavchat.activity.TeamAVChatActivity;
import com.netease.nim.uikit.business.contact.selector.activity.ContactSelectActivity;
import com.netease.nim.uikit.common.media.imagepicker.camera.CaptureActivity;
import com.netease.nim.uikit.common.media.model.GLImage;
import com.netease.nimlib.sdk.msg.MsgServiceImpl;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.TeamServiceImpl;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.AppTest;

public class TransitActivityTest extends AppTest {

    /**
     * Filled in posting order; tests compare either single entries or its whole printed form.
     */
    private final List<String> page = new ArrayList<>();

    @Before
    public void listen() {
        // Registered before each test so that replies posted during chat() are not missed.
        AbCenter.ME().reg("postMessage", (event, data) -> page.add(data));
    }

    /** The page posts "chat,action,type,contact"; the handler starts TransitActivity, which starts its screen. */
    private Activity chat(String payload) throws Exception {
        AbCenter.ME().postEvent("native", "chat," + payload);
        Intent transit = nextStarted();
        // Asserting the class first makes a wrong routing fail here rather than inside launch().
        assertEquals(TransitActivity.class.getName(), transit.getComponent().getClassName());
        return launch(transit);
    }

    private static Intent picked(String... pathAndMime) {
        ArrayList<GLImage> items = new ArrayList<>();
        // Arguments come in path and mime pairs; an odd count throws
        // ArrayIndexOutOfBoundsException when reading the missing mime.
        for (int i = 0; i < pathAndMime.length; i += 2) items.add(new GLImage(pathAndMime[i], pathAndMime[i + 1]));
        return new Intent().putExtra("extra_result_items", items);
    }

    private File file(String name) throws Exception {
        File f = new File(app().getCacheDir(), name);
        // Creates an empty file so the path handed back points to something real; the failure test
        // instead uses a path that does not exist.
        f.createNewFile();
        return f;
    }

    private void answer(Activity a, Intent data) throws Exception {
        // This takes the request off the queue, so a test that wants to inspect it beforehand must
        // use peekNextStartedActivityForResult.
        Intent screen = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).receiveResult(screen, Activity.RESULT_OK, data);
        // The transit screen finishing marks that it has handled the result.
        waitFor(a::isFinishing);
    }

    @Test
    public void albumSendsThePickedImages() throws Exception {
        Activity a = chat("album,p2p,1002");
        answer(a, picked(file("a.jpg").getPath(), "image/jpeg", file("b.jpg").getPath(), "image/jpeg"));
        // Two picked images give two messages; the second is checked for the P2P session with
        // 1002.
        assertEquals(2, MsgServiceImpl.sent.size());
        IMMessage m = MsgServiceImpl.sent.get(1);
        assertEquals("1002/P2P/image", m.getSessionId() + "/" + m.getSessionType() + "/" + m.getMsgType());
    }

    @Test
    public void cameraSendsThePhotoToTheTeam() throws Exception {
        Activity a = chat("camera,team,t1");
        // peek leaves the request queued, so answer() can still take it.
        assertEquals(CaptureActivity.class.getName(), shadowOf(a).peekNextStartedActivityForResult().intent.getComponent().getClassName());
        answer(a, picked(file("c.jpg").getPath(), "image/jpeg"));
        assertEquals(SessionTypeEnum.Team, MsgServiceImpl.sent.get(0).getSessionType());
    }

    @Test
    public void audioCallsTheContact() throws Exception {
        Activity a = chat("audio,p2p,1002");
        Intent call = shadowOf(a).peekNextStartedActivityForResult().intent;
        // The screen and account extras are joined for one assertion; answering with an empty
        // intent then lets the screen finish.
        assertEquals("Audio call 1002", call.getStringExtra("screen") + " " + call.getStringExtra("account"));
        answer(a, new Intent());
    }

    @Test
    public void teamVideoCallsTheSelectedMembers() throws Exception {
        TeamServiceImpl.putTeam("t1", "Team One", "1001", "1002", "1003");
        Activity a = chat("video,team,t1");
        // Idling runs the posted work so that the member selector has been started before answer()
        // takes its request.
        shadowOf(getMainLooper()).idle();
        answer(a, new Intent().putStringArrayListExtra(ContactSelectActivity.RESULT_DATA, new ArrayList<>(Arrays.asList("1002", "1003"))));
        Intent call = shadowOf(a).getNextStartedActivity();
        assertEquals(TeamAVChatActivity.class.getName(), call.getComponent().getClassName());
        // Only the two selected accounts, not all three members, reach the call screen along with
        // the team id.
        assertEquals("t1 [1002, 1003]", call.getStringExtra("teamId") + " " + call.getStringArrayListExtra("accounts"));
    }

    @Test
    public void teamCallNeedsTwoMembers() throws Exception {
        // One member is below the two needed, so the toast is shown.
        TeamServiceImpl.putTeam("t2", "Solo", "1001");
        chat("video,team,t2");
        shadowOf(getMainLooper()).idle();
        assertEquals("人数不足，无法发起多人通话", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void locationSendsWhereThePhoneIs() throws Exception {
        // The permission, an enabled GPS provider and a last known fix are all set up before the
        // screen starts.
        shadowOf(app()).grantPermissions("android.permission.ACCESS_FINE_LOCATION");
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(30.5);
        here.setLongitude(114.3);
        here.setTime(1);
        LocationManager lm = (LocationManager) app().getSystemService(LocationManager.class);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        Activity a = chat("location,p2p,1002");
        waitFor(a::isFinishing);
        assertEquals(MsgTypeEnum.location, MsgServiceImpl.sent.get(0).getMsgType());
    }

    @Test
    public void fileSendsTheChosenFile() throws Exception {
        File f = new File(Environment.getExternalStorageDirectory(), "doc.pdf");
        f.getParentFile().mkdirs();
        f.createNewFile();
        Activity a = chat("file,p2p,1002");
        Intent browse = shadowOf(a).getNextStartedActivityForResult().intent;
        // The browser's content root holds a ListView as its second child; clicking item 0 picks
        // the first entry, after doc.pdf was created in external storage.
        Activity browser = launch(browse);
        ((ListView) ((ViewGroup) ((ViewGroup) browser.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1)).performItemClick(null, 0, 0);
        // The browser's own result intent is handed back to the transit screen, as the system
        // would deliver it.
        shadowOf(a).receiveResult(browse, Activity.RESULT_OK, shadowOf(browser).getResultIntent());
        waitFor(a::isFinishing);
        IMMessage m = MsgServiceImpl.sent.get(0);
        assertEquals("file 1002", m.getMsgType() + " " + m.getSessionId());
    }

    @Test
    public void albumCircleUploadsAndTellsThePage() throws Exception {
        Activity a = chat("album_circle,p2p,1002");
        File v = file("v.mp4");
        answer(a, picked(v.getPath(), "video/mp4"));
        assertEquals("uploadMsg,{\"mime\":\"video\",\"result\":\"ok\",\"url\":[\"file://" + v.getPath() + "\"]}", page.get(0));
    }

    @Test
    public void failedUploadAndCancelAreToldToThePage() throws Exception {
        Activity a = chat("album_circle,p2p,1002");
        // A missing file produces a "fail" reply with mime img; clicking the camera screen's first
        // child then produces a "cancel" reply with no mime, and page holds both in that order.
        answer(a, picked("/nowhere.jpg", "image/jpeg"));
        a = chat("camera_circle,p2p,1002");
        Activity camera = launch(shadowOf(a).getNextStartedActivityForResult().intent);
        ((ViewGroup) camera.findViewById(android.R.id.content)).getChildAt(0).performClick();
        assertEquals("[uploadMsg,{\"mime\":\"img\",\"result\":\"fail\"}, uploadMsg,{\"result\":\"cancel\"}]", page.toString());
    }

    @Test
    public void voiceInputSendsTheRecordingOnStop() throws Exception {
        chat("audio_start,p2p,1002");
        // audio_stop ends the recording begun by audio_start; its message is sent asynchronously,
        // hence the wait for sent to become non-empty.
        AbCenter.ME().postEvent("native", "chat,audio_stop");
        waitFor(() -> !MsgServiceImpl.sent.isEmpty());
        assertEquals(MsgTypeEnum.audio, MsgServiceImpl.sent.get(0).getMsgType());
    }

    @Test
    public void closedScreenEndsItsWorkerThread() throws Exception {
        AbCenter.ME().postEvent("native", "chat,album,p2p,1002");
        ActivityController<TransitActivity> screen = Robolectric.buildActivity(TransitActivity.class, nextStarted()).setup();
        // A non-null private handler field shows the worker thread is running, so destroy() is
        // tested against a live thread.
        waitFor(() -> field(screen.get(), "handler") != null);
        screen.destroy();
        Thread worker = (Thread) field(screen.get(), "thread");
        // join waits at most 5 seconds; a thread still alive afterwards means destroy() did not
        // end it.
        worker.join(5000);
        assertFalse(worker.isAlive());
    }
}
