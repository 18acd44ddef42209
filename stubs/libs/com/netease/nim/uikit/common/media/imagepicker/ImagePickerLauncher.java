// Stand-in for NIM UIKit's image picker (not served here): opens the plain picker and camera
// screens for a result; the result extra "extra_result_items" holds the picked GLImage list.
package com.netease.nim.uikit.common.media.imagepicker;

import android.app.Activity;

import com.netease.nim.uikit.StandInScreen;
import com.netease.nim.uikit.common.media.imagepicker.camera.CaptureActivity;
import com.netease.nim.uikit.common.media.imagepicker.option.ImagePickerOption;

public class ImagePickerLauncher {
    public static void selectImage(Activity activity, int requestCode, ImagePickerOption option) {
        activity.startActivityForResult(StandInScreen.intent(activity, StandInScreen.class, "Image picker",
                activity.getClass().getSimpleName() + ", up to " + option.getSelectMax()).putExtra("option", option), requestCode);
    }

    public static void takePhoto(Activity activity, int requestCode) {
        CaptureActivity.start(activity, requestCode);
    }
}
