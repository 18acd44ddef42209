// Stand-in for NIM UIKit's MPermission (modified UIKit copy, not served here): asks the activity for
// the permissions it lacks; on the result calls the method annotated with that request code.
package com.netease.nim.uikit.support.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.util.Log;

import com.netease.nim.uikit.support.permission.annotation.OnMPermissionDenied;
import com.netease.nim.uikit.support.permission.annotation.OnMPermissionGranted;
import com.netease.nim.uikit.support.permission.annotation.OnMPermissionNeverAskAgain;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class MPermission {
    private final Activity activity;
    private int requestCode;
    private String[] permissions;

    private MPermission(Activity activity) {
        this.activity = activity;
    }

    public static MPermission with(Activity activity) {
        return new MPermission(activity);
    }

    public MPermission setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public MPermission permissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public void request() {
        List<String> lacking = denied(activity, permissions);
        if (lacking.isEmpty()) {
            call(activity, requestCode, OnMPermissionGranted.class);
        } else {
            activity.requestPermissions(lacking.toArray(new String[0]), requestCode);
        }
    }

    public static void printMPermissionResult(boolean preRequest, Activity activity, String[] permissions) {
        for (String p : permissions) {
            Log.i("MPermission", (preRequest ? "before " : "") + p + " denied=" + denied(activity, new String[]{p}).size());
        }
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        List<String> refused = new ArrayList<>();
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) refused.add(permissions[i]);
        }
        if (refused.isEmpty()) {
            call(activity, requestCode, OnMPermissionGranted.class);
            return;
        }
        boolean askAgain = false;
        // Here one refused permission that may still be asked is enough for Denied, whereas the
        // kit reports never-ask-again once any refused one can no longer be asked; camera askable
        // plus audio not gives Denied here.
        for (String p : refused) askAgain |= activity.shouldShowRequestPermissionRationale(p);
        call(activity, requestCode, askAgain ? OnMPermissionDenied.class : OnMPermissionNeverAskAgain.class);
    }

    private static List<String> denied(Activity activity, String[] permissions) {
        List<String> list = new ArrayList<>();
        for (String p : permissions) {
            if (activity.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) list.add(p);
        }
        return list;
    }

    private static void call(Activity activity, int requestCode, Class<? extends Annotation> type) {
        // Only public methods are scanned and every match runs, whereas the kit searches declared
        // methods, private ones too.
        for (Method m : activity.getClass().getMethods()) {
            Annotation a = m.getAnnotation(type);
            if (a == null) continue;
            try {
                int code = (Integer) type.getMethod("value").invoke(a);
                if (code == requestCode) m.invoke(activity);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }
}
