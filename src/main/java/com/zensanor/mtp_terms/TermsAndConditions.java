/*
 * Full-screen dialog that shows one web page, chosen by the fragment's tag: "help", "terms" or
 * "privacy", with case ignored. onCreateView inflates the layout, wires the close button to
 * dismiss, installs a WebViewClient that keeps navigation inside the dialog and turns mailto links
 * into an email intent, enables JavaScript, and then loads the page for the tag. onStart later
 * stretches the dialog window to fill the screen.
 */
package com.zensanor.mtp_terms;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.zensanor.R;

public class TermsAndConditions extends DialogFragment {

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // This runs on every start, once the dialog and its window exist, and sets the window to
        // match the parent in both width and height.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_fragment_conditions, container);

        v.findViewById(R.id.btn_close_terms).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        WebView webView = v.findViewById(R.id.webView_terms);
        webView.setWebViewClient(new WebViewClient() {
            /**
             * Opens an email app for mailto links; loads all other links in this WebView.
             */
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The intent's recipient, subject and body are fixed strings; the text of the
                // mailto URL is not read.
                if (url.startsWith("mailto:")) {
                    try {
                        Intent Email = new Intent(Intent.ACTION_SEND);
                        Email.setType("text/html");
                        Email.putExtra(Intent.EXTRA_EMAIL, new String[]{"email address"});
                        Email.putExtra(Intent.EXTRA_SUBJECT, "Subject");
                        Email.putExtra(Intent.EXTRA_TEXT,
                                "Enter your Question, Enquiry or Feedback below:" + "\n\n");
                        startActivity(Email);
                    } catch (ActivityNotFoundException e) {
                        Crashlytics.logException(e);
                        Toast.makeText(getActivity(), "No email apps available", Toast.LENGTH_SHORT).show();
                    }
                    // Both branches return true, so the WebView never navigates by itself: mailto
                    // links go to the email intent, and other links are loaded here explicitly so
                    // they stay in this dialog.
                    return true;
                }
                view.loadUrl(url);
                return true;
            }
        });
        webView.getSettings().setJavaScriptEnabled(true);

        // Only these three tags load a page; with any other tag the WebView stays empty.
        if (getTag().equalsIgnoreCase("help")) {
            webView.loadUrl("http://deploy.eventhost.example/multi-tenant/");
        } else if (getTag().equalsIgnoreCase("terms")) {
            webView.loadUrl("http://www.eventhost.example/terms");
        } else if (getTag().equalsIgnoreCase("privacy")) {
            webView.loadUrl("https://www.eventhost.example/event-app-privacy-policy");
        }

        return v;
    }
}
