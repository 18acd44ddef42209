package com.torrator.yitoplib.commin;

import android.os.Environment;

import java.io.File;

public class FileAccessor {
    /**
     * Creates the module's working directory on external storage. Called again after each
     * storage permission grant, so it does nothing when the directory exists or storage is absent.
     */
    public static void initFileAccess() {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // The result of mkdirs is ignored, so a failed creation is not reported.
            new File(Environment.getExternalStorageDirectory(), "yitoplib").mkdirs();
        }
    }
}
