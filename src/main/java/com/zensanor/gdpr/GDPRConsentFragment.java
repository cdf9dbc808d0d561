/*
 * Shows consent terms as HTML in a WebView inside a dialog the user cannot cancel, and reports the
 * user's choice through GDPRListener. newInstance stores the terms in the fragment arguments.
 * onCreate reads them back, onCreateView binds the views and loads the HTML, and onStart sizes the
 * window. The listener comes from the host context in onAttach, which replaces any listener passed
 * to newInstance, and onDetach clears it. Each button calls the listener and then dismisses the
 * dialog.
 */
package com.zensanor.gdpr;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.zensanor.R;

public class GDPRConsentFragment extends DialogFragment  {

    private Unbinder mUnbinder;
    @BindView(R.id.wvGDPR) WebView wvGDPR;
    @BindView(R.id.btnAccept) Button btnAccept;
    @BindView(R.id.btnDecline) Button btnDecline;

    private String mConsentTerms;
    private GDPRListener mListener;

    public static GDPRConsentFragment newInstance(
            GDPRListener listener,
            String consentTerms) {
        GDPRConsentFragment fragment = new GDPRConsentFragment();
        Bundle args = new Bundle();
        args.putString("consentTerms", consentTerms);
        fragment.setArguments(args);
        // The listener is held only in this field, not in the arguments, so onAttach later
        // overwrites it with the host context.
        fragment.mListener = listener;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gdpr, container, false);
        // Views must be bound before wvGDPR is used below. The returned Unbinder is released in
        // onDestroyView.
        mUnbinder = ButterKnife.bind(this, view);
        wvGDPR.getSettings().setJavaScriptEnabled(true);
        // mConsentTerms was already set by onCreate, which runs before onCreateView.
        wvGDPR.loadData(mConsentTerms, "text/html; charset=utf-8", "UTF-8");

        // Remove the dialog's title bar.
        Window window = getDialog().getWindow();
        if (window != null) {
            // A window feature has to be requested before the dialog's content is set, and
            // DialogFragment sets that content only after onCreateView returns.
            window.requestFeature(Window.FEATURE_NO_TITLE);
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mUnbinder.unbind();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a host that does not implement GDPRListener throws. A successful attach
        // always replaces the listener given to newInstance.
        if (context instanceof GDPRListener) {
            mListener = (GDPRListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement GDPRListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                Display screen = window.getWindowManager().getDefaultDisplay();
                Point size = new Point();
                screen.getSize(size);
                // Sizes the dialog to 80% of the screen width and 85% of its height, with the
                // fractions truncated: a 1080x1920 screen gives 864x1632. This runs in onStart
                // because the dialog window exists and is being shown by then.
                window.setLayout((int) (size.x * 0.8), (int) (size.y * 0.85));
                // With a transparent window background, only the inflated layout's own background
                // is drawn.
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept in the arguments, so a fragment the system recreates shows the same terms.
        mConsentTerms = getArguments().getString("consentTerms");
        // Back presses and outside touches no longer close the dialog, so only the two buttons end
        // it.
        setCancelable(false);
    }

    @OnClick(R.id.btnAccept)
    void onAccept() {
        // The host is notified before dismiss, while the fragment is still attached and mListener
        // is still set.
        mListener.didAcceptGDPR();
        dismiss();
    }

    @OnClick(R.id.btnDecline)
    void onDecline() {
        mListener.didDeclineGDPR();
        dismiss();
    }

    public interface GDPRListener {
        void didAcceptGDPR();
        void didDeclineGDPR();
    }
}
