// Stand-in for OkGo 3's CacheMode (not served here); the code only uses NO_CACHE.
package com.lzy.okgo.cache;

public enum CacheMode {
    NO_CACHE
}
