// Stand-in for OkGo 3's HttpHeaders (not served here): request headers by name.
package com.lzy.okgo.model;

import java.util.LinkedHashMap;

public class HttpHeaders {
    public final LinkedHashMap<String, String> headersMap = new LinkedHashMap<>();

    @Override
    public String toString() {
        return headersMap.toString();
    }
}
