/*
 * Handles one broadcast action and, on a match, removes one posted notification through the system
 * NotificationManager.
 */
package cn.mivetia.yyny.common.broadcast;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

// The chat notification was swiped away ("notice_cancel"): cancel the notification "id".
public class NoticeCancelBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("notice_cancel".equals(intent.getAction())) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // A missing "id" extra falls back to 0, so notification 0 is the one cancelled.
            manager.cancel(intent.getIntExtra("id", 0));
        }
    }
}
