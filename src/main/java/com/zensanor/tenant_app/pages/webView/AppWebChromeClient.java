/*
 * Sends WebView console output to the error log and turns a page's file-input request into an
 * image-picking intent for the listener to launch.
 */
package com.zensanor.tenant_app.pages.webView;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.ConsoleMessage;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class AppWebChromeClient extends WebChromeClient {

    private final WebChromeClientListener mListener;

    public AppWebChromeClient(WebChromeClientListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage message) {
        if (message != null && message.message() != null) {
            Log.e("Console Message:---->", message.message());
        }
        // Returning true marks the message as handled, so the WebView does not log it itself.
        return true;
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        Log.e("test", "onShowFileChooser");
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // The page's own accept types in fileChooserParams are ignored; only openable images are
        // offered.
        intent.setType("image/*");
        mListener.startFileChooser(intent, filePathCallback);
        // Returning true commits to answering filePathCallback: the listener must eventually pass
        // it the picked URIs, or null on cancel.
        return true;
    }

    public interface WebChromeClientListener {
        void startFileChooser(Intent i, ValueCallback<Uri[]> filePathCallback);
    }
}
