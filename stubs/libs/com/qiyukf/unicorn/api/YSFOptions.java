// Stand-in for Qiyu's YSFOptions (not served here): the options Unicorn is started with.
package com.qiyukf.unicorn.api;

import com.qiyukf.unicorn.api.event.SDKEvents;

public class YSFOptions {
    public StatusBarNotificationConfig statusBarNotificationConfig;
    public SDKEvents sdkEvents;
}
