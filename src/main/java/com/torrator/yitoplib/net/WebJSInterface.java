/*
 * Keeps the Activity and WebView given to its constructor in private fields and exposes no
 * methods.
 */
package com.torrator.yitoplib.net;

import android.app.Activity;
import android.webkit.WebView;

public class WebJSInterface {

    private Activity ctx;
    private WebView webView;

    public WebJSInterface(Activity activity, WebView webView) {
        this.ctx = activity;
        this.webView = webView;
    }

}
