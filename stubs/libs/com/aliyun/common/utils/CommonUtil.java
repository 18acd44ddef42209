// Stand-in for the Aliyun SDK's CommonUtil (not served here): free bytes on the external storage.
package com.aliyun.common.utils;

import android.os.Environment;

public class CommonUtil {
    public static long SDFreeSize() {
        return Environment.getExternalStorageDirectory().getUsableSpace();
    }
}
