package cn.mivetia.yyny.component.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import cn.mivetia.yyny.component.application.YYPlatApplication;

import com.absir.uniplugin.AbCenter;
import com.boc.util.AESUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.AppTest;

public class LaunchActivityTest extends AppTest {

    private List<String> listen(String event) {
        List<String> got = new ArrayList<>();
        AbCenter.ME().reg(event, (e, data) -> got.add(data));
        return got;
    }

    @Test
    public void sharedLinkPostsLiveIdToThePage() throws Exception {
        List<String> got = listen("zbshare");
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("puqu://open?liveId=7")).addCategory(Intent.CATEGORY_BROWSABLE);
        // Resolving the implicit intent through the package manager checks the manifest's intent
        // filter, not just the activity; the intent is then made explicit so launch() starts that
        // exact class.
        ActivityInfo found = app().getPackageManager().resolveActivity(intent, 0).activityInfo;
        assertEquals(LaunchActivity.class.getName(), found.name);
        launch(intent.setClassName(found.packageName, found.name));
        // liveId=7 from the query reaches the page as the bare string "7".
        assertEquals("[7]", got.toString());
    }

    @Test
    public void otherAppInfoRedirectsThePage() {
        List<String> got = listen("message");
        // The extra carries the JSON encoded by AESUtil; the screen has to decode it to reach the
        // token and pageURL.
        Intent intent = new Intent().putExtra("info", AESUtil.encode("{\"token\":\"t1\",\"pageURL\":\"/pages/chat\"}"));
        Robolectric.buildActivity(LaunchActivity.class, intent).setup();
        // This is a single posted string: a list prints separate items as "a, b", so these commas
        // come from the data itself.
        assertEquals("[noticeRedirect,t1,/pages/chat]", got.toString());
        // The page URL is also kept on the application's static notice object.
        assertEquals("/pages/chat", YYPlatApplication.notice.getData("pageURL"));
    }

    @Test
    public void refusedPermissionShowsToast() {
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        int[] results = new int[asked.length];
        // Only the first of the seven permissions is denied; one refusal is enough for the toast,
        // and 100 is the request code passed back.
        results[0] = PackageManager.PERMISSION_DENIED;
        activity.onRequestPermissionsResult(100, asked, results);
        assertEquals("未全部授权，部分功能可能无法正常运行！", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION), Arrays.asList(asked));
    }
}
