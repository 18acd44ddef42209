// Stand-in for the NetEase IM SDK (not served here): options given to NIMClient.init.
package com.netease.nimlib.sdk;

public class SDKOptions {
    public String appKey;
    public String sdkStorageRootPath;
    public int thumbnailSize;
}
