/*
 * Runs the logged-in main screen end to end: theming, drawer and dashboard navigation, search,
 * toolbar actions, web link routing and the page script bridge, consent, logout, start-up
 * reporting and the back button. Each test starts the local server, logs in through AppFlow to get
 * an AppActivity, and drives it through views, menu items, web view clients or activity results.
 * It idles the main looper before checking. The static helpers at the end read the content frame,
 * the main web view's last URL and list rows; content, web, webUrl and pageLink are shared with
 * AppInteractorRulesTest.
 */
package com.zensanor.tenant_app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.onesignal.OneSignal;
import com.zensanor.AppFlow;
import com.zensanor.R;
import com.zensanor.SplashActivity;
import com.zensanor.api.APIClient;
import com.zensanor.gdpr.GDPRConsentFragment;
import com.zensanor.model.fusion_config.FusionModel;
import com.zensanor.tenant_app.dashboard.bellyBar.BellyBarFragment;
import com.zensanor.tenant_app.dashboard.quickLinks.QuickLinksFragment;
import com.zensanor.tenant_app.pages.agenda.AgendaFragment;
import com.zensanor.tenant_app.pages.generalInfo.GeneralInfoFragment;
import com.zensanor.tenant_app.pages.speakers.SpeakerFragment;
import com.zensanor.tenant_app.pages.webView.WebViewFragment;
import com.zensanor.utilities.CommonUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import cn.pedant.SweetAlert.SweetAlertDialog;
import stubs.server.TenantApiServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen as a logged-in user of stubs/server/data.json meets it. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * Server root without a trailing slash; both the right panel link and accepted consent load
     * exactly this.
     */
    private static final String BASE = "http://127.0.0.1:8089";
    /**
     * Root with the slash, the prefix of every page URL in these tests.
     */
    private static final String SITE = BASE + "/";

    @Before
    public void server() {
        // Started before each test, since every test reaches the server through login.
        AppFlow.startServer();
    }

    /** CommonUtils keeps one progress dialog for the process: it must not outlive this test's windows. */
    @After
    public void closeProgress() {
        CommonUtils.getInstance().dismissProgress();
    }

    /** Theme colours from the settings, drawer logo and items, right panel, dashboard as home. */
    @Test
    public void mainScreenIsThemedAndShowsTheDashboard() {
        // This login's user id, 1002, appears in the right panel and search URLs below.
        AppActivity app = AppFlow.openMainScreen("ben@example.com", "2345");

        assertEquals(Color.parseColor("#1d3557"), background(app.findViewById(R.id.toolbar)));
        assertEquals(Color.parseColor("#1d3557"), background(app.findViewById(R.id.drawerRecyclerView)));
        assertEquals(Color.parseColor("#f1f3f5"), background(app.findViewById(R.id.searchView)));
        assertEquals(Color.parseColor("#6c757d"), ((EditText) app.findViewById(R.id.txt_search)).getCurrentHintTextColor());
        assertNotNull("logo named by the settings", ((ImageView) app.findViewById(R.id.ivLogo)).getDrawable());
        // The drawer's rows in order, read through the layout helper below.
        assertEquals("Home Agenda Speakers Attendees General Info Social Wall Event Map Logout", drawerTitles(app));
        // The right panel is loaded at start-up, carrying the user id.
        assertTrue(lastUrl(app.findViewById(R.id.wvRightPanel)).endsWith("/right-panel-webview/?userID=1002"));
        assertTrue(content(app) instanceof QuickLinksFragment);
    }

    /** A drawer item, a dashboard tile, a belly bar item and a page link reach their targets. */
    @Test
    public void navigationReachesPagesAndNativeScreens() {
        AppActivity app = AppFlow.openMainScreen("ben@example.com", "2345");
        DrawerLayout drawer = app.findViewById(R.id.drawer_layout);

        // Opening without animation makes the drawer open at once; frames then lets the close that
        // a row click starts run to the end.
        drawer.openDrawer(Gravity.START, false);
        clickRow(app.findViewById(R.id.nav_left_rv), "Social Wall");
        frames(app);
        // A drawer item loads its web page in place of the dashboard.
        assertEquals(SITE + "social-wall/", webUrl(app));

        drawer.openDrawer(Gravity.START, false);
        // Home brings the dashboard back, so the quick link tiles are on screen for the next
        // click.
        clickRow(app.findViewById(R.id.nav_left_rv), "Home");
        frames(app);
        clickRow(app.findViewById(R.id.rvQuickLinks), "Agenda");
        AppFlow.idle();
        assertTrue(content(app) instanceof AgendaFragment);

        // Back rebuilds the dashboard, and its belly bar fills asynchronously, so the wait polls
        // for up to 5000 ms for all four items before clicking one.
        app.onBackPressed();
        AppFlow.waitFor(() -> app.findViewById(R.id.rvBellyBar) != null
                && ((RecyclerView) app.findViewById(R.id.rvBellyBar)).getChildCount() == 4, 5000);
        clickRow(app.findViewById(R.id.rvBellyBar), "Speakers");
        AppFlow.idle();
        assertTrue(content(app) instanceof SpeakerFragment);

        // Loading a page puts the main web view in the content frame, so pageLink has a client to
        // ask.
        app.safeLoadURL(SITE + "event-map/");
        AppFlow.idle();
        // A general info link returns true, meaning the app takes it instead of the web view, and
        // it opens the native screen.
        assertTrue(pageLink(app, SITE + "general-info/"));
        AppFlow.idle();
        assertTrue(content(app) instanceof GeneralInfoFragment);

        drawer.openDrawer(Gravity.START, false);
        clickRow(app.findViewById(R.id.nav_left_rv), "Logout");
        frames(app);
        // Logout from the drawer only loads the logout page; the full logout with restart comes
        // from a page link in logoutClearsTheSessionAndRestarts.
        assertTrue(webUrl(app).endsWith("/logout"));
        assertFalse("the logout page only loads", app.isFinishing());
    }

    /** Quick link tiles, feature image and the belly bar from the server. */
    @Test
    public void dashboardShowsTilesFeatureImageAndBellyBar() {
        AppActivity app = AppFlow.openMainScreen("ben@example.com", "2345");
        // The belly bar arrives by its own request after the screen is up, so the test waits for
        // its first row.
        AppFlow.waitFor(() -> app.findViewById(R.id.rvBellyBar) != null
                && ((RecyclerView) app.findViewById(R.id.rvBellyBar)).getChildCount() > 0, 5000);

        assertEquals("Agenda Speakers Attendees General Info Social Wall Logout", titles(app.findViewById(R.id.rvQuickLinks)));
        assertNotNull(((ImageView) app.findViewById(R.id.ivFeatureImage)).getDrawable());
        // The belly bar titles come from the server's list, not from the drawer's items.
        assertEquals("My Agenda Speakers Attendees Info", titles(app.findViewById(R.id.rvBellyBar)));
        // The request log shows the belly bar was requested with the user's id.
        assertTrue(TenantApiServer.getRequests().contains("GET /api/belly-bar?userID=1002"));
    }

    /** A feature image URL is fetched as written; belly bar items that arrive with the app in the background are still taken. */
    @Test
    public void dashboardFetchesTheImageUrlAsWrittenAndTakesLateBellyBarItems() {
        Intent next = AppFlow.login(AppFlow.startApp(), "ben@example.com", "2345");
        FusionModel model = (FusionModel) next.getSerializableExtra("EXTRA_FUSION_MODEL");
        // The image URL is set through reflection before the screen is built, and its mixed case
        // has to reach the server unchanged.
        ReflectionHelpers.setField(model.getHomepageConfig(), "featuredImage", BASE + "/_uploads/headers/Venue.png");
        ActivityController<AppActivity> screen = Robolectric.buildActivity(AppActivity.class,
                next.putExtra("EXTRA_FUSION_MODEL", model)).setup();
        ImageView feature = screen.get().findViewById(R.id.ivFeatureImage);
        // The image loads in the background; waiting on the drawable keeps the test from racing
        // it.
        AppFlow.waitFor(() -> feature.getDrawable() != null, 5000);
        assertTrue(TenantApiServer.getRequests().contains("GET /_uploads/headers/Venue.png"));
        assertNotNull(feature.getDrawable());

        QuickLinksFragment dashboard = (QuickLinksFragment) content(screen.get());
        // After stop and saveInstanceState, a plain fragment commit is refused, yet the assertion
        // below requires the late belly bar to be installed anyway.
        screen.pause().stop().saveInstanceState(new Bundle());
        BellyBarFragment late = BellyBarFragment.newInstance(model);
        dashboard.onBellyBarItemsReceived(late);
        AppFlow.idle();
        // The fragment manager must hold the very instance passed in, under the BELLY_BAR tag.
        assertSame(late, screen.get().getSupportFragmentManager().findFragmentByTag("BELLY_BAR"));
    }

    /** The drawer search loads the results page; an empty field loads nothing. */
    @Test
    public void drawerSearchLoadsResults() {
        AppActivity app = AppFlow.openMainScreen("ben@example.com", "2345");
        EditText field = app.findViewById(R.id.txt_search);

        // A field of spaces only counts as empty, so the dashboard stays.
        field.setText("   ");
        app.findViewById(R.id.btnSearch).performClick();
        AppFlow.idle();
        assertTrue(content(app) instanceof QuickLinksFragment);

        // Surrounding spaces are trimmed before encoding, giving cloud+cost.
        field.setText(" cloud cost ");
        app.findViewById(R.id.btnSearch).performClick();
        AppFlow.idle();
        assertTrue(webUrl(app).endsWith("/search-results/?userID=1002&searchTerm=cloud+cost"));
    }

    /** The QR item scans and loads the scanned URL (a cancelled scan breaks nothing); the user item opens the right panel. */
    @Test
    public void toolbarScansAndOpensTheProfilePanel() {
        AppActivity app = AppFlow.openMainScreen("ben@example.com", "2345");
        Menu menu = ((Toolbar) app.findViewById(R.id.toolbar)).getMenu();

        // Id 27 is the QR item; it starts the ZXing scan activity for a result.
        app.onOptionsItemSelected(menu.findItem(27));
        Intent scan = shadowOf(app).getNextStartedActivityForResult().intent;
        assertEquals("com.google.zxing.client.android.SCAN", scan.getAction());
        // A cancelled scan with no data leaves the dashboard in place.
        shadowOf(app).receiveResult(scan, Activity.RESULT_CANCELED, null);
        AppFlow.idle();
        assertTrue(content(app) instanceof QuickLinksFragment);

        app.onOptionsItemSelected(menu.findItem(27));
        scan = shadowOf(app).getNextStartedActivityForResult().intent;
        // A successful scan's SCAN_RESULT is loaded in the main web view as it is.
        shadowOf(app).receiveResult(scan, Activity.RESULT_OK,
                new Intent().putExtra("SCAN_RESULT", SITE + "session-checkin/?id=104").putExtra("SCAN_RESULT_FORMAT", "QR_CODE"));
        AppFlow.idle();
        assertEquals(SITE + "session-checkin/?id=104", webUrl(app));

        DrawerLayout drawer = app.findViewById(R.id.drawer_layout);
        // Id 28 is the user item; it slides the right panel open, so frames lets the drawer settle
        // before the check.
        app.onOptionsItemSelected(menu.findItem(28));
        frames(app);
        assertTrue(drawer.isDrawerOpen(Gravity.END));
        WebView panel = app.findViewById(R.id.wvRightPanel);
        // A link in the right panel closes the panel and loads the page in the main web view
        // instead.
        shadowOf(panel).getWebViewClient().shouldOverrideUrlLoading(panel, SITE + "my-profile/");
        frames(app);
        assertFalse(drawer.isDrawerOpen(Gravity.END));
        assertEquals(SITE + "my-profile/", webUrl(app));
    }

    /** Links in the main web view are routed; the page script hides and shows the toolbar. */
    @Test
    public void webLinksAreRoutedAndTheBridgeTogglesTheToolbar() {
        AppActivity app = AppFlow.openMainScreen("ben@example.com", "2345");
        app.safeLoadURL(SITE + "event-map/");
        AppFlow.idle();

        // tel: links start a dialler intent and return true, so the web view does not load them.
        assertTrue(pageLink(app, "tel:+15551234567"));
        Intent dial = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL + " tel:+15551234567", dial.getAction() + " " + dial.getData());
        // For mailto:, the address goes into EXTRA_EMAIL and the Subject parameter into
        // EXTRA_SUBJECT, with its space kept.
        assertTrue(pageLink(app, "mailto:help@example.org?Subject=Lost badge"));
        Intent mail = shadowOf(app).getNextStartedActivity();
        assertEquals("help@example.org Lost badge", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0] + " " + mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(pageLink(app, "mpfusion://external"));
        // This scheme adds a fragment through the framework fragment manager, whose commits are
        // asynchronous, so pending transactions are run before the lookup by tag.
        app.getFragmentManager().executePendingTransactions();
        assertNotNull(app.getFragmentManager().findFragmentByTag("privacy"));
        assertTrue(pageLink(app, SITE + "scanner/"));
        assertEquals("com.google.zxing.client.android.SCAN", shadowOf(app).getNextStartedActivityForResult().intent.getAction());
        // The login page is swapped for the user's auto-login page; that page itself returns false
        // and is loaded by the web view directly.
        assertTrue(pageLink(app, SITE + "login/"));
        assertTrue(lastUrl(web(app)).endsWith("/newautologin/?userID=1002"));
        assertFalse(pageLink(app, SITE + "newautologin/?userID=1002"));
        // Other site pages are taken and loaded through the app, so their URL shows only after
        // idling.
        assertTrue(pageLink(app, SITE + "exhibitors/"));
        AppFlow.idle();
        assertEquals(SITE + "exhibitors/", webUrl(app));
        // The right panel link loads the bare server root, without the slash.
        assertTrue(pageLink(app, SITE + "right-panel/"));
        assertEquals(BASE, webUrl(app));

        // Finishing a page injects a javascript: URL that hands the page's element to the bridge.
        shadowOf(web(app)).getWebViewClient().onPageFinished(web(app), SITE);
        assertTrue(webUrl(app).startsWith("javascript:") && webUrl(app).contains("AppJSInterface.setElement(element)"));
        AppJSInterface bridge = (AppJSInterface) shadowOf(web(app)).getJavascriptInterface("AppJSInterface");
        // A non-null element collapses the toolbar to height 0; null restores 56dp, compared in
        // pixels with a tolerance of one for rounding.
        bridge.setElement("[object HTMLDivElement]");
        AppFlow.idle();
        assertEquals(0, app.findViewById(R.id.toolbar).getLayoutParams().height);
        bridge.setElement(null);
        AppFlow.idle();
        assertEquals(56 * app.getResources().getDisplayMetrics().density, app.findViewById(R.id.toolbar).getLayoutParams().height, 1);
    }

    /** A user who has not consented sees the consent terms, also once the screen is turned; accepting is kept by the server. */
    @Test
    public void gdprConsentIsAskedAndAcceptanceKept() {
        // This user has not consented, and the login intent starts the main screen directly.
        ActivityController<AppActivity> screen = Robolectric.buildActivity(AppActivity.class,
                AppFlow.login(AppFlow.startApp(), "alice@example.com", "1234")).setup();
        AppFlow.idle();
        // recreate mimics turning the screen, so the dialog has to come back from saved state.
        AppActivity app = screen.recreate().get();
        AppFlow.idle();
        // Any consent fragment present must have loaded the terms text into its web view.
        for (Fragment shown : app.getSupportFragmentManager().getFragments()) {
            if (shown instanceof GDPRConsentFragment) {
                assertTrue(shadowOf((WebView) shown.getView().findViewById(R.id.wvGDPR)).getLastLoadData().data.contains("Your data"));
            }
        }
        DialogFragment gdpr = (DialogFragment) app.getSupportFragmentManager().findFragmentByTag("gdpr");
        assertNotNull("consent dialog", gdpr);

        gdpr.getView().findViewById(R.id.btnAccept).performClick();
        // Acceptance reaches the server asynchronously; waitFor polls for up to 5000 ms and
        // returns whether the condition came true.
        assertTrue(AppFlow.waitFor(() -> TenantApiServer.hasConsented(1001), 5000));
        // After acceptance, the main web view loads the server root.
        assertEquals(BASE, webUrl(app));
        // A user who has already consented is not asked again.
        assertNull(AppFlow.openMainScreen("ben@example.com", "2345").getSupportFragmentManager().findFragmentByTag("gdpr"));
    }

    /** Logout from a page link, and from declining consent, clears the session and goes back to the launcher once. */
    @Test
    public void logoutClearsTheSessionAndRestarts() {
        AppActivity app = AppFlow.openMainScreen("ben@example.com", "2345");
        app.safeLoadURL(SITE + "event-map/");
        AppFlow.idle();
        // A cookie is set first so that its removal by logout can be seen.
        CookieManager.getInstance().setCookie(SITE, "session=ben");
        // The API client is kept as a single instance; holding this reference shows whether logout
        // replaced it.
        APIClient client = APIClient.getInstance(app.getString(R.string.api));

        assertTrue(pageLink(app, SITE + "logout"));
        AppFlow.idle();
        assertNull(CookieManager.getInstance().getCookie(SITE));
        assertTrue(APIClient.getInstance(app.getString(R.string.api)) != client);
        assertTrue(app.getSharedPreferences(app.getString(R.string.app_name), Context.MODE_PRIVATE).getAll().isEmpty());
        // launcherStarts drains the started-activity queue, so this proves exactly one launcher
        // restart was requested.
        assertEquals(1, launcherStarts(app));

        AppActivity alice = AppFlow.openMainScreen("alice@example.com", "1234");
        DialogFragment gdpr = (DialogFragment) alice.getSupportFragmentManager().findFragmentByTag("gdpr");
        // Declining shows a refusal dialog; only its confirm button finishes the screen and
        // restarts the launcher.
        gdpr.getView().findViewById(R.id.btnDecline).performClick();
        SweetAlertDialog refusal = AppFlow.shownMessage();
        assertEquals("You must consent to the usage terms in order to sign in to this event.", refusal.getContentText());
        refusal.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        AppFlow.idle();
        assertTrue(alice.isFinishing());
        assertEquals(1, launcherStarts(alice));
        // Declining sends no consent, so the server records none for this user id.
        assertFalse(TenantApiServer.hasConsented(1001));
    }

    /** OneSignal tags, player id, Crashlytics keys and the prefetched event data. */
    @Test
    public void startUpReportsAndPrefetches() {
        // Every copy of the model the app stores; the dashboard stores its own older copy at times.
        List<FusionModel> writes = new ArrayList<>();
        // The preferences file where the app stores its model under PREF_FUSION_MODEL.
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("Zensanor", Context.MODE_PRIVATE);
        // Each write is parsed back into a model and kept, instead of reading the latest value
        // once.
        SharedPreferences.OnSharedPreferenceChangeListener listener = (p, key) -> {
            if ("PREF_FUSION_MODEL".equals(key)) {
                writes.add(new Gson().fromJson(p.getString(key, null), FusionModel.class));
            }
        };
        // Registered before the screen opens so that the first writes are seen too.
        prefs.registerOnSharedPreferenceChangeListener(listener);
        AppActivity app = AppFlow.openMainScreen("ben@example.com", "2345");
        // stored is true if any kept model has a session config and passes the check, so an older
        // copy written later cannot hide the prefetched data.
        Predicate<Predicate<FusionModel>> stored = check -> writes.stream().anyMatch(m -> m.getSessionConfig() != null && check.test(m));
        Predicate<FusionModel> categories = m -> m.getSessionConfig().getCategories() != null && m.getSessionConfig().getCategories().size() == 2;
        // The prefetches run after start-up; the wait ends once two categories and four general
        // info pages have been stored, or after 5000 ms.
        AppFlow.waitFor(() -> stored.test(categories)
                && stored.test(m -> m.getGeneralInfoConfigs().size() == 4), 5000);

        assertEquals("1002", OneSignal.getTags().get("user_id"));
        // The expected attendee type is read from the server's own user record, not written into
        // the test.
        String type = TenantApiServer.getUser("ben@example.com").get("attendeetypeid").getAsString();
        assertEquals(type, OneSignal.getTags().get("attendee_type_id"));
        assertEquals(type, Crashlytics.getKeys().get("ATTENDEE_TYPE"));
        // The player id OneSignal reports has to equal the one the server received for user 1002.
        assertEquals(OneSignal.getPlayerId(), TenantApiServer.getPlayerId(1002));
        assertEquals("1002", Crashlytics.getKeys().get("USER_ID"));
        assertEquals("ben@example.com", Crashlytics.getKeys().get("USER_EMAIL"));
        assertEquals(true, Crashlytics.getKeys().get("QR_ENABLED"));
        assertTrue(stored.test(m -> m.getSessionConfig().getSessions().size() == 9));
        assertTrue(stored.test(m -> m.getSessionConfig().getTracks().size() == 3));
        assertTrue(stored.test(categories));
        assertTrue(stored.test(m -> !m.getSpeakerConfigs().isEmpty()));
        assertTrue(stored.test(m -> !m.getAttendeeConfigs().isEmpty()));
        assertTrue(stored.test(m -> m.getGeneralInfoConfigs().size() == 4));
        // Unregistered so the listener collects no writes after this test.
        prefs.unregisterOnSharedPreferenceChangeListener(listener);
    }

    /** Back closes a drawer, returns from a page or native screen to the dashboard, and leaves from the dashboard. */
    @Test
    public void backReturnsToTheDashboardThenLeaves() {
        AppActivity app = AppFlow.openMainScreen("ben@example.com", "2345");
        DrawerLayout drawer = app.findViewById(R.id.drawer_layout);

        drawer.openDrawer(Gravity.START, false);
        // With a drawer open, back only closes it.
        app.onBackPressed();
        frames(app);
        assertFalse(drawer.isDrawerOpen(Gravity.START));

        clickRow(app.findViewById(R.id.rvQuickLinks), "Social Wall");
        AppFlow.idle();
        assertTrue(content(app) instanceof WebViewFragment);
        // From a web page, back returns to the dashboard rather than leaving.
        app.onBackPressed();
        AppFlow.idle();
        assertTrue(content(app) instanceof QuickLinksFragment);

        clickRow(app.findViewById(R.id.rvQuickLinks), "Agenda");
        AppFlow.idle();
        app.onBackPressed();
        AppFlow.idle();
        assertTrue(content(app) instanceof QuickLinksFragment);
        assertFalse(app.isFinishing());
        // On the dashboard, back finishes the activity.
        app.onBackPressed();
        assertTrue(app.isFinishing());
    }

    // ---- helpers

    static Fragment content(AppActivity app) {
        // The fragment in the content frame, which is the screen's current page.
        return app.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    static WebView web(AppActivity app) {
        // The content fragment's view has to hold the main web view, as a web page fragment's
        // does.
        return content(app).getView().findViewById(R.id.webview_main);
    }

    static String webUrl(AppActivity app) {
        return lastUrl(web(app));
    }

    static String lastUrl(View webView) {
        // Robolectric's shadow records the last URL loaded, javascript: URLs included.
        return shadowOf((WebView) webView).getLastLoadedUrl();
    }

    /** A link followed in the main web view: the web view asks its client. */
    static boolean pageLink(AppActivity app, String url) {
        // Calls the client as the web view would for a link: true means the app took the link,
        // false leaves it to the web view.
        WebView view = web(app);
        WebViewClient client = shadowOf(view).getWebViewClient();
        return client.shouldOverrideUrlLoading(view, url);
    }

    private static int background(View view) {
        // Only views with a plain ColorDrawable background can be read; any other background fails
        // the cast.
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    private static String drawerTitles(AppActivity app) {
        return titles(app.findViewById(R.id.nav_left_rv));
    }

    /** The titles of a list's rows, laid out at full length. */
    private static String titles(RecyclerView list) {
        // An exact 560 by 4000 pixel size lets the list create a child for every row that fits in
        // that height, not only the first few.
        list.measure(View.MeasureSpec.makeMeasureSpec(560, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 560, 4000);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.tvTitle);
            // Rows without a tvTitle view are skipped and add no space.
            if (title != null) {
                out.append(out.length() > 0 ? " " : "").append(title.getText());
            }
        }
        return out.toString();
    }

    private static void clickRow(RecyclerView list, String title) {
        // titles also lays the list out, so the children searched below exist, and its text goes
        // into the error message.
        String all = titles(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.tvTitle);
            // The whole title has to match exactly; a partial match is not clicked.
            if (text != null && title.contentEquals(text.getText())) {
                list.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no row " + title + " in " + all);
    }

    /** Draws frames while the clock moves, so that sliding drawers settle. */
    static void frames(Activity app) {
        // An offscreen 480 by 800 bitmap gives the decor view something to draw into.
        Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
        // Sixty frames of 16 ms move the main looper clock by 960 ms, with a draw after each step
        // so the drawer animations advance.
        for (int i = 0; i < 60; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(16));
            app.getWindow().getDecorView().draw(canvas);
        }
        AppFlow.idle();
    }

    private static int launcherStarts(Activity app) {
        int starts = 0;
        // Reads and removes every queued started activity, so a later call counts only the starts
        // that came after.
        for (Intent next = shadowOf(app).getNextStartedActivity(); next != null; next = shadowOf(app).getNextStartedActivity()) {
            // Intents without a component, such as the dial or mail intents, are not counted.
            if (SplashActivity.class.getName().equals(next.getComponent() == null ? null : next.getComponent().getClassName())) {
                starts++;
            }
        }
        return starts;
    }
}
