/*
 * Shows one web page from the "url" extra in a full-screen WebView. init turns on JavaScript and
 * DOM storage, exposes a WebJSInterface to page scripts under the name "android", and copies each
 * received page title into the action bar. Back walks the page history first and leaves the screen
 * only when none is left. onDestroy frees the WebView.
 */
package com.torrator.yitoplib.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torrator.yitoplib.R;
import com.torrator.yitoplib.net.WebJSInterface;
import com.torrator.yitoplib.widget.ActionBar;

/**
 * Web page of a banner link: the url extra in a WebView with JavaScript and the app's JS
 * interface; the page title becomes the bar title and back goes back in the page history first.
 */
public class WebActivity extends BaseActivity {
    private WebView webView;
    private ActionBar actionBar;

    public static void actionStart(Context ctx, String url) {
        Intent intent = new Intent(ctx, WebActivity.class);
        intent.putExtra("url", url);
        ctx.startActivity(intent);
    }

    @Override
    public int getContentId() {
        return R.layout.act_web;
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    public void init() {
        setDefStatus();
        actionBar = findViewById(R.id.action_bar);
        webView = findViewById(R.id.web_view);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.addJavascriptInterface(new WebJSInterface(this, webView), "android");
        // A plain WebViewClient makes links load inside this WebView instead of handing the url to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                actionBar.setTitle(title);
            }
        });
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Frees the WebView's internal resources; the view must not be used after this point.
        webView.destroy();
        super.onDestroy();
    }
}
