// Stand-in for OkGo 3's HttpParams (not served here): text and file fields; a later put replaces
// the value, null values are skipped.
package com.lzy.okgo.model;

import java.io.File;
import java.util.LinkedHashMap;

public class HttpParams {
    public final LinkedHashMap<String, String> urlParamsMap = new LinkedHashMap<>();
    public final LinkedHashMap<String, File> fileParamsMap = new LinkedHashMap<>();

    public void put(String key, String value) {
        if (key != null && value != null) urlParamsMap.put(key, value);
    }

    public void put(String key, int value) {
        put(key, String.valueOf(value));
    }

    public void put(String key, File file) {
        if (key != null && file != null) fileParamsMap.put(key, file);
    }

    @Override
    public String toString() {
        StringBuilder b = new StringBuilder();
        for (java.util.Map.Entry<String, String> e : urlParamsMap.entrySet()) {
            if (b.length() > 0) b.append('&');
            b.append(e.getKey()).append('=').append(e.getValue());
        }
        for (java.util.Map.Entry<String, File> e : fileParamsMap.entrySet()) {
            if (b.length() > 0) b.append('&');
            b.append(e.getKey()).append("=file:").append(e.getValue().getName());
        }
        return b.toString();
    }
}
