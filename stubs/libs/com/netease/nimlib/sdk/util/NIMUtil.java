// Stand-in for the NetEase IM SDK (not served here): whether this is the app's main process.
package com.netease.nimlib.sdk.util;

import android.app.Application;
import android.content.Context;

public class NIMUtil {
    public static boolean isMainProcess(Context context) {
        return context.getApplicationInfo().processName.equals(Application.getProcessName());
    }
}
