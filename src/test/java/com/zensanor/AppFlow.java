package com.zensanor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zensanor.tenant_app.AppActivity;
import com.zensanor.tenant_login.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import cn.pedant.SweetAlert.SweetAlertDialog;

import stubs.server.TenantApiServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Drives the app the way a person does: from the launcher, through the login screen, to the main screen. */
public final class AppFlow {

    private AppFlow() {
    }

    /** The stand-in tenant server, with its state back to the data file. */
    public static void startServer() {
        TenantApiServer.start();
        TenantApiServer.reset();
    }

    /** Serves an edited copy of stubs/server/data.json (tenantApi.data) until serveOriginalData. */
    public static void serveData(Consumer<JsonObject> edit) throws IOException {
        File data = new File(System.getProperty("basedir", System.getProperty("user.dir")), "stubs/server/data.json");
        JsonObject json;
        try (Reader in = new FileReader(data)) {
            json = new JsonParser().parse(in).getAsJsonObject();
        }
        edit.accept(json);
        File copy = File.createTempFile("data", ".json");
        copy.deleteOnExit();
        try (Writer out = new FileWriter(copy)) {
            out.write(json.toString());
        }
        System.setProperty("tenantApi.data", copy.getPath());
        TenantApiServer.reset();
    }

    /** The server running again on stubs/server/data.json itself, with its state back to it. */
    public static void serveOriginalData() {
        System.clearProperty("tenantApi.data");
        startServer();
    }

    /** Starts the launcher and returns the screen it opens. */
    public static LoginActivity startApp() {
        Glide.tearDown(); // each test has an application of its own; Glide must not keep the last one's
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull("the launcher opens a screen", next);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(LoginActivity.class, next).setup().get();
    }

    /** Types the email and pin, ticks the terms and presses Login; returns the intent the login started, or null. */
    public static Intent login(LoginActivity login, String email, String pin) {
        while (shadowOf(login).getNextStartedActivity() != null) {
            // what the screen started before (the permission request) is not the login's answer
        }
        ((EditText) login.findViewById(R.id.edt_email)).setText(email);
        ((EditText) login.findViewById(R.id.edt_pin)).setText(pin);
        ((CheckBox) login.findViewById(R.id.checkbox_terms)).setChecked(true);
        login.findViewById(R.id.btn_login).performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null || shownMessage() != null, 10000);
        return shadowOf(login).getNextStartedActivity();
    }

    /** From the launcher to the main screen, logged in as the given user. */
    public static AppActivity openMainScreen(String email, String pin) {
        Intent next = login(startApp(), email, pin);
        assertNotNull("the login opens the main screen", next);
        AppActivity app = Robolectric.buildActivity(AppActivity.class, next).setup().get();
        idle();
        return app;
    }

    /** The latest dialog, when it shows a message rather than the progress wheel. */
    public static SweetAlertDialog shownMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof SweetAlertDialog && dialog.isShowing()
                && ((SweetAlertDialog) dialog).getAlerType() != SweetAlertDialog.PROGRESS_TYPE) {
            return (SweetAlertDialog) dialog;
        }
        return null;
    }

    /** Runs the main looper until the condition holds (replies from the server arrive on it) or the time is up. */
    public static boolean waitFor(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            shadowOf(getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }

    /** Lets pending server replies arrive. */
    public static void idle() {
        waitFor(() -> false, 300);
    }

    /** The text a person sees on the screen: texts and hints of the visible text views, in order. */
    public static String visibleText(Activity activity) {
        StringBuilder out = new StringBuilder();
        collect(activity.getWindow().getDecorView(), out);
        return out.toString().trim();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) {
                out.append(shown).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
