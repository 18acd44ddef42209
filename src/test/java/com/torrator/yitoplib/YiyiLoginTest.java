/*
 * Checks the Yiyi entry points and the login screen against a test backend. startedBy() runs an
 * entry and returns the class of the activity it starts. The stored user decides the route, so any
 * call that stores or clears it changes where the next Yiyi.start() goes. login() fills in the
 * form, choosing the viewer side by tapping tv_user, and submits; tests then wait for the screen
 * to finish or for a toast.
 */
package com.torrator.yitoplib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.EditText;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;
import com.torrator.yitoplib.commin.UserInfo;
import com.torrator.yitoplib.ui.LoginActivity;
import com.torrator.yitoplib.ui.MainAct;
import com.torrator.yitoplib.ui.mine.MineAct;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import standin.AppTest;

public class YiyiLoginTest extends AppTest {

    private String startedBy(Runnable entry) {
        entry.run();
        Intent next = nextStarted();
        // Only the target class is compared, not the extras.
        return next.getComponent().getClassName();
    }

    @Test
    public void startRoutesByTheStoredUser() {
        // With no stored user the route is login; after initUser stores a viewer, it is the main
        // screen.
        assertEquals(LoginActivity.class.getName(), startedBy(Yiyi::start));
        Yiyi.initUser("1001", "shop-1001");
        assertEquals(MainAct.class.getName(), startedBy(Yiyi::start));
        // startAnchor routes to the anchor home, and plain start keeps going there until logout
        // clears the stored user.
        assertEquals(MineAct.class.getName(), startedBy(() -> Yiyi.startAnchor("key-2001", "secret")));
        assertEquals(MineAct.class.getName(), startedBy(Yiyi::start));
        Yiyi.logout();
        assertEquals(LoginActivity.class.getName(), startedBy(Yiyi::start));
    }

    private LoginActivity login(boolean viewer, String name, String password) throws Exception {
        Yiyi.start();
        LoginActivity login = launch(nextStarted());
        // Without this tap the form logs in on the anchor side, as the anchor test shows.
        if (viewer) login.findViewById(R.id.tv_user).performClick();
        ((EditText) login.findViewById(R.id.et_acc)).setText(name);
        ((EditText) login.findViewById(R.id.et_psd)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    @Test
    public void viewerLogsInAndOpensTheMainScreen() throws Exception {
        LoginActivity login = login(true, "viewer", "123456");
        waitFor(login::isFinishing);
        assertEquals(MainAct.class.getName(), nextStarted().getComponent().getClassName());
        // the password goes in the body, not in the url that logs keep
        assertFalse(backend.accessLog.toString(), backend.accessLog.toString().contains("userPwd"));
        // The viewer account supplies both the uid and the IM account, and the IM client ends up
        // logged in.
        assertEquals("1001", UserInfo.getUid());
        assertEquals("1001", UserInfo.getImAccount());
        assertEquals(StatusCode.LOGINED, NIMClient.getStatus());
        Yiyi.initInfo("小王", "http://127.0.0.1/w.png");
        // initInfo stores a name and avatar first, so the check below proves that logoutAndIm
        // clears them along with the IM session.
        Yiyi.logoutAndIm();
        assertEquals(StatusCode.UNLOGIN, NIMClient.getStatus());
        // Both are empty strings after logout, so their concatenation is "".
        assertEquals("", UserInfo.getUserName() + UserInfo.getUserAvatar());
        assertEquals(LoginActivity.class.getName(), startedBy(Yiyi::start));
    }

    @Test
    public void anchorLogsInAndOpensTheAnchorHome() throws Exception {
        LoginActivity login = login(false, "anchor", "123456");
        waitFor(login::isFinishing);
        assertEquals(MineAct.class.getName(), nextStarted().getComponent().getClassName());
        // The anchor login stores the app key the backend returns.
        assertEquals("key-2001", UserInfo.getAppKey());
        assertFalse(backend.accessLog.toString(), backend.accessLog.toString().contains("userPwd"));
    }

    @Test
    public void wrongPasswordAndEmptyFieldsAreRefused() throws Exception {
        login(true, "viewer", "bad");
        waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A password of a single space is refused before any request is made.
        login(true, "viewer", " ");
        assertEquals("请输入账户密码！", ShadowToast.getTextOfLatestToast());
        // Only the wrong-password attempt reached the backend; the blank one never did.
        assertEquals(1, backend.requests.size());
    }
}
