// Stand-in for NIM UIKit (not served here): hands each image the picker returned to the callback
// (the kit's compression of non-original images is not rebuilt).
package com.netease.nim.uikit.business.session.helper;

import android.content.Context;
import android.content.Intent;

import com.netease.nim.uikit.common.media.model.GLImage;

import java.io.File;
import java.util.ArrayList;

public class SendImageHelper {
    public interface Callback {
        void sendImage(File file, boolean isOrig);
    }

    @SuppressWarnings("unchecked")
    public static void sendImageAfterSelfImagePicker(Context context, Intent data, Callback callback) {
        boolean orig = data.getBooleanExtra("is_original", false);
        for (GLImage image : (ArrayList<GLImage>) data.getSerializableExtra("extra_result_items")) {
            callback.sendImage(new File(image.getPath()), orig);
        }
    }
}
