package com.zensanor.tenant_login;

import android.Manifest;
import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.zensanor.AppFlow;
import com.zensanor.R;
import com.zensanor.SplashActivity;
import com.zensanor.model.fusion_config.FusionModel;
import com.zensanor.tenant_app.AppActivity;
import com.zensanor.tenant_registration.RegistrationActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.function.Consumer;

import stubs.server.TenantApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The login screen, SSO, registration and terms, from the launcher against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void setUp() {
        AppFlow.startServer();
    }

    @After
    public void tearDown() {
        // Undoes serveData edits, here the requirePin and isusingconsent changes, so later tests
        // see the default data.
        AppFlow.serveOriginalData();
    }

    /** Hints, colours, header image, background, pin and register shown, settings fetched, permissions asked. */
    @Test
    public void loginScreenSetUpFromSettings() {
        LoginActivity login = startApp();
        EditText pin = login.findViewById(R.id.edt_pin);
        Button register = login.findViewById(R.id.btn_register);
        ImageView header = login.findViewById(R.id.iv_app);
        // Both the header image and the hidden terms box depend on the fetched settings, so
        // waiting for both means the assertions below see the settings applied.
        AppFlow.waitFor(() -> header.getDrawable() != null
                && login.findViewById(R.id.checkbox_terms).getVisibility() == View.GONE, 5000);

        assertEquals(View.VISIBLE, pin.getVisibility());
        assertEquals("PIN", pin.getHint().toString());
        assertEquals(View.VISIBLE, register.getVisibility());
        assertEquals("REGISTER", register.getText().toString());
        // Reads the fill colour of each GradientDrawable background as an opaque ARGB int; a
        // background of any other drawable type fails the cast.
        assertEquals(0xFF457B9D, ((GradientDrawable) register.getBackground()).getColor().getDefaultColor());
        assertEquals(0xFFE8EAF6, ((GradientDrawable) login.findViewById(R.id.loginView).getBackground()).getColor().getDefaultColor());
        assertNotNull("header image", header.getDrawable());
        assertEquals(View.GONE, login.findViewById(R.id.webview_login).getVisibility());
        // settings.json of the server uses consent: the old terms are hidden
        assertTrue(TenantApiServer.getRequests().contains("GET /api/settings"));
        assertEquals(View.GONE, login.findViewById(R.id.txt_conditions).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.tvterms).getVisibility());
        // Clearing the started-activity queue in startApp leaves permission requests alone;
        // containsAll lets the request ask for more than these three.
        ShadowActivity.PermissionsRequest asked = shadowOf(login).getLastRequestedPermission();
        assertTrue(Arrays.asList(asked.requestedPermissions).containsAll(Arrays.asList(Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE)));
    }

    /** Email and pin, then user info, then the main screen. */
    @Test
    public void emailLoginOpensMainScreen() {
        Intent next = AppFlow.login(startApp(), "ben@example.com", "2345");

        assertNotNull("main screen started", next);
        assertEquals(AppActivity.class.getName(), next.getComponent().getClassName());
        // The model handed on carries the logged-in user's id. The request log below shows the
        // user info fetch using that id in both the path and the query.
        FusionModel model = (FusionModel) next.getSerializableExtra("EXTRA_FUSION_MODEL");
        assertEquals(Integer.valueOf(1002), model.getUserConfig().getUserId());
        assertTrue(TenantApiServer.getRequests().contains("GET /api/users/1002?userID=1002"));
        // Building the main screen from the same intent checks that the model it carries is enough
        // to show its content.
        Activity app = Robolectric.buildActivity(AppActivity.class, next).setup().get();
        AppFlow.idle();
        assertTrue(AppFlow.visibleText(app).contains("Agenda"));
    }

    /** SSO on: the web view loads the SSO page, whose autologin URL logs the user in. */
    @Test
    public void ssoAutologinLogsIn() throws Exception {
        // The served login data now has requirePin false; ssoEnabled is then set on the model
        // itself, by reflection, before the login screen is built.
        AppFlow.serveData(data -> data.getAsJsonObject("login").addProperty("requirePin", false));
        LoginActivity login = startLogin(model -> set(model.getLoginConfig(), "ssoEnabled", true));
        WebView web = login.findViewById(R.id.webview_login);
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals("http://127.0.0.1:8089/sso/", shadowOf(web).getLastLoadedUrl());

        String autologin = "http://127.0.0.1:8089/sso/autologin?email=ben@example.com";
        CookieManager.getInstance().setCookie(autologin, "sso=ok");
        // Called directly, in place of a page in the web view navigating to the autologin URL; the
        // cookie set just before is expected to end up in the app's preferences under cookie.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, autologin);
        // peek leaves the intent queued for getNextStartedActivity below.
        AppFlow.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null, 10000);

        Intent next = shadowOf(login).getNextStartedActivity();
        assertNotNull("main screen started", next);
        assertEquals(AppActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(View.GONE, web.getVisibility());
        assertTrue(login.getSharedPreferences(login.getString(R.string.app_name), Context.MODE_PRIVATE)
                .getString("cookie", "").contains("sso=ok"));
    }

    /** Register opens the form; the new account is logged in with its email and pin. */
    @Test
    public void registrationThenLogin() {
        LoginActivity login = startApp();
        // Register starts the form for a result; the queue is then emptied so the later
        // getNextStartedActivity sees only the main screen.
        login.findViewById(R.id.btn_register).performClick();
        ShadowActivity.IntentForResult request = shadowOf(login).getNextStartedActivityForResult();
        shadowOf(login).clearNextStartedActivities();
        assertEquals(RegistrationActivity.class.getName(), request.intent.getComponent().getClassName());

        RegistrationActivity form = Robolectric.buildActivity(RegistrationActivity.class, request.intent).setup().get();
        ((EditText) form.findViewById(R.id.edt_reg_first_name)).setText("Nina");
        ((EditText) form.findViewById(R.id.edt_reg_last_name)).setText("Novak");
        ((EditText) form.findViewById(R.id.edt_reg_email)).setText("nina@example.com");
        ((EditText) form.findViewById(R.id.edt_reg_pin)).setText("9876");
        form.findViewById(R.id.btn_reg_submit).performClick();
        // The form finishing marks the registration reply as handled.
        AppFlow.waitFor(form::isFinishing, 10000);
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());

        // Hands the form's result to the login screen as its activity result, which is expected to
        // log the new account in.
        shadowOf(login).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(form).getResultIntent());
        // A message dialog also ends the wait, so a failed login stops early; next is then null
        // and the test fails on it.
        AppFlow.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null || AppFlow.shownMessage() != null, 10000);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(AppActivity.class.getName(), next.getComponent().getClassName());
        Integer id = TenantApiServer.getUserId("nina@example.com");
        assertEquals(id, ((FusionModel) next.getSerializableExtra("EXTRA_FUSION_MODEL")).getUserConfig().getUserId());
        Activity app = Robolectric.buildActivity(AppActivity.class, next).setup().get();
        AppFlow.idle();
        assertTrue(AppFlow.visibleText(app).contains("Agenda"));
    }

    /** Both login links show the terms dialog (consent off); the web link mpfusion://external shows it too. */
    @Test
    public void termsDialogFromLinks() throws Exception {
        // With consent off, both old terms links are shown.
        AppFlow.serveData(data -> data.getAsJsonObject("settings").addProperty("isusingconsent", 0));
        LoginActivity login = startApp();
        AppFlow.idle();
        for (int link : new int[] {R.id.txt_conditions, R.id.tvterms}) {
            assertEquals(View.VISIBLE, login.findViewById(link).getVisibility());
            login.findViewById(link).performClick();
            AppFlow.idle();
            // Each link is expected to open the same dialog fragment, tagged terms, which loads
            // the terms page.
            DialogFragment terms = (DialogFragment) login.getFragmentManager().findFragmentByTag("terms");
            assertTrue(terms.getDialog().isShowing());
            WebView page = terms.getDialog().findViewById(R.id.webView_terms);
            assertEquals("http://www.eventhost.example/terms", shadowOf(page).getLastLoadedUrl());
            // Closed before the next link is tried.
            terms.getDialog().findViewById(R.id.btn_close_terms).performClick();
            AppFlow.idle();
        }

        AppActivity app = Robolectric.buildActivity(AppActivity.class,
                AppFlow.login(startApp(), "ben@example.com", "2345")).setup().get();
        // A page is loaded first, so the custom-scheme link is followed from a page in the main
        // web view.
        app.safeLoadURL(TenantApiServer.getBaseUrl() + "/info");
        AppFlow.idle();
        WebView main = app.findViewById(R.id.webview_main);
        // true means the client handled the URL itself instead of letting the web view load it;
        // here that is expected to open the privacy dialog.
        assertTrue(shadowOf(main).getWebViewClient().shouldOverrideUrlLoading(main, "mpfusion://external"));
        AppFlow.idle();
        DialogFragment privacy = (DialogFragment) app.getFragmentManager().findFragmentByTag("privacy");
        assertTrue(privacy.getDialog().isShowing());
    }

    /** AppFlow.startApp, without the permission request the login screen starts (AppFlow.login would take it). */
    static LoginActivity startApp() {
        LoginActivity login = AppFlow.startApp();
        shadowOf(login).clearNextStartedActivities();
        return login;
    }

    /** Launcher to login screen like AppFlow.startApp, with the settings model edited on the way. */
    private static LoginActivity startLogin(Consumer<FusionModel> edit) {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        FusionModel model = (FusionModel) next.getSerializableExtra("EXTRA_FUSION_MODEL");
        // The edit happens between the splash and login screens, so the login screen starts with
        // the edited model.
        edit.accept(model);
        // Put back so the intent carries the edited model whether or not the extra handed out was
        // a copy.
        next.putExtra("EXTRA_FUSION_MODEL", model);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        shadowOf(login).clearNextStartedActivities();
        return login;
    }

    /**
     * getDeclaredField finds only fields declared on the target's own class, not inherited ones; a
     * missing field or denied access fails the test as an AssertionError.
     */
    private static void set(Object target, String field, Object value) {
        try {
            Field f = target.getClass().getDeclaredField(field);
            f.setAccessible(true);
            f.set(target, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
