/*
 * Hosts the app's main WebView and routes its navigation to the host activity, which must
 * implement WebViewCallbacks. The page to show comes from the arguments: either an auth URL,
 * loaded on every resume, or a one-shot LOAD_URL used on the next resume. onCreateView wires the
 * view client, chrome client and JavaScript bridge to this fragment, so page events, file picking
 * and bridge calls arrive here and are forwarded to the activity. shouldOverrideUrlLoading sorts
 * each link into a native action, a re-login, an in-place load, or a hand-off to the activity.
 */
package com.zensanor.tenant_app.pages.webView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zensanor.R;
import com.zensanor.tenant_app.AppJSInterface;
import com.zensanor.utilities.CommonUtils;

public class WebViewFragment extends Fragment implements AppWebViewClient.WebClientListener,
        AppWebChromeClient.WebChromeClientListener,
        AppJSInterface.JSListener {

    private static final String TAG = "WebViewFragment";
    private static final String EXTRA_AUTH_URL = "EXTRA_AUTH_URL";
    public static final String EXTRA_LOAD_URL = "LOAD_URL";

    @BindView(R.id.webview_main)
    WebView mWebView;

    private Context mContext;
    private WebViewCallbacks mListener;
    private String mAuthUrl, loadUrl;

    public WebViewFragment() {
    }

    public static WebViewFragment newInstance(String authUrl) {
        WebViewFragment fragment = new WebViewFragment();
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_AUTH_URL, authUrl);
        fragment.setArguments(bundle);
        // kept here too: the host replaces the arguments with a LOAD_URL bundle before showing it
        fragment.mAuthUrl = authUrl;
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // If both keys are present, the auth URL wins and LOAD_URL is ignored.
            if (arguments.containsKey(EXTRA_AUTH_URL)) {
                mAuthUrl = getArguments().getString(EXTRA_AUTH_URL);
            } else if (arguments.containsKey(EXTRA_LOAD_URL)) {
                loadUrl = arguments.getString(EXTRA_LOAD_URL);
            }
        }
    }

    public boolean canGoBack() {
        return mWebView.canGoBack();
    }

    public void goBack() {
        mWebView.goBack();
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_web_view, container, false);
        ButterKnife.bind(this, view);

        AppWebViewClient webViewClient = new AppWebViewClient(this);
        mWebView.setWebViewClient(webViewClient);
        mWebView.setWebChromeClient(new AppWebChromeClient(this));
        // Exposes the bridge under the name AppJSInterface; the script injected in onPageFinished
        // calls setElement through this name.
        mWebView.addJavascriptInterface(new AppJSInterface(this), "AppJSInterface");
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Compatibility mode lets a secure page load some insecure subresources, such as images,
        // instead of blocking all of them.
        mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        return view;
    }

    public void reload() {
        if (!canLoadUrl()) {
            // not on screen (e.g. a scan started from the dashboard was cancelled): nothing to reload
            return;
        }
        CommonUtils.getInstance().showProgress(getContext(), getString(R.string.loading));
        mWebView.reload();
    }

    public void clearData() {
        mWebView.clearCache(true);
        mWebView.clearHistory();
    }

    public void loadUrl(String url) {
        // With no view bound, the only effect is for a URL containing "out": the activity is told
        // to log out and any other URL is dropped. For example, "…/logout" before onCreateView
        // triggers onWebViewLogout.
        if (mWebView == null && url.contains("out")) {
            mListener.onWebViewLogout();
        } else if (mWebView != null) {
            mWebView.loadUrl(url);
        }
    }

    public boolean canLoadUrl() {
        // isVisible needs the fragment added, not hidden and with its view attached, so a hidden
        // fragment reports false even with a bound view.
        return mWebView != null && isVisible();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        // Every forwarded event goes through mListener, so attaching to a context that does not
        // implement WebViewCallbacks fails at once.
        if (context instanceof WebViewCallbacks) {
            mListener = (WebViewCallbacks) mContext;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnQuicklinkTappedListener");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A LOAD_URL is shown once and then cleared, so later resumes fall back to the auth URL;
        // with neither set, resuming leaves the current page as it is.
        if (loadUrl != null) {
            mWebView.loadUrl(loadUrl);
            loadUrl = null;
        } else if (mAuthUrl != null){
            mWebView.loadUrl(mAuthUrl);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Log.d(TAG, "shouldOverrideUrlLoading: ");

        // Branch order matters because the first match wins; for example, a URL containing both
        // "scanner" and "login" opens the scanner.
        if (url.startsWith("tel:")) {
            Log.d(TAG, "Overriding URL, starting tele intent");
            mListener.onStartTeleActivity(url);
            return true;
        } else if(url.equals("meetingplay://ar")) {
            mListener.startAR();
            return true;
        } else if (url.toLowerCase().contains("mpfusion://external")) {
            mListener.onShowTerms();
            return  true;
        } else if (url.startsWith("mailto:")) {
            String to = "";
            String sub;
            try {
                to = (url.split(":"))[1].split("\\?")[0];
                sub = url.split("Subject=")[1];
            } catch (Exception ex) {
                ex.printStackTrace();
                sub = "Questions";
            }
            Log.d(TAG, "Overriding URL, starting mailto intent");
            mListener.onStartMailActivity(to, sub);
            return true;
        } else if (url.contains("send-photo") || url.contains("photo-upload")) {
            String cid = "";
            // For example, "…send-photo?cid=42" gives "42". Everything after the first "cid=" is
            // kept, so "cid=42&x=1" gives "42&x=1"; with no "cid=" the value stays empty.
            String[] cidSplit = url.split("cid=");
            if (cidSplit.length >= 2 && cidSplit[1] != null) {
                cid = cidSplit[1];
            }
            Log.e("Cid= ", cid);
            mListener.onStartImageCropActivity(cid);
            return true;
        } else if (url.contains("scanner")) {
            Log.d(TAG, "Overriding URL, starting scanner intent.");
            mListener.onStartScannerActivity();
            return true;
        } else if ((url.contains("login/") || url.contains("login")) && !url.contains("newautologin")) {
            Log.d(TAG, "Overriding URL, login");
            view.loadUrl(mAuthUrl);
            return true;
        } else if (url.contains("newautologin")) {
            return false;
        } else if (url.contains("logout")) {
            Log.d(TAG, "Overriding URL, logout");
            mListener.onWebViewLogout();
            return true;
        } else if (url.contains("right-panel")) {
            mListener.loadHome();
            return true;
        } else {
            Log.d(TAG, "Not Overriding URL");
            // Unmatched URLs are not loaded here: the activity decides what to do, and returning
            // true stops the WebView from loading them itself.
            mListener.loadUrl(url);
            return true;
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        CommonUtils.getInstance().dismissProgress();
        // The script runs in the loaded page and passes its app-header element to the
        // AppJSInterface bridge.
        String jsInject = "javascript:" +
                "javascript:" +
                "var element = document.getElementById('app-header');" +
                "AppJSInterface.setElement(element);";
        view.loadUrl(jsInject);
    }

    @Override
    public void onPageStarted() {
        // Each page start opens a progress dialog, and onPageFinished closes it.
        CommonUtils.getInstance().showProgress(mContext, "Loading, please wait...");
    }

    @Override
    public void onLegacySite() {
        mListener.hideNativeNavigation();
    }

    @Override
    public void onFusionSite() {
        mListener.showNativeNavigation();
    }

    @Override
    public void startFileChooser(Intent i, ValueCallback<Uri[]> filePathCallback) {
        mListener.startFileChooser(i, filePathCallback);
    }

    public interface WebViewCallbacks {
        void onShowTerms();
        void onStartTeleActivity(String url);
        void onStartMailActivity(String to, String subject);
        void onStartImageCropActivity(String cid);
        void onStartScannerActivity();
        void hideNativeNavigation();
        void showNativeNavigation();
        void loadHome();
        void onWebViewLogout();
        void loadUrl(String url);
        void startFileChooser(Intent i, ValueCallback<Uri[]> filePathCallback);
        void startAR();
    }
}
