package cn.mivetia.yyny.common.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import cn.mivetia.yyny.common.broadcast.NoticeCancelBroadcastReceiver;
import cn.mivetia.yyny.common.network.model.newychat.LoginData;
import cn.mivetia.yyny.component.ychat.YChatCache;
import cn.mivetia.yyny.component.ychat.config.preference.Preferences;
import cn.mivetia.yyny.component.ychat.main.activity.WelcomeActivity;

import com.absir.uniplugin.AbCenter;
import com.alibaba.fastjson.JSON;
import com.netease.nim.uikit.StandInScreen;
import com.netease.nimlib.sdk.auth.AuthServiceImpl;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgServiceImpl;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import standin.AppTest;

/** The page's chat messages: chat login, video calls, downloads; viewer 1001 (yytoken shop-1001). */
@GraphicsMode(GraphicsMode.Mode.NATIVE) // decodes the downloaded image as the gallery does
public class ChatMessagesTest extends AppTest {

    /**
     * Every message and postMessage the page gets, as "event data", in arrival order.
     */
    private final List<String> page = new ArrayList<>();

    @Before
    public void pageListens() {
        // a new process: no chat login yet
        YChatCache.setAccount(null);
        // chatLogin waits for this btoken, so one left over from an earlier test would end the
        // wait at once.
        YChatCache.setBtoken(null);
        AbCenter.ME().reg("message", (e, data) -> page.add(e + " " + data));
        AbCenter.ME().reg("postMessage", (e, data) -> page.add(e + " " + data));
    }

    private void post(String message) {
        AbCenter.ME().postEvent("native", message);
    }

    private void chatLogin() throws Exception {
        post("ychatLogin,shop-1001");
        // bt-1001 is what the backend hands out for shop-1001; its arrival marks the login as
        // done.
        waitFor(() -> "bt-1001".equals(YChatCache.getBtoken()));
    }

    private static IMMessage text(String from, String nick, String text) {
        IMMessage m = MessageBuilder.createTextMessage(from, SessionTypeEnum.P2P, text);
        m.setFromNick(nick);
        return m;
    }

    @Test
    public void chatLoginCountsUnreadAndNotifiesMessages() throws Exception {
        // Received before the login, so it is the one unread message the login then reports.
        MsgServiceImpl.receive(text("1002", "fan", "在吗"));
        chatLogin();
        assertEquals("1001", YChatCache.getAccount());
        assertEquals("im-1001", Preferences.getNewYXLoginData().imToken);
        // The login posts nothing else to the page.
        assertEquals("[message unreadCount,1]", page.toString());

        MsgServiceImpl.receive(text("1002", "fan", "有货吗"));
        waitFor(() -> page.contains("message unreadCount,2"));
        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // Message notifications use id 1.
        Notification n = shadowOf(nm).getNotification(1);
        assertEquals("fan: 有货吗", shadowOf(n).getContentText().toString());
        n.contentIntent.send();
        assertEquals(WelcomeActivity.class.getName(), nextStarted().getComponent().getClassName());
        // swiped away: the system sends the delete intent to its receiver (Robolectric delivers
        // explicit broadcasts only to receivers with a matching filter, so the test delivers it)
        Intent deleted = shadowOf(n.deleteIntent).getSavedIntent();
        assertEquals(NoticeCancelBroadcastReceiver.class.getName(), deleted.getComponent().getClassName());
        new NoticeCancelBroadcastReceiver().onReceive(app(), deleted);
        // The receiver cancels notification 1.
        assertEquals(null, shadowOf(nm).getNotification(1));
    }

    @Test
    public void aSecondLoginTellsEachMessageOnce() throws Exception {
        chatLogin();
        // Without this, the second chatLogin would return at once on the btoken from the first.
        YChatCache.setBtoken(null);
        chatLogin();
        MsgServiceImpl.receive(text("1002", "fan", "在吗"));
        waitFor(() -> page.contains("message unreadCount,1"));
        // Exactly one entry: two logins must not lead to each message being reported twice.
        assertEquals("[message unreadCount,1]", page.toString());
    }

    @Test
    public void unknownUserIsNoticedToThePage() throws Exception {
        post("ychatLogin,nobody");
        waitFor(() -> page.contains("postMessage errNotice,1"));
    }

    @Test
    public void staleImTokenIsRefreshedAndTheNextLoginGoesThrough() throws Exception {
        // The IM side now expects a renewed token, so the stored im-1001 is refused.
        AuthServiceImpl.tokens.put("1001", "im-1001-renewed");
        MsgServiceImpl.receive(text("1002", "fan", "在吗"));
        post("ychatLogin,shop-1001");
        waitFor(() -> "请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(backend.requests.contains("ychat/refreshImToken?{btoken=bt-1001}"));
        // The refused login leaves no IM account signed in.
        assertEquals(null, AuthServiceImpl.account());
        // Logging in again after the refresh succeeds and counts the waiting message.
        post("ychatLogin,shop-1001");
        waitFor(() -> page.contains("message unreadCount,1"));
    }

    @Test
    public void autoVideoCallsTheSpecialAccount() throws Exception {
        chatLogin();
        post("autoVideo,{\"specialAcc\":\"9001\"}");
        // One-slot array, because the lambda can only capture effectively final locals.
        Intent[] call = new Intent[1];
        waitFor(() -> (call[0] = nextStarted()) != null);
        assertEquals("Video call", call[0].getStringExtra(StandInScreen.EXTRA_SCREEN));
        assertEquals("9001", call[0].getStringExtra("account"));
        assertEquals("{\"action\":\"auto_video\",\"specialAcc\":\"9001\"}", call[0].getStringExtra("extra"));
    }

    @Test
    public void serviceVideoCallsAFreeAgent() throws Exception {
        chatLogin();
        post("serviceVideo");
        Intent[] call = new Intent[1];
        waitFor(() -> (call[0] = nextStarted()) != null);
        assertEquals("Video call 客服 (9001)", call[0].getStringExtra(StandInScreen.EXTRA_SCREEN) + " " + call[0].getStringExtra(StandInScreen.EXTRA_WHO));
        assertEquals("与客服9001连接中", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void serviceVideoWithAllAgentsBusySaysSo() throws Exception {
        chatLogin();
        // 9001 is the free agent in serviceVideoCallsAFreeAgent; offline, no agent is left.
        backend.find("ychatAccounts", "id", "9001").put("online", false);
        post("serviceVideo");
        waitFor(() -> "客服正忙，请稍后再试!".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void videoLoginSignsInToIm() throws Exception {
        // Stands for a chat login made earlier; no ychatLogin is posted in this test.
        Preferences.saveNewYXLoginData(JSON.parseObject("{\"account\":{\"id\":1001},\"imToken\":\"im-1001\",\"token\":\"bt-1001\"}", LoginData.class));
        post("videoLogin");
        waitFor(() -> "1001".equals(AuthServiceImpl.account()));
    }

    /** The system's download manager finishes the download the page asked for. */
    private String download(int status) throws Exception {
        // The query string is not part of the saved name; the file is photo.jpg.
        post("download,http://cdn.example/img/photo.jpg?w=1");
        DownloadManager dm = (DownloadManager) app().getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager downloads = shadowOf(dm);
        assertEquals(1, downloads.getRequestCount());
        // Exactly one request exists, so the first id with a request is the one the page made.
        long id = 0;
        while (downloads.getRequest(id) == null) id++;
        DownloadManager.Request request = downloads.getRequest(id);
        assertEquals(Uri.parse("http://cdn.example/img/photo.jpg?w=1"), shadowOf(request).getUri());
        File file = new File(app().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "photo.jpg");
        assertEquals(Uri.fromFile(file), shadowOf(request).getDestination());
        // A real 4 x 4 PNG under the .jpg name, so decoding the file succeeds in native graphics
        // mode.
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Set before the broadcast, which is when the app reads the status.
        shadowOf(request).setStatus(status);
        app().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        // Waits for any toast; each caller checks which one it is.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return file.getAbsolutePath();
    }

    @Test
    public void downloadToastsItsPath() throws Exception {
        String path = download(DownloadManager.STATUS_SUCCESSFUL);
        assertEquals("下载成功!下载地址：" + path, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedDownloadSaysSo() throws Exception {
        download(DownloadManager.STATUS_FAILED);
        assertEquals("抱歉,下载失败！", ShadowToast.getTextOfLatestToast());
    }
}
