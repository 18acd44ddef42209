// Stand-in for AndroidUtilCode's ActivityUtils (the served 1.30.7 is built on AndroidX): starts
// from the top activity, or from the application in a new task.
package com.blankj.utilcode.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

public final class ActivityUtils {
    public static void startActivity(Class<? extends Activity> clz) {
        Activity top = Utils.getTopActivity();
        startActivity(new Intent(top != null ? top : Utils.getApp(), clz));
    }

    public static boolean startActivity(Intent intent) {
        Activity top = Utils.getTopActivity();
        Context ctx = top != null ? top : Utils.getApp();
        if (intent.resolveActivity(ctx.getPackageManager()) == null) return false;
        if (top == null) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(intent);
        return true;
    }

    public static void finishActivity(Class<? extends Activity> clz) {
        Utils.getApp();
        for (Activity a : new ArrayList<>(Utils.ACTIVITIES)) if (a.getClass() == clz) a.finish();
    }
}
