// Stand-in for AndroidUtilCode's Utils (the served 1.30.7 is built on AndroidX): finds the
// application itself, since the code never calls Utils.init, and follows its activities from the first use on.
package com.blankj.utilcode.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.LinkedList;

public final class Utils {
    private static Application app;
    static final LinkedList<Activity> ACTIVITIES = new LinkedList<>(); // most recently shown first

    public static Application getApp() {
        Application cur;
        try {
            cur = (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        if (cur != app) { // first use, or a new application (each Robolectric test has its own)
            app = cur;
            ACTIVITIES.clear();
            app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                public void onActivityCreated(Activity a, Bundle b) { toFront(a); }
                public void onActivityStarted(Activity a) { toFront(a); }
                public void onActivityResumed(Activity a) { toFront(a); }
                public void onActivityPaused(Activity a) { }
                public void onActivityStopped(Activity a) { }
                public void onActivitySaveInstanceState(Activity a, Bundle b) { }
                public void onActivityDestroyed(Activity a) { ACTIVITIES.remove(a); }
            });
        }
        return app;
    }

    private static void toFront(Activity a) {
        ACTIVITIES.remove(a);
        ACTIVITIES.addFirst(a);
    }

    static Activity getTopActivity() {
        getApp();
        for (Activity a : ACTIVITIES) if (!a.isFinishing()) return a;
        return null;
    }
}
