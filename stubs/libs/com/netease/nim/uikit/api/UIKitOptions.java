// Stand-in for NIM UIKit's options (not served here).
package com.netease.nim.uikit.api;

import com.netease.nimlib.sdk.media.record.RecordType;

public class UIKitOptions {
    public String appCacheDir;
    public RecordType audioRecordType = RecordType.AAC;
    /** Seconds. */
    public int audioRecordMaxTime = 120;
}
