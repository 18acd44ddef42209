/*
 * Checks the host app's entry points from outside: the wxapi callback activities are exported, the
 * push broadcast actions reach HWPushMessageReceiver, and PushSDK sends the token only when a
 * login is saved. It also checks that DownloadService fetches an APK and then starts its install,
 * that shareReg posts to the page's "message" channel, and how YYPlatUtil opens another app or the
 * browser. Tests that need a user save one first with chatLoggedIn, and the app-opening tests
 * start from a set-up LaunchActivity.
 */
package cn.mivetia.yyny;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;

import cn.mivetia.yyny.common.config.huawei.PushSDK;
import cn.mivetia.yyny.common.network.model.newychat.LoginData;
import cn.mivetia.yyny.common.util.YYPlatUtil;
import cn.mivetia.yyny.common.util.model.ShareReg;
import cn.mivetia.yyny.component.receiver.HWPushMessageReceiver;
import cn.mivetia.yyny.component.main.LaunchActivity;
import cn.mivetia.yyny.component.service.DownloadService;
import cn.mivetia.yyny.component.ychat.config.preference.Preferences;

import com.absir.uniplugin.AbCenter;
import com.alibaba.fastjson.JSON;
import com.boc.util.AESUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import standin.AppTest;

/** The host app's entries from outside (WeChat, Huawei push, app update) and its utilities. */
public class HostEntriesTest extends AppTest {

    private void chatLoggedIn() {
        // Saves a login with account id 1001 and token bt-1001. The push test expects that token
        // in the backend request, and the farm test expects userId 1001 in the launch extra.
        Preferences.saveNewYXLoginData(JSON.parseObject("{\"account\":{\"id\":1001},\"imToken\":\"im-1001\",\"token\":\"bt-1001\"}", LoginData.class));
    }

    @Test
    public void weChatCallbacksAreExportedByFullName() throws Exception {
        for (String name : new String[]{"cn.mivetia.puqu.wxapi.WXEntryActivity", "cn.mivetia.puqu.wxapi.WXPayEntryActivity"}) {
            assertTrue(app().getPackageManager().getActivityInfo(new ComponentName("cn.mivetia.puqu", name), 0).exported);
        }
    }

    @Test
    public void huaweiPushIntentsReachTheReceiver() {
        for (String action : new String[]{"com.huawei.android.push.intent.REGISTRATION", "com.huawei.android.push.intent.RECEIVE",
                "com.huawei.android.push.intent.CLICK", "com.huawei.intent.action.PUSH_STATE"}) {
            // Passes when at least one receiver registered for each action is an
            // HWPushMessageReceiver; other receivers may match too.
            assertTrue(shadowOf(app()).getReceiversForIntent(new Intent(action)).stream().anyMatch(r -> r instanceof HWPushMessageReceiver));
        }
    }

    @Test
    public void pushTokenGoesToTheBackendAsTheLoggedInUser() throws Exception {
        chatLoggedIn();
        PushSDK.sendToken2Server("hw-token");
        // Waits until the backend has recorded a request whose query carries the saved token as
        // btoken.
        waitFor(() -> backend.requests.contains("?{btoken=bt-1001}"));
    }

    @Test
    public void pushTokenWithoutLoginAsksToLogIn() {
        PushSDK.sendToken2Server("hw-token");
        // With no login saved, the call is expected to show this toast instead of sending
        // anything.
        assertEquals("请先登录!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void updateIsDownloadedAndInstalled() throws Exception {
        // External storage is marked as mounted before the download starts, since the expected
        // destination and the install URI both sit under external storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        DownloadService.startDownload(app(), "http://cdn.example/puqu.apk");
        // The start intent that startDownload recorded is replayed into a service built by
        // Robolectric, because nothing runs the service by itself.
        DownloadService service = Robolectric.buildService(DownloadService.class, shadowOf(app()).getNextStartedService()).create().startCommand(0, 1).get();
        ShadowDownloadManager downloads = shadowOf((DownloadManager) service.getSystemService(Context.DOWNLOAD_SERVICE));
        long id = 0;
        while (downloads.getRequest(id) == null) id++;
        DownloadManager.Request request = downloads.getRequest(id);
        assertEquals(Uri.parse("http://cdn.example/puqu.apk"), shadowOf(request).getUri());
        String apk = new File(shadowOf(request).getDestination().getPath()).getName();
        // The file name is puqu_ followed by digits, so it is matched by pattern rather than by
        // exact name.
        assertTrue(apk, apk.matches("puqu_\\d+\\.apk"));

        app().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        Intent[] install = new Intent[1];
        // The one-element array lets the lambda hand out the intent it found, since a lambda
        // cannot assign a local variable.
        waitFor(() -> (install[0] = nextStarted()) != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        // The install goes through the file provider URI for the same file name, and the
        // read-grant flag lets the installer open it.
        assertEquals(Uri.parse("content://cn.mivetia.puqu.dc.fileprovider/external/" + apk), install[0].getData());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertTrue((install[0].getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void shareRegGoesToThePage() {
        List<String> page = new ArrayList<>();
        // Each payload posted on the "message" channel is recorded here, so the list shows what
        // the page would receive.
        AbCenter.ME().reg("message", (e, data) -> page.add(data));
        ShareReg reg = new ShareReg();
        reg.inviteCode = "A1";
        YYPlatUtil.shareReg(reg);
        // A single payload is expected: shareReg, a comma, then the ShareReg as JSON. The brackets
        // come from List.toString.
        assertEquals("[shareReg,{\"inviteCode\":\"A1\"}]", page.toString());
    }

    /** The uni-app page's activity, which the page's plugins start other apps from. */
    private Activity page() {
        return Robolectric.buildActivity(LaunchActivity.class).setup().get();
    }

    @Test
    public void farmAppOpensWithTheUserWhenInstalledElseItsMarketPage() {
        chatLoggedIn();
        Activity page = page();
        ComponentName farm = new ComponentName("cn.yy.farm", "cn.yy.farm.MainActivity");
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(farm);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(farm, launcher);

        // The argument holds the package, the farm info and the sex, separated by commas. The
        // decrypted info extra holds the last two plus the saved user id.
        assertTrue(YYPlatUtil.openYYFarmApp(page, "cn.yy.farm,orchard,2"));
        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals(farm, opened.getComponent());
        assertEquals("{\"farmInfo\":\"orchard\",\"sex\":\"2\",\"userId\":\"1001\"}", AESUtil.decode(opened.getStringExtra("info")));

        // A package with no activity on the device opens its market page instead.
        YYPlatUtil.openYYFarmApp(page, "cn.yy.orchard");
        assertEquals(Uri.parse("market://details?id=cn.yy.orchard"), shadowOf(page).getNextStartedActivity().getData());
    }

    @Test
    public void farmAppWithNoLauncherScreenOpensNothing() {
        Activity page = page();
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(new ComponentName("cn.yy.tools", "cn.yy.tools.Setup"));
        // Clears the activities started while the page was set up, so a null result shows that the
        // call itself started nothing.
        shadowOf(page).clearNextStartedActivities();
        // The call still returns true when the package has only a non-launcher activity and
        // nothing is started.
        assertTrue(YYPlatUtil.openYYFarmApp(page, "cn.yy.tools,orchard"));
        assertEquals(null, shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void browserOpensTheUrl() {
        Activity page = page();
        YYPlatUtil.openBrowser(page, "https://www.example.com/a");
        Intent view = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " https://www.example.com/a", view.getAction() + " " + view.getData());
    }
}
