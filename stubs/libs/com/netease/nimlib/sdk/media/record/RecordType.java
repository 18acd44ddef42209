// Stand-in for the NetEase IM SDK (not served here): audio recording formats.
package com.netease.nimlib.sdk.media.record;

public enum RecordType {
    AAC, AMR;

    public String getFileSuffix() {
        return this == AAC ? ".aac" : ".amr";
    }
}
