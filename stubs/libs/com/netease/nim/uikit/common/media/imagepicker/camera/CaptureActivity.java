// Stand-in for NIM UIKit's camera screen (a modified copy, not served here): the plain stand-in
// screen; tapping it closes it, or runs the close listener set on the class.
package com.netease.nim.uikit.common.media.imagepicker.camera;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.netease.nim.uikit.StandInScreen;

public class CaptureActivity extends StandInScreen {
    private static View.OnClickListener ivCloseListener;

    public static View.OnClickListener getIvCloseListener() {
        return ivCloseListener;
    }

    public static void setIvCloseListener(View.OnClickListener listener) {
        ivCloseListener = listener;
    }

    public static void start(Activity activity, int requestCode) {
        activity.startActivityForResult(StandInScreen.intent(activity, CaptureActivity.class, "Camera", activity.getClass().getSimpleName()), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        text.setOnClickListener(ivCloseListener != null ? ivCloseListener : v -> finish());
    }
}
