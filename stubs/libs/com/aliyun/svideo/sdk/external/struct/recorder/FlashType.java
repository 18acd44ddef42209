// Stand-in for the Aliyun short-video SDK's FlashType (not served here).
package com.aliyun.svideo.sdk.external.struct.recorder;

public enum FlashType { ON, OFF, TORCH }
