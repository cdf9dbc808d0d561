package com.zensanor.tenant_login;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.EditText;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;
import com.zensanor.AppFlow;
import com.zensanor.R;
import com.zensanor.model.fusion_config.FusionModel;
import com.zensanor.model.fusion_config.nodes.ApiConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.pedant.SweetAlert.SweetAlertDialog;
import stubs.server.TenantApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rules the login jobs rest on: LoginInteractor's checks, its reading of error replies, and failures. */
@RunWith(RobolectricTestRunner.class)
public class LoginRulesTest {

    /**
     * Holds the LoginView calls in order, each as the method name plus Arrays.toString of its
     * arguments, e.g. showAlertDialog[Server down]; a call without arguments gives the bare name,
     * e.g. showLoadingDialog.
     */
    private final List<String> calls = new ArrayList<>();
    private FusionModel model;
    private LoginInteractor interactor;

    @Before
    public void setUp() {
        AppFlow.startServer();
        LoginActivity login = LoginTest.startApp();
        // This is also the model handed to the interactor, so setApiConfig and setApiURL on it
        // change what the interactor reads.
        model = (FusionModel) login.getIntent().getSerializableExtra("EXTRA_FUSION_MODEL");
        AppFlow.waitFor(() -> model.getApiConfig() != null, 5000);
        LoginView view = (LoginView) Proxy.newProxyInstance(LoginView.class.getClassLoader(), new Class<?>[] {LoginView.class},
                (proxy, method, args) -> calls.add(method.getName() + (args == null ? "" : Arrays.toString(args))));
        interactor = new LoginInteractor(model, view, Robolectric.buildActivity(Activity.class).get());
    }

    /** Terms ticked or consent mode, then a non-empty email; only then does a login go out. */
    @Test
    public void termsAndEmailChecks() {
        model.setApiConfig(null); // the settings have not arrived
        // Trace: with no settings, then with consent 0, each with terms unticked, the first two
        // calls give the two term failures. Consent 0 ticked with an empty email, then consent 1
        // unticked with an empty email, give the two email failures, so consent 1 waives only the
        // terms box.
        interactor.handleLogin(null, false, "ben@example.com", "2345");
        useConsent(0);
        interactor.handleLogin(null, false, "ben@example.com", "2345");
        interactor.handleLogin(null, true, "", "2345");
        useConsent(1);
        interactor.handleLogin(null, false, "", "");
        assertEquals(Arrays.asList("showTermCheckFailedDialog", "showTermCheckFailedDialog", "showEmailCheckFailedDialog",
                "showEmailCheckFailedDialog"), calls);
        assertFalse(TenantApiServer.getRequests().contains("POST /api/login"));

        interactor.handleLogin(null, false, "ben@example.com", "2345");
        AppFlow.waitFor(() -> calls.stream().anyMatch(c -> c.startsWith("startTenantApp")), 10000);
        assertEquals(Integer.valueOf(1002), model.getUserConfig().getUserId());
        assertTrue(model.getUserConfig().getHasConsented());
    }

    /** The message is cut out of an error reply; other replies give the generic dialog or the whole body. */
    @Test
    public void errorRepliesAreRead() throws Exception {
        useConsent(1);
        // Each row is a status, a body and the call expected last. Row one expects the JSON
        // escapes in the message to be undone; the 400 row has a message but no success:false, yet
        // still expects the generic dialog.
        String[][] replies = {
                {"401", "{\"success\":false,\"message\":\"Say \\\"hi\\\" first.\",\"code\":401}", "showAlertDialog[Say \"hi\" first.]"},
                {"500", "Server down", "showAlertDialog[Server down]"},
                {"400", "{\"message\":\"none\"}", "showLoginErrorDialog"},
                {"200", "{\"success\":false}", "showLoginErrorDialog"},
                {"200", "{\"success\":true,\"data\":{\"user_id\":1002,\"hasConsented\":1}}", null},
                {"500", "", "showLoginErrorDialog"}}; // a login taken, then a failed user reply
        HttpServer fixture = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Each request, on any path, takes the next row. So every step before must cost exactly
        // one request, or the last login and its user request won't meet the last two rows.
        int[] next = {0};
        fixture.createContext("/", exchange -> {
            String[] reply = replies[next[0]++];
            byte[] body = reply[1].getBytes(StandardCharsets.UTF_8);
            // The empty last row gives length 0, which HttpServer takes as chunked encoding;
            // closing the stream with nothing written still sends an empty body.
            exchange.sendResponseHeaders(Integer.parseInt(reply[0]), body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        fixture.start();
        try {
            // Port 0 at creation let the system pick a free port, read back here; the context on /
            // answers every path under /api/.
            model.setApiURL("http://127.0.0.1:" + fixture.getAddress().getPort() + "/api/");
            for (String[] reply : replies) {
                if (reply[2] == null) {
                    continue; // answers the login whose user reply comes next
                }
                calls.clear();
                interactor.handleLogin(null, true, "ben@example.com", "2345");
                AppFlow.waitFor(() -> calls.contains(reply[2]), 5000);
                // The loading dialog must be hidden before the error dialog, and for the
                // login-plus-user-request step it is shown and hidden only once.
                assertEquals(Arrays.asList("showLoadingDialog", "hideLoadingDialog", reply[2]), calls);
            }
        } finally {
            fixture.stop(0);
        }
    }

    /** On the screen: empty email, unknown email, wrong pin and no server each show their dialog; the spinner goes. */
    @Test
    public void loginErrorsShowDialogs() {
        LoginActivity login = LoginTest.startApp();
        AppFlow.idle();
        assertEquals("Please enter your email address.", loginMessage(login, "", "2345"));
        assertEquals("No account was found for that email address.", loginMessage(login, "nobody@example.com", "1"));
        assertEquals("The PIN you entered is incorrect.", loginMessage(login, "ben@example.com", "9999"));
        // Stopping the server produces the connection error; the restart in finally lets the login
        // at the end, and later tests, reach it again.
        TenantApiServer.stop();
        try {
            assertEquals(login.getString(R.string.error_connection), loginMessage(login, "ben@example.com", "2345"));
            for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
                assertFalse("progress left showing", d.isShowing() && d instanceof SweetAlertDialog
                        && ((SweetAlertDialog) d).getAlerType() == SweetAlertDialog.PROGRESS_TYPE);
            }
        } finally {
            TenantApiServer.start();
        }
        assertEquals("com.zensanor.tenant_app.AppActivity",
                AppFlow.login(login, "ben@example.com", "2345").getComponent().getClassName());
    }

    /**
     * Fills the form with terms ticked, taps login, waits for the message and asserts that no
     * activity started; the dialog is dismissed so the next attempt begins with no message open.
     */
    private static String loginMessage(LoginActivity login, String email, String pin) {
        ((EditText) login.findViewById(R.id.edt_email)).setText(email);
        ((EditText) login.findViewById(R.id.edt_pin)).setText(pin);
        ((CheckBox) login.findViewById(R.id.checkbox_terms)).setChecked(true);
        login.findViewById(R.id.btn_login).performClick();
        AppFlow.waitFor(() -> AppFlow.shownMessage() != null, 10000);
        SweetAlertDialog shown = AppFlow.shownMessage();
        assertNull(org.robolectric.Shadows.shadowOf(login).peekNextStartedActivity());
        shown.dismiss();
        return shown.getContentText();
    }

    private void useConsent(int on) {
        // The parsed ApiConfig holds only isusingconsent, with every other field at Gson's
        // default, and it replaces the fetched config outright.
        model.setApiConfig(new Gson().fromJson("{\"isusingconsent\":" + on + "}", ApiConfig.class));
    }
}
