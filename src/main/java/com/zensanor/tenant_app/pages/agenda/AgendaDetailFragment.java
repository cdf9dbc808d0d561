/*
 * Shows an agenda detail page in a WebView and reports back to its target fragment. onCreate reads
 * the URL from the arguments and casts the target fragment to the listener; onViewCreated then
 * installs a client, a JavaScript bridge and settings before loading the page. A navigation to any
 * URL containing sID is taken over and turned into onBack on the listener instead of being loaded.
 * After each page finishes, the page's app-header element is handed to the bridge, for which this
 * fragment is the listener; onLegacySite then sets the toolbar height.
 */
package com.zensanor.tenant_app.pages.agenda;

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

public class AgendaDetailFragment extends Fragment implements AppJSInterface.JSListener {
    private static final String TAG = "WebViewFragment";

    private static final String EXTRA_AUTH_URL = "EXTRA_AUTH_URL";
    private static final String EXTRA_LOAD_URL = "LOAD_URL";

    private String mAuthUrl;
    private String loadUrl;
    private Context mContext;
    private AgendaDetailListener mListener;
    @BindView(R.id.wvDetail) WebView mWebView;

    /**
     * Only the auth URL argument is set here; onCreate also accepts a load URL under
     * EXTRA_LOAD_URL.
     */
    public static AgendaDetailFragment newInstance(String sessionAuthUrl){
        AgendaDetailFragment agendaDetailFragment = new AgendaDetailFragment();
        Bundle args = new Bundle();
        args.putString(EXTRA_AUTH_URL, sessionAuthUrl);
        agendaDetailFragment.setArguments(args);
        return agendaDetailFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if(args != null){
            // When both keys are present the auth URL wins and loadUrl stays null.
            if (args.containsKey(EXTRA_AUTH_URL)){
                mAuthUrl = args.getString(EXTRA_AUTH_URL);
            }else if(args.containsKey(EXTRA_LOAD_URL)){
                loadUrl = args.getString(EXTRA_LOAD_URL);
            }
        }
        try {
            // A null target passes the cast and leaves mListener null; a target of another type
            // throws with the message below.
            mListener = (AgendaDetailListener) getTargetFragment();
        } catch (ClassCastException e) {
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
        // The client is set before any load, so the first navigation already goes through it.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true keeps the WebView from loading the URL; every other URL gets the
                // default handling.
                if(url.contains("sID")){
                    mListener.onBack();
                    return true;
                }else {
                    return super.shouldOverrideUrlLoading(view, url);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Runs script in the loaded page that looks up the app-header element and passes
                // it to the bridge registered below.
                view.loadUrl("javascript:javascript:var element = document.getElementById('app-header');" +
                        "AppJSInterface.setElement(element);");
                super.onPageFinished(view, url);
            }
        });
        // The name given here must match the one the injected script calls, and JavaScript must be
        // enabled for the bridge and that script to run.
        mWebView.addJavascriptInterface(new AppJSInterface(this), "AppJSInterface");
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        // A load URL is used once and cleared, so a view created again for this instance loads
        // nothing from it; the auth URL is kept and loaded on every view creation.
        if(loadUrl != null){
            mWebView.loadUrl(loadUrl);
            loadUrl = null;
        }else if(mAuthUrl != null) {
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
        // Bridge callbacks can arrive off the UI thread, so the toolbar change is posted to it.
        // 64dp is converted to pixels, e.g. 128 px at density 2.0. A callback that arrives after
        // the fragment left its activity is dropped.
        final Activity activity = this.getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toolbar tb = ((AppCompatActivity)activity).findViewById(R.id.toolbar);
                ViewGroup.LayoutParams params = tb.getLayoutParams();
                params.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 64, activity.getResources().getDisplayMetrics());
                tb.setLayoutParams(params);
            }
        });
    }

    @Override
    public void onFusionSite() {
    }

    /**
     * Implemented by the target fragment; onBack is called when the page navigates to a URL
     * containing sID.
     */
    public interface AgendaDetailListener {
        void onBack();
    }
}
