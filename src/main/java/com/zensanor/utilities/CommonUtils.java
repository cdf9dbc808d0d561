package com.zensanor.utilities;

import android.content.Context;
import android.widget.ImageView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.zensanor.R;

/**
 * Shared helpers: one progress dialog for the whole app, alert dialogs, Glide image loads,
 * preference writes and name formatting.
 */
public class CommonUtils {

    private static CommonUtils sInstance;

    private SweetAlertDialog mProgressDialog;
    private Context mProgressContext;

    private CommonUtils() {
    }

    public static synchronized CommonUtils getInstance() {
        if (sInstance == null) {
            sInstance = new CommonUtils();
        }
        return sInstance;
    }

    /**
     * Shows the shared progress dialog with the message as its title. While it shows for the same
     * context, a second call only changes the message; for another context the old one is closed
     * first, so progress dialogs never stack.
     */
    public void showProgress(Context context, String message) {
        if (mProgressDialog != null) {
            if (mProgressDialog.isShowing() && mProgressContext == context) {
                mProgressDialog.setTitleText(message);
                return;
            }
            dismissProgress();
        }
        mProgressDialog = new SweetAlertDialog(context, SweetAlertDialog.PROGRESS_TYPE);
        mProgressContext = context;
        mProgressDialog.setTitleText(message);
        mProgressDialog.show();
    }

    /**
     * Closes the shared progress dialog if one shows; does nothing otherwise.
     */
    public void dismissProgress() {
        SweetAlertDialog dialog = mProgressDialog;
        mProgressDialog = null;
        mProgressContext = null;
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException e) {
                // The window it belonged to is already gone.
            }
        }
    }

    public void showAlertDialog(Context context, String message) {
        new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                .setTitleText(context.getString(R.string.app_name))
                .setContentText(message)
                .setConfirmText("Ok")
                .show();
    }

    /**
     * Loads an image URL into the view. sizeMultiplier scales the decoded size relative to the
     * view (1 is full size).
     */
    public void loadImage(Context context, ImageView imageView, String url, float sizeMultiplier) {
        Glide.with(context)
                .load(url)
                .apply(imageOptions(sizeMultiplier))
                .into(imageView);
    }

    /**
     * Loads a drawable resource into the view, with the same size multiplier as the URL form.
     */
    public void loadImage(Context context, ImageView imageView, int resId, float sizeMultiplier) {
        Glide.with(context)
                .load(resId)
                .apply(imageOptions(sizeMultiplier))
                .into(imageView);
    }

    private RequestOptions imageOptions(float sizeMultiplier) {
        return new RequestOptions()
                .sizeMultiplier(sizeMultiplier)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
    }

    /**
     * Writes the value into the app's preferences file, the one named by R.string.app_name that
     * the rest of the app reads.
     */
    public void setStringToSharedPreference(Context context, String key, String value) {
        context.getSharedPreferences(context.getString(R.string.app_name), Context.MODE_PRIVATE)
                .edit()
                .putString(key, value)
                .apply();
    }

    /**
     * Upper-case initials of the first and last word, e.g. "Ada King Lovelace" gives "AL" and
     * "Ada" gives "A". A blank name gives "".
     */
    public static String getInitials(String name) {
        if (name == null) {
            return "";
        }
        String trimmed = name.trim();
        if (trimmed.isEmpty()) {
            return "";
        }
        String[] words = trimmed.split("\\s+");
        StringBuilder initials = new StringBuilder();
        initials.appendCodePoint(words[0].codePointAt(0));
        if (words.length > 1) {
            initials.appendCodePoint(words[words.length - 1].codePointAt(0));
        }
        return initials.toString().toUpperCase();
    }

    /**
     * Upper-cases the first letter of every word and lower-cases the rest, keeping the spacing:
     * "GENERAL info" gives "General Info".
     */
    public static String toTitleCase(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder result = new StringBuilder(text.length());
        boolean startOfWord = true;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (Character.isWhitespace(c)) {
                startOfWord = true;
                result.append(c);
            } else if (startOfWord) {
                result.append(Character.toTitleCase(c));
                startOfWord = false;
            } else {
                result.append(Character.toLowerCase(c));
            }
        }
        return result.toString();
    }
}
