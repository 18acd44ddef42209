/*
 * Downloads an APK through the system DownloadManager and opens the package installer once that
 * download completes. Callers use the static startDownload(Context, String), which starts this
 * service with the URL in the "downUrl" extra. onStartCommand then queues the request and records
 * its id. The receiver registered in onCreate waits for the matching completion broadcast, calls
 * install and stops the service. The target path is held in the static curUpdateApk, which install
 * reads, so install expects a download to have been started in the same process.
 */
package cn.mivetia.yyny.component.service;

import android.app.DownloadManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.support.v4.content.FileProvider;
import android.util.Log;

import java.io.File;

/**
 * 下载并安装应用更新
 */

public class DownloadService extends Service {

    private DownloadManager dm;
    /**
     * Holds the id returned by enqueue; it stays 0 when no external storage was mounted and
     * nothing was queued.
     */
    private long             downloadId;

    /**
     * Holds the absolute path of the file being downloaded; each new download overwrites it.
     */
    private static String curUpdateApk;

    private BroadcastReceiver receiver;

    @Override
    public void onCreate() {
        super.onCreate();
        // 注册下载完成广播
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Every finished download is broadcast; only this update's is installed.
                if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != downloadId) {
                    return;
                }
                install(context);
                DownloadService.this.stopSelf();
            }
        };
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        registerReceiver(receiver, filter);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startDownload(intent.getStringExtra("downUrl"));
        // The system does not recreate the service after its process is killed, so onStartCommand
        // only runs for explicit start requests.
        return Service.START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate, and runs whether or not the download finished.
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void startDownload(String url) {
        // 下载管理器
        dm = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        // 请求对象
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setVisibleInDownloadsUi(true);
        request.setMimeType("application/vnd.android.package-archive");
        // 判断是否挂载了SD卡
        String storageState = Environment.getExternalStorageState();
        // A destination is set only when external storage is mounted; otherwise nothing is queued
        // and only a log line is written.
        if (storageState.equals(Environment.MEDIA_MOUNTED)) {
            curUpdateApk = Environment.getExternalStorageDirectory().getAbsolutePath();
            // The millisecond timestamp gives every update its own file name, e.g.
            // "<storage>/puqu_<millis>.apk".
            curUpdateApk = curUpdateApk + File.separator + "puqu_" + System.currentTimeMillis() + ".apk";
            // 保存的文件的名字。
            request.setDestinationUri(Uri.fromFile(new File(curUpdateApk)));
            // Keeps the system notification visible during the download and after it completes.
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.setTitle("应用更新");
            // 将下载请求加入下载队列，返回该任务的id，可用于取消、重启任务等
            downloadId = dm.enqueue(request);// 返回ID
        } else {
            Log.i("apk", "没有SD卡");
        }
    }

    public static void startDownload(Context c, String url) {
        Intent intent = new Intent(c, DownloadService.class);
        intent.putExtra("downUrl", url);
        c.startService(intent);
    }

    public static void install(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        File file = new File(curUpdateApk);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The flag is needed because install runs with the broadcast receiver's context, not
            // with an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);// 代表Activity新的task任务栈
            Uri apkUri = FileProvider.getUriForFile(context, "cn.mivetia.puqu.dc.fileprovider", file);// 7.0及以上需通过FileProvider获取文件uri
            // The installer needs this read grant to open the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri uri = Uri.fromFile(file);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
        }
        // 执行意图进行安装
        context.startActivity(intent);
    }

}
