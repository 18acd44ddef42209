// Stand-in for the Aliyun short-video SDK's VideoDisplayMode (not served here).
package com.aliyun.svideo.sdk.external.struct.common;

public enum VideoDisplayMode { SCALE }
