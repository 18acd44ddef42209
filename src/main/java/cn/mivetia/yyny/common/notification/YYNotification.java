/*
 * Builds and posts status-bar notifications through the system NotificationManager. Both static
 * methods follow the same steps: on Android O and later they register a notification channel, then
 * build with NotificationCompat against that same channel id and post under notification id 1.
 * Because the id is shared, a post from either method replaces the notification currently shown.
 * buildNotification turns a chat message into a one-line summary that opens WelcomeActivity when
 * tapped and sends a "notice_cancel" broadcast when dismissed. buildSimpleNotification reuses a
 * manager cached in a static field, while buildNotification looks one up on each call.
 */
package cn.mivetia.yyny.common.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import cn.mivetia.yyny.R;
import cn.mivetia.yyny.common.broadcast.NoticeCancelBroadcastReceiver;
import cn.mivetia.yyny.component.ychat.main.activity.WelcomeActivity;

import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * 通知封装类
 */
public class YYNotification {
    /**
     * The channel id here also serves as the channel's user-visible name.
     */
    private static final String CHANNELID_SIMPLE_NOTIFY = "simple";
    /**
     * Filled on the first buildSimpleNotification call and then kept for the life of the process;
     * buildNotification does not use it.
     */
    private static NotificationManager notificationManager = null;

    /*
     * 构建通知实例
     */
    public static void buildSimpleNotification(Context context) {
        if (null == notificationManager) {
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        // Channels exist only from API 26. Creating a channel whose id already exists is accepted
        // by the system, so this can run before every post.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(CHANNELID_SIMPLE_NOTIFY, CHANNELID_SIMPLE_NOTIFY, NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.enableLights(true);//开启指示灯
            notificationChannel.setLightColor(ContextCompat.getColor(context, R.color.colorPrimaryDark));//设置指示灯颜色
            notificationChannel.setShowBadge(true);
            notificationChannel.setDescription("一乙消息通知");//渠道的描述
            notificationManager.createNotificationChannel(notificationChannel);
        }

        // On O and later a notification whose channel id was never created is not shown, so this
        // id must match the one registered above.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNELID_SIMPLE_NOTIFY);//注意和上面的代码是同一个字符串
        // Tapping fires a VIEW intent for a fixed web address rather than opening an app screen.
        builder.setContentIntent(
                PendingIntent.getActivity(context, 0, new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.jianshu.com/p/82e249713f1b")), 0));

        builder.setSmallIcon(R.drawable.ic_stat_notify_msg_yx);
        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_stat_notify_msg_yx));
        builder.setAutoCancel(true);
        builder.setContentTitle("普通通知");

        // Id 1 is also used by buildNotification, so each of the two posts replaces the other.
        notificationManager.notify(1, builder.build());
    }

    /**
     * The message must be non-null because its sender nick and type are read below; nickName only
     * affects the title.
     */
    public static void buildNotification(Context context, String nickName, IMMessage message) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channel "1" is separate from the "simple" channel, so the two methods' notifications
            // can have different user settings.
            NotificationChannel notificationChannel = new NotificationChannel(String.valueOf(1), "通知", NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.enableLights(true);//开启指示灯
            notificationChannel.setLightColor(ContextCompat.getColor(context, R.color.colorPrimaryDark));//设置指示灯颜色
            notificationChannel.setShowBadge(true);
            notificationChannel.setDescription("一乙消息通知");//渠道的描述
            notificationManager.createNotificationChannel(notificationChannel);
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, String.valueOf(1));
        // A null or empty nickname falls back to a fixed title.
        builder.setContentTitle(TextUtils.isEmpty(nickName) ? "一乙通知栏" : nickName);
        Intent notifyIntent = new Intent();
        notifyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        notifyIntent.setClass(context, WelcomeActivity.class);
        // The same PendingIntent serves as both the tap action and the full-screen intent, so both
        // routes open WelcomeActivity.
        PendingIntent pi = PendingIntent.getActivity(context, 0, notifyIntent, Intent.FLAG_ACTIVITY_NEW_TASK);
        builder.setContentIntent(pi);
        builder.setFullScreenIntent(pi, true);
        // The dismiss broadcast carries id 1, matching the notify id below, so
        // NoticeCancelBroadcastReceiver can tell which notification was cleared.
        Intent it = new Intent(context, NoticeCancelBroadcastReceiver.class);
        it.setAction("notice_cancel");
        it.putExtra("id", 1);
        // FLAG_ONE_SHOT lets this PendingIntent be sent only once.
        PendingIntent deleteIntent = PendingIntent.getBroadcast(context, 0, it, PendingIntent.FLAG_ONE_SHOT);
        builder.setDeleteIntent(deleteIntent);
        builder.setAutoCancel(true);
        // setOnlyAlertOnce keeps repeated posts under the same id from sounding again, while
        // DEFAULT_ALL uses the default sound, vibration and lights for the first alert.
        builder.setSmallIcon(R.drawable.ic_stat_notify_msg_yx)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_stat_notify_msg_yx))
                .setOnlyAlertOnce(true)
                .setDefaults(NotificationCompat.DEFAULT_ALL)
                .setWhen(System.currentTimeMillis());
        // The body is built as "sender: text" for text messages and "sender: [label]" for other
        // known types. For example, a text "hi" from Ann gives "Ann: hi", and an image from Ann
        // gives "Ann: [图片消息]". An unmatched type gets its label without brackets. A null nick is
        // appended as the string "null".
        StringBuilder sb = new StringBuilder();
        sb.append(message.getFromNick());
        sb.append(": ");
        switch (message.getMsgType()) {
            case text:
                sb.append(message.getContent());
                break;
            case image:
                sb.append("[");
                sb.append("图片消息");
                sb.append("]");
                break;
            case audio:
                sb.append("[");
                sb.append("语音消息");
                sb.append("]");
                break;
            case video:
                sb.append("[");
                sb.append("视频消息");
                sb.append("]");
                break;
            case location:
                sb.append("[");
                sb.append("位置消息");
                sb.append("]");
                break;
            case file:
                sb.append("[");
                sb.append("文件");
                sb.append("]");
                break;
            case avchat:
                sb.append("[");
                sb.append("音视频通话");
                sb.append("]");
                break;
            case notification:
                sb.append("[");
                sb.append("通知消息");
                sb.append("]");
                break;
            case tip:
                sb.append("[");
                sb.append("提醒消息");
                sb.append("]");
                break;
            case custom:
                sb.append("[");
                sb.append("自定义消息");
                sb.append("]");
                break;
            default:
                sb.append("未知类型消息");
                break;
        }
        // The StringBuilder is passed directly as a CharSequence.
        builder.setContentText(sb);
        notificationManager.notify(1, builder.build());
    }
}
