package com.torrator.yitoplib.commin.status;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

/**
 * Transparent status bar over the content, dark or light status-bar icons, and the status-bar
 * height. Safe before setContentView, except setRootViewFitsSystemWindows.
 */
public class StatusBarUtil {
    public static void setTranslucentStatus(Activity activity) {
        // The colour set below only shows with the translucent flag cleared and the bar-background
        // flag added.
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        View decor = activity.getWindow().getDecorView();
        // ORed into the current flags so the light-icon bit and others survive. LAYOUT_FULLSCREEN
        // draws content under the status bar. LAYOUT_STABLE keeps the insets steady.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    /** dark: dark icons for a light background. False where the system cannot (before API 23). */
    public static boolean setStatusBarDarkTheme(Activity activity, boolean dark) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return false;
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        // Only the light-status-bar bit changes; all other flags are kept.
        decor.setSystemUiVisibility(dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        return true;
    }

    /** Lets the content's root view keep clear of the status bar (or not). */
    public static void setRootViewFitsSystemWindows(Activity activity, boolean fit) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // content is null before setContentView. Child 0 is the inflated layout's root.
        View root = content == null ? null : content.getChildAt(0);
        if (root != null) root.setFitsSystemWindows(fit);
    }

    public static int getStatusBarHeight(Context ctx) {
        // Looked up by name among the platform's resources; an id of 0 means no such dimen, and 0
        // is returned.
        int id = ctx.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? ctx.getResources().getDimensionPixelSize(id) : 0;
    }
}
