/*
 * Forwards WebView navigation and page-load events to a listener, so URL routing and progress
 * handling live in the host rather than here.
 */
package com.zensanor.tenant_app.pages.webView;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class AppWebViewClient extends WebViewClient {
    public static final String TAG = "AppWebViewClient";

    private final WebClientListener mListener;

    public AppWebViewClient(WebClientListener listener) {
        mListener = listener;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The listener's answer decides the load: true stops the WebView from loading the URL
        // itself, and false lets it proceed.
        return mListener.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // The default handling runs first, then the listener, which receives no URL or favicon.
        super.onPageStarted(view, url, favicon);
        mListener.onPageStarted();
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        mListener.onPageFinished(view, url);
    }

    public interface WebClientListener {
        boolean shouldOverrideUrlLoading(WebView view, String url);
        void onPageFinished(WebView view, String url);
        void onPageStarted();
    }
}
