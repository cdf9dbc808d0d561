/*
 * Object exposed to a WebView's JavaScript. The page calls setElement, and the result is passed to
 * the JSListener as either a legacy site or a fusion site.
 */
package com.zensanor.tenant_app;

import android.util.Log;
import android.webkit.JavascriptInterface;

public class AppJSInterface {

    private JSListener mListener;
    public static final String TAG = "AppJSInterface";

    public AppJSInterface(JSListener listener) {
        mListener = listener;
    }


    /**
     * WebView runs JavaScript-interface calls on its own background thread, so the listener
     * callbacks also run off the main thread.
     */
    @JavascriptInterface
    public void setElement(String domElement) {
        // Only nullness matters: any non-null string, even an empty one, counts as legacy, while a
        // JavaScript null or undefined leads to onFusionSite. Both outcomes are logged at error
        // level.
        if (domElement != null) {
            Log.e(TAG, "Detected Legacy Site");
            mListener.onLegacySite();
        } else {
            Log.e(TAG, "Detected Non-Legacy Site");
            mListener.onFusionSite();
        }
    }


    public interface JSListener {
        void onLegacySite();
        void onFusionSite();
    }
}
