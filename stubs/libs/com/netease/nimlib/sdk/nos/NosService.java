// Stand-in for the NetEase IM SDK (not served here): file upload to NetEase object storage; the
// stand-in answers with a file:// url of the file (no network).
package com.netease.nimlib.sdk.nos;

import com.netease.nimlib.sdk.InvocationFuture;

import java.io.File;

public interface NosService {
    InvocationFuture<String> uploadAtScene(File file, String mimeType, String scene);
}
