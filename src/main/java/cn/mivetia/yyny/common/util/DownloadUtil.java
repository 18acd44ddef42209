/*
 * Downloads one URL through the system DownloadManager into the app's external Downloads directory
 * and reports the outcome to a DownloadListener. Nothing is enqueued until a listener is set.
 * setListener stores it and calls download, which enqueues the request, records its id and target
 * path, and registers the inner receiver for the download-complete broadcast. The receiver looks
 * up that id's status. On success it registers the file as a completed download, inserts it into
 * the media store as an image and passes the path to success. On failure it calls failed, and in
 * both terminal cases it unregisters itself. download writes downloadId, path and length, and the
 * receiver reads them.
 */
package cn.mivetia.yyny.common.util;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.netease.nim.uikit.common.ToastHelper;

import java.io.File;
import java.io.FileNotFoundException;

public class DownloadUtil {
    private Context context;
    private String url;
    private DownloadManager downloadManager;
    private DownloadListener listener;
    /**
     * Returned by enqueue; the receiver filters its status query by this id.
     */
    private long downloadId;
    private String path;
    private String name;
    /**
     * Set by download to the file's size before the transfer, usually 0, and replaced with the
     * real size on success.
     */
    private long length;
    /**
     * Registered for ACTION_DOWNLOAD_COMPLETE only, and it reads the current status of this
     * instance's download each time it is called.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(downloadId);
            Cursor c = downloadManager.query(query);
            // With an empty cursor the receiver stays registered.
            if (c.moveToFirst()) {
                int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
                switch (status) {
                    case DownloadManager.STATUS_PAUSED:
                        // 下载暂停
                        Log.i("download", "STATUS_PAUSED");
                        break;
                    case DownloadManager.STATUS_PENDING:
                        // 下载延迟
                        Log.i("download", "STATUS_PENDING");
                        break;
                    case DownloadManager.STATUS_RUNNING:
                        // 正在下载
                        Log.i("download", "STATUS_RUNNING");
                        break;
                    case DownloadManager.STATUS_SUCCESSFUL:
                        // 完成
                        Log.i("download", "STATUS_SUCCESSFUL");
                        // With no listener the file is neither registered nor added to the
                        // gallery, but the receiver is still unregistered below.
                        if (listener != null) {
                            // The downloaded size, read now that the file is complete.
                            length = new File(path).length();
                            downloadManager.addCompletedDownload(name, name, true, "image/*", path, length, true);
                            try {
                                // insertImage copies the file into the image gallery. If it
                                // throws, a toast is shown and success is still reported
                                // afterwards.
                                MediaStore.Images.Media.insertImage(context.getContentResolver(), path, name, null);
                            } catch (FileNotFoundException e) {
                                ToastHelper.showToast(context,"文件下载失败!");
                            }
                            listener.success(path);
                        }
                        // Only the terminal states unregister; paused, pending and running states
                        // leave the receiver listening.
                        context.unregisterReceiver(receiver);
                        break;
                    case DownloadManager.STATUS_FAILED:
                        // 下载失败
                        Log.i("download", "STATUS_FAILED");
                        if (listener != null) {
                            listener.failed(new Exception("下载失败"));
                        }
                        context.unregisterReceiver(receiver);
                        break;
                }
            }
            c.close();
        }
    };

    /**
     * The constructor only stores its arguments; the download starts with setListener or download.
     */
    public DownloadUtil(Context context, String url, String name) {
        this.context = context;
        this.url = url;
        this.name = name;
    }

    /**
     * The file name is taken from the URL. For example, a URL ending in "/a/pic.jpg?x=1" gives
     * "pic.jpg".
     */
    public DownloadUtil(Context context, String url) {
        this(context, url, getFileNameByUrl(url));
    }

    /**
     * Setting the listener also starts the download, and this is returned for chaining.
     */
    public DownloadUtil setListener(DownloadListener listener) {
        this.listener = listener;
        download();
        return this;
    }

    /**
     * Without a listener, the request is built but neither enqueued nor watched.
     */
    public void download() {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setAllowedOverRoaming(false);//漫游网络是否可以下载
        //在通知栏中显示，默认就是显示的
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        request.setTitle(name);
        request.setDescription("文件正在下载中......");
        request.setVisibleInDownloadsUi(true);

        //设置下载的路径
        File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), name);
        request.setDestinationUri(Uri.fromFile(file));
        path = file.getAbsolutePath();
        length = file.length();

        if (downloadManager == null)
            downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // Registration follows enqueue so that the receiver's query already has a valid
        // downloadId.
        if (downloadManager != null && listener != null) {
            downloadId = downloadManager.enqueue(request);//加入下载队列
            // 注册广播接收者，监听下载状态
            context.registerReceiver(receiver,
                    new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        }
    }

    private String getMimeType(String url) {
        String type;//判断出文件类型
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        return type;
    }

    /**
     * The name is the text after the last "/" and before the first "?". With no "/" in the URL,
     * lastIndexOf gives -1, so the whole string is kept.
     */
    private static final String getFileNameByUrl(String url) {
        final String sub = url.substring(url.lastIndexOf("/") + 1);
        return sub.substring(0, sub.indexOf("?") == -1 ? sub.length() : sub.indexOf("?"));
    }

    /**
     * success receives the absolute path of the downloaded file, and failed receives an Exception
     * describing the failure.
     */
    public interface DownloadListener {
        void success(String path);

        void failed(Throwable e);
    }
}
