/*
 * Shows one attendee's profile page in a WebView. newInstance stores the page URL in the fragment
 * arguments, onCreate reads it back and takes the target fragment as the listener, and
 * onViewCreated sets up the WebView and loads the URL. A navigation to any URL containing
 * "attendee-list" is not loaded; it asks the listener to close this screen instead. After each
 * page load, injected script passes the page's app-header element to the JavaScript bridge, which
 * is given this fragment as its JSListener; onLegacySite then resizes the host toolbar.
 */
package com.zensanor.tenant_app.pages.attendees;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zensanor.R;
import com.zensanor.tenant_app.AppJSInterface;

public class AttendeeDetailFragment extends Fragment implements AppJSInterface.JSListener {
    private static final String TAG = "WebViewFragment";
    /**
     * Argument keys. onCreate checks the auth URL key first, so if both are present the load URL
     * is ignored.
     */
    private static final String EXTRA_AUTH_URL = "EXTRA_AUTH_URL";
    private static final String EXTRA_LOAD_URL = "LOAD_URL";

    private Context mContext;
    private String mAuthUrl;
    /**
     * One-shot URL: onViewCreated clears it after loading, so a recreated view falls back to
     * mAuthUrl.
     */
    private String loadUrl;
    /**
     * Set in onCreate from the target fragment. A null target casts without error and leaves this
     * null.
     */
    private AttendeeDetailListener mListener;

    @BindView(R.id.wvDetail)
    WebView mWebView;

    /**
     * Keeping the URL in the arguments Bundle lets it survive the system re-creating the fragment.
     */
    public static AttendeeDetailFragment newInstance(String authUrl) {
        AttendeeDetailFragment fragment = new AttendeeDetailFragment();

        Bundle args = new Bundle();
        args.putString(EXTRA_AUTH_URL, authUrl);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();


        if (args != null) {
            if (args.containsKey(EXTRA_AUTH_URL)) {
                mAuthUrl = args.getString(EXTRA_AUTH_URL);
            } else if (args.containsKey(EXTRA_LOAD_URL)) {
                loadUrl = args.getString(EXTRA_LOAD_URL);
            }
        }

        // The target fragment must implement AttendeeDetailListener. A wrong type fails here, when
        // the screen is created, rather than on the first back navigation.
        try {
            mListener = (AttendeeDetailListener) getTargetFragment();
        } catch (ClassCastException ce) {
            throw new ClassCastException("Calling Fragment must implement WebViewCallbacks");
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_session_detail, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The match is on a substring, so any URL containing "attendee-list" anywhere is
                // caught. Returning true stops the WebView loading it, and the listener removes
                // this fragment.
                if (url.contains("attendee-list")) {
                    mListener.onBack();
                    return true;
                }

                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Runs after every finished page. The element is null when the page has no
                // app-header.
                view.loadUrl("javascript:javascript:var element = document.getElementById('app-header');" +
                        "AppJSInterface.setElement(element);");
                super.onPageFinished(view, url);
            }
        });

        // The bridge is exposed under the global name the injected script calls. It is registered
        // before loadUrl so the first page already sees it.
        mWebView.addJavascriptInterface(new AppJSInterface(this), "AppJSInterface");

        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        // A load URL is used once and takes priority. Otherwise the auth URL is loaded, and it is
        // loaded again on every new view.
        if (loadUrl != null) {
            mWebView.loadUrl(loadUrl);
            loadUrl = null;
        } else if (mAuthUrl != null) {
            mWebView.loadUrl(mAuthUrl);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onLegacySite() {
        // Posted to the UI thread because the toolbar's layout can only be changed there. A
        // callback that arrives after the fragment left its activity is dropped.
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Converted from dp to pixels with the screen density; for example 64dp at density
                // 2.0 gives 128px.
                int heightDp = 64;

                // Assumes the host is an AppCompatActivity whose layout has a view with id
                // toolbar.
                Toolbar toolbar = ((AppCompatActivity) activity).findViewById(R.id.toolbar);
                ViewGroup.LayoutParams layoutParams = toolbar.getLayoutParams();
                layoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightDp, activity.getResources().getDisplayMetrics());
                toolbar.setLayoutParams(layoutParams);
            }
        });
    }

    @Override
    public void onFusionSite() {
    }

    /**
     * Implemented by the target fragment. onBack is called when the page navigates to an
     * attendee-list URL.
     */
    public interface AttendeeDetailListener {
        void onBack();
    }
}
