/*
 * Drives AppInteractor directly on a live main screen to check how loadView picks the content
 * fragment, how handleSearch builds the results page, and which toolbar items configureMenuItems
 * adds. Each test logs in against the local server, takes the FusionModel the activity was started
 * with, and builds interactors on that activity. Every loadView call is followed by idling the
 * looper so the fragment transaction has run before the content frame is read. Model variants are
 * copies made through JSON with one event switch changed, so the activity's own model stays as it
 * was.
 */
package com.zensanor.tenant_app;

import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.Menu;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zensanor.AppFlow;
import com.zensanor.R;
import com.zensanor.model.fusion_config.FusionModel;
import com.zensanor.model.navigation.BellyBarItem;
import com.zensanor.model.navigation.NavigationItemList;
import com.zensanor.tenant_app.dashboard.quickLinks.QuickLinksFragment;
import com.zensanor.tenant_app.pages.agenda.AgendaFragment;
import com.zensanor.tenant_app.pages.attendees.AttendeeFragment;
import com.zensanor.tenant_app.pages.generalInfo.GeneralInfoFragment;
import com.zensanor.tenant_app.pages.speakers.SpeakerFragment;
import com.zensanor.tenant_app.pages.webView.WebViewFragment;
import com.zensanor.utilities.CommonUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rules the main screen's navigation, search and menu rest on: AppInteractor.loadView's branches, handleSearch and configureMenuItems. */
@RunWith(RobolectricTestRunner.class)
public class AppInteractorRulesTest {

    /**
     * Root of the local server the pages come from; the URLs built on it must match what the
     * interactor loads.
     */
    private static final String SITE = "http://127.0.0.1:8089/";

    private AppActivity app;
    private FusionModel model;

    @Before
    public void mainScreen() {
        AppFlow.startServer();
        // The user id 1002 that appears in the expected URLs below belongs to this login.
        app = AppFlow.openMainScreen("ben@example.com", "2345");
        // The interactors get the same model the activity holds, so they see the settings the
        // screen was built from.
        model = (FusionModel) app.getIntent().getSerializableExtra("EXTRA_FUSION_MODEL");
    }

    @After
    public void closeProgress() {
        // CommonUtils keeps its progress dialog in a single shared instance; dismissing it keeps
        // one test's dialog out of the next.
        CommonUtils.getInstance().dismissProgress();
    }

    /** Items: home by the quick links switch, agenda, content types for speakers/attendees/general info, logout by title, belly bar items. */
    @Test
    public void loadViewRoutesItems() {
        AppInteractor interactor = new AppInteractor(app, model);

        // The content type decides the screen: the same kind of URL gives a web view for
        // MTPContentTypeWebView and a native fragment for the speaker, attendee and general info
        // types.
        assertEquals(WebViewFragment.class, shown(interactor, item("Speakers", "MTPContentTypeWebView", SITE + "speakers/")));
        // A web view item's URL is loaded exactly as given.
        assertEquals(SITE + "speakers/", MainScreenTest.webUrl(app));
        assertEquals(SpeakerFragment.class, shown(interactor, item("Key Contacts", "MTPContentTypeSpeakers", SITE + "key-contacts/")));
        assertEquals(WebViewFragment.class, shown(interactor, item("People", "MTPContentTypeWebView", SITE + "attendee-list/")));
        assertEquals(AttendeeFragment.class, shown(interactor, item("People", "MTPContentTypeAttendees", SITE + "attendee-list/")));
        assertEquals(WebViewFragment.class, shown(interactor, item("Info", "MTPContentTypeWebView", SITE + "general-info/?id=302")));
        assertEquals(GeneralInfoFragment.class, shown(interactor, item("Info", "MTPContentTypeGeneralInfo", SITE + "general-info/")));
        // Neither the title nor the web view type names the agenda, so the agenda URL is what
        // selects the native agenda here.
        assertEquals(AgendaFragment.class, shown(interactor, item("Sessions", "MTPContentTypeWebView", SITE + "my-agenda/")));
        // The logout type loads a logout page rather than the item's URL, still inside a web view.
        assertEquals(WebViewFragment.class, shown(interactor, item("Sign out", "MTPContentTypeLogout", SITE + "bye/")));
        assertTrue(MainScreenTest.webUrl(app).endsWith("/logout"));
        // With quick links on, home opens the dashboard even though the item's URL is empty.
        assertEquals(QuickLinksFragment.class, shown(interactor, item("Dashboard", "MTPContentTypeHome", "")));

        // A belly bar item is routed by its contentType in the same way as a navigation item.
        BellyBarItem belly = new Gson().fromJson("{\"contentType\":\"MTPContentTypeAttendees\",\"linkText\":\"Attendees\","
                + "\"webViewURL\":\"" + SITE + "attendee-list/\",\"iosbannerIconClass\":\"fa-users\"}", BellyBarItem.class);
        assertEquals(AttendeeFragment.class, shown(interactor, belly));

        // With quick links switched off, home falls back to a web view showing the user's
        // auto-login page.
        AppInteractor noQuickLinks = new AppInteractor(app, with(model, "quickLinksEnabled", false));
        assertEquals(WebViewFragment.class, shown(noQuickLinks, item("Home", "MTPContentTypeHome", "")));
        assertTrue(MainScreenTest.webUrl(app).endsWith("/newautologin/?userID=1002"));
    }

    /** Links: a navigation item's URL opens that item, agenda sub-pages the agenda, home/dash links home, others the page. */
    @Test
    public void loadViewOfALinkFindsItsItem() {
        AppInteractor interactor = new AppInteractor(app, model);

        // A bare URL is matched against the navigation items: the attendee list URL opens that
        // item's native screen, a page below the agenda opens the agenda, and the dashboard page
        // opens home. An unknown page loads unchanged, query included.
        assertEquals(AttendeeFragment.class, fromPage(interactor, SITE + "attendee-list/"));
        assertEquals(AgendaFragment.class, fromPage(interactor, SITE + "agenda/session/?id=104"));
        assertEquals(QuickLinksFragment.class, fromPage(interactor, SITE + "dashboard/"));
        assertEquals(WebViewFragment.class, fromPage(interactor, SITE + "sponsors/?tier=gold"));
        assertEquals(SITE + "sponsors/?tier=gold", MainScreenTest.webUrl(app));
    }

    /** Search terms are encoded, empty ones load nothing; the QR item follows the settings' switch. */
    @Test
    public void searchAndMenuRules() {
        AppInteractor interactor = new AppInteractor(app, model);

        // An empty term changes nothing, so the dashboard from setup stays in the content frame.
        interactor.handleSearch("");
        AppFlow.idle();
        assertEquals(QuickLinksFragment.class, MainScreenTest.content(app).getClass());
        // The term is form-encoded: '&' becomes %26 and spaces become '+'.
        interactor.handleSearch("Q&A day 2");
        AppFlow.idle();
        assertTrue(MainScreenTest.webUrl(app).endsWith("/search-results/?userID=1002&searchTerm=Q%26A+day+2"));

        Menu menu = ((Toolbar) app.findViewById(R.id.toolbar)).getMenu();
        // The toolbar already holds the activity's items; clearing it first means the sizes and
        // positions below count only what configureMenuItems adds.
        menu.clear();
        interactor.configureMenuItems(app, menu);
        // With QR on, the QR item comes first with id 27, and the settings item comes second.
        assertEquals("qr settings", menu.getItem(0).getTitle() + " " + menu.getItem(1).getTitle());
        assertEquals(27, menu.getItem(0).getItemId());
        menu.clear();
        // With qrEnabled off, only the settings item, id 28, is added.
        new AppInteractor(app, with(model, "qrEnabled", false)).configureMenuItems(app, menu);
        assertEquals(1, menu.size());
        assertEquals(28, menu.getItem(0).getItemId());
        assertNull(menu.findItem(27));
    }

    /**
     * Loads the target, idles so the transaction commits, then returns the class now in the
     * content frame.
     */
    private Class<?> shown(AppInteractor interactor, Object target) {
        interactor.loadView(target);
        AppFlow.idle();
        Fragment content = MainScreenTest.content(app);
        return content.getClass();
    }

    /** A link followed from a page of the main web view. */
    private Class<?> fromPage(AppInteractor interactor, String url) {
        // Opening a page first puts a web view in the content frame, so the following loadView
        // runs as a link followed from a page.
        app.safeLoadURL(SITE + "event-map/");
        AppFlow.idle();
        return shown(interactor, url);
    }

    private static NavigationItemList.NavigationItem item(String title, String type, String url) {
        // Only the title, type and URL vary between tests; the first two arguments are fixed.
        return new NavigationItemList().createNavigationItem("", "fa-link", title, type, url);
    }

    /** The model with one switch of the settings' event information changed. */
    private static FusionModel with(FusionModel model, String key, boolean value) {
        Gson gson = new Gson();
        // The round trip through Gson gives a separate copy, and only that copy's eventInformation
        // gets the new value.
        JsonObject json = gson.toJsonTree(model).getAsJsonObject();
        json.getAsJsonObject("eventInformation").addProperty(key, value);
        return gson.fromJson(json, FusionModel.class);
    }
}
