package com.torrator.yitoplib.net;

import android.app.Activity;
import android.webkit.WebView;

public class WebJSInterface {

    private Activity ctx;
    private WebView webView;

    public WebJSInterface(Activity aty, WebView webView) {
        this.ctx = aty;
        this.webView = webView;
    }

}
