/*
 * Listens for incoming IM messages through one observer that init registers or removes. Each batch
 * that arrives raises or replaces a single notification, which shows the last message's sender and
 * text and the batch size as its number. Tapping the notification opens MsgActivity in a new task.
 */
package com.torrator.yitoplib.commin.im;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.torrator.yitoplib.ui.mine.MsgActivity;

import java.util.List;

/**
 * The IM's global observers, registered once at start-up in the main process: each incoming
 * message raises a status-bar notification that opens the message screen.
 */
public class NIMInitManager {
    /**
     * Used both as the channel id and, through its hashCode, as the notification id.
     */
    private static final String CHANNEL = "yiyi_msg";
    private static NIMInitManager instance;
    private final Context context;

    private NIMInitManager(Context context) {
        // Keeps the application context so the long-lived instance keeps no screen alive.
        this.context = context.getApplicationContext();
    }

    public static NIMInitManager getInstance(Context context) {
        // Created on the first call; later calls ignore their context.
        if (instance == null) instance = new NIMInitManager(context);
        return instance;
    }

    public void init(boolean register) {
        // True adds the observer; false removes it.
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(messageObserver, register);
    }

    private final Observer<List<IMMessage>> messageObserver = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> messages) {
            // Only the newest message of the batch is shown, with the batch size as its number.
            if (messages != null && !messages.isEmpty()) show(messages.get(messages.size() - 1), messages.size());
        }

        /** One notification, replaced by the next: the latest message and how many came. */
        private void show(IMMessage msg, int count) {
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Channels exist only from API 26 on; creating one with an id that already exists
                // does not add a second channel.
                nm.createNotificationChannel(new NotificationChannel(CHANNEL, "消息", NotificationManager.IMPORTANCE_DEFAULT));
            }
            Intent open = new Intent(context, MsgActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Falls back to the account when the sender has no nickname.
            String from = TextUtils.isEmpty(msg.getFromNick()) ? msg.getFromAccount() : msg.getFromNick();
            // The id is always the same, so each new batch replaces the previous notification
            // instead of adding another.
            nm.notify(CHANNEL.hashCode(), new NotificationCompat.Builder(context, CHANNEL)
                    .setSmallIcon(android.R.drawable.stat_notify_chat)
                    .setContentTitle(from)
                    .setContentText(msg.getContent())
                    .setNumber(count)
                    .setAutoCancel(true)
                    .setContentIntent(PendingIntent.getActivity(context, 0, open, PendingIntent.FLAG_UPDATE_CURRENT))
                    .build());
        }
    };
}
