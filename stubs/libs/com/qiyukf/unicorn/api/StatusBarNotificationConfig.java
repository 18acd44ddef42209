// Stand-in for Qiyu's StatusBarNotificationConfig (not served here).
package com.qiyukf.unicorn.api;

import android.app.Activity;

public class StatusBarNotificationConfig {
    public Class<? extends Activity> notificationEntrance;
}
