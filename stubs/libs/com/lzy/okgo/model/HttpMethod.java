// Stand-in for OkGo 3's HttpMethod (not served here).
package com.lzy.okgo.model;

public enum HttpMethod {
    GET, POST
}
