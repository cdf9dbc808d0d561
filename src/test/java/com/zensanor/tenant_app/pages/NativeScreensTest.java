/*
 * Robolectric tests that log in as Ben before each test and then use the agenda, speakers,
 * attendees and general-info screens as a person would: they open drawer items, tap rows and fill
 * in dialogs. They check the result through text(), which joins every visible non-empty TextView
 * in a subtree with "|". They also check the stub TenantApiServer's record of favourites, followed
 * speakers and requests. Work started by a tap is queued, so each step runs AppFlow.idle(),
 * settle() or AppFlow.waitFor() before it asserts. Hearts are compared by reading the colour
 * filter off the icon's drawable and matching it against the RED and GRAY constants. Some tests
 * bind adapters straight onto a single view holder to act out a recycled row.
 */
package com.zensanor.tenant_app.pages;

import android.app.Instrumentation;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zensanor.AppFlow;
import com.zensanor.Constants;
import com.zensanor.R;
import com.zensanor.model.fusion_config.nodes.ApiConfig;
import com.zensanor.model.fusion_config.nodes.AttendeeConfig;
import com.zensanor.model.fusion_config.nodes.SpeakerConfig;
import com.zensanor.tenant_app.AppActivity;
import com.zensanor.model.fusion_config.nodes.SessionConfig.nodes.Session;
import com.zensanor.tenant_app.pages.agenda.AgendaFragment;
import com.zensanor.tenant_app.pages.agenda.adapters.AgendaAdapter;
import com.zensanor.tenant_app.pages.agenda.adapters.CategoryAdapter;
import com.zensanor.tenant_app.pages.attendees.AttendeeFragment;
import com.zensanor.tenant_app.pages.attendees.adapters.AttendeeAdapter;
import com.zensanor.tenant_app.pages.generalInfo.GeneralInfoFragment;
import com.zensanor.tenant_app.pages.speakers.SpeakerAdapter;
import com.zensanor.tenant_app.pages.speakers.SpeakerFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import androidx.test.platform.app.InstrumentationRegistry;

import stubs.server.TenantApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The native agenda, speaker, attendee and general-info screens, opened from the drawer as Ben. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp") // a tall screen, so every row of a list is laid out
public class NativeScreensTest {

    /**
     * assertEquals on these relies on PorterDuffColorFilter comparing colour and mode, so a heart
     * tinted with another colour, or with a mode other than SRC_ATOP, does not match.
     */
    private static final ColorFilter RED = new PorterDuffColorFilter(Color.RED, PorterDuff.Mode.SRC_ATOP);
    private static final ColorFilter GRAY = new PorterDuffColorFilter(Color.GRAY, PorterDuff.Mode.SRC_ATOP);

    /**
     * The main activity reached after login; open() and every lookup of a detail fragment go
     * through its fragment manager and views.
     */
    private AppActivity app;
    private int ben;

    @Before
    public void logIn() {
        // Started first, because the login in openMainScreen and every later screen load are
        // answered by this stub server.
        AppFlow.startServer();
        // Granted beforehand, so the login opens the main screen rather than the permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Constants.REQUIRED_PERMISSIONS);
        app = AppFlow.openMainScreen("ben@example.com", "2345");
        // Looked up by the same email the app logged in with, so the favourite and follow checks
        // read the account the app acts for.
        ben = TenantApiServer.getUserId("ben@example.com");
    }

    /** The agenda on a device in another language: the API's English month names still give the day its sessions. */
    @Test
    public void agendaInAnotherLanguage() {
        // The default locale is global to the JVM, so it is reset in finally; otherwise later
        // tests would format dates such as "Tuesday, June 09, 2026" in German.
        Locale.setDefault(Locale.GERMANY);
        try {
            AgendaFragment agenda = open("Agenda");
            assertEquals(Arrays.asList("Opening Keynote", "Building Offline-First Apps", "Welcome Reception"),
                    titles(agenda.getView().findViewById(R.id.rvAgenda)));
        } finally {
            Locale.setDefault(Locale.US);
        }
    }

    /** Sessions by day, another day, a session's page and back, favourite and unfavourite, filters, no results. */
    @Test
    public void agenda() {
        AgendaFragment agenda = open("Agenda");
        View screen = agenda.getView();
        RecyclerView days = screen.findViewById(R.id.rvDates);
        RecyclerView sessions = screen.findViewById(R.id.rvAgenda);
        // On open the first day of the agenda is selected and its full date heads the list.
        assertEquals("Tuesday, June 09, 2026", text(screen.findViewById(R.id.tvDate)));
        // Each day chip adds its weekday abbreviation and its day number, so three chips give six
        // parts.
        assertEquals("Tue|9|Wed|10|Thu|11", text(days));
        // The first row reads: time header, title, time range, track, then its category labels.
        assertEquals("9:00 AM|Opening Keynote|9:00 AM - 10:00 AM|Main Stage|Mobile|Talk", text(sessions.getChildAt(0)));
        assertEquals(Arrays.asList("Opening Keynote", "Building Offline-First Apps", "Welcome Reception"), titles(sessions));

        // Chip 1 is Wednesday 10; the list is replaced with that day's four sessions.
        days.getChildAt(1).performClick();
        AppFlow.idle();
        assertEquals("Wednesday, June 10, 2026", text(screen.findViewById(R.id.tvDate)));
        assertEquals(Arrays.asList("Securing Mobile APIs", "Cloud Cost Panel", "Lunch and Learn", "Serverless Lab"), titles(sessions));

        // The first Wednesday row is Securing Mobile APIs, whose page is expected at /session/504.
        sessions.getChildAt(0).performClick();
        AppFlow.idle();
        Fragment detail = app.getSupportFragmentManager().findFragmentByTag("AGENDA_DETAIL");
        WebView page = detail.getView().findViewById(R.id.wvDetail);
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("/session/504"));
        // Acts as if the page followed an agenda link for the same session; the client is expected
        // to close the detail page rather than load the link, so the tag is then gone.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, TenantApiServer.getBaseUrl() + "/agenda/?sID=504");
        AppFlow.idle();
        assertNull(app.getSupportFragmentManager().findFragmentByTag("AGENDA_DETAIL"));

        // Ben's data file favourites: 502 and 505 (Cloud Cost Panel).
        assertEquals(RED, heart(sessions, 1));
        // Row 0 is 504, which is not a favourite; row 1 is 505, which is.
        assertEquals(GRAY, heart(sessions, 0));
        // One tap favourites 504 and a second one unfavourites it; the final set shows the round
        // trip left 502 and 505 untouched.
        tapHeartAndWait(sessions, 0, RED);
        assertTrue(TenantApiServer.getFavorites(ben).contains(504));
        tapHeartAndWait(sessions, 0, GRAY);
        assertEquals(Set.of(502, 505), TenantApiServer.getFavorites(ben));

        // Workshops is the only choice, so the list is narrowed to the Wednesday session on that
        // track.
        View filter = showFilter(agenda);
        select(filter.findViewById(R.id.spnTracks), "Workshops");
        filter.findViewById(R.id.btnFilter).performClick();
        AppFlow.idle();
        assertEquals(Collections.singletonList("Serverless Lab"), titles(sessions));

        // Clear drops every filter and returns to the whole agenda on its first day, Tuesday, with
        // three rows.
        showFilter(agenda).findViewById(R.id.btnClear).performClick();
        AppFlow.idle();
        assertEquals("Tuesday, June 09, 2026", text(screen.findViewById(R.id.tvDate)));
        assertEquals(3, sessions.getChildCount());

        filter = showFilter(agenda);
        // Choosing a date in the dialog narrows the day strip to that one day.
        select(filter.findViewById(R.id.spnDates), "Thursday, June 11, 2026");
        filter.findViewById(R.id.btnFilter).performClick();
        AppFlow.idle();
        assertEquals("Thu|11", text(days));
        assertEquals(Arrays.asList("Threat Modeling Workshop", "Closing Keynote"), titles(sessions));

        filter = showFilter(agenda);
        // A Networking track with nothing matching brings up the message dialog instead of an
        // empty list.
        select(filter.findViewById(R.id.spnTracks), "Networking");
        filter.findViewById(R.id.btnFilter).performClick();
        AppFlow.idle();
        assertEquals("No Results", AppFlow.shownMessage().getTitleText());
        assertEquals("The selected filters yielded 0 results.", AppFlow.shownMessage().getContentText());
        assertEquals("Tue|9|Wed|10|Thu|11", text(days)); // the agenda is reloaded whole behind the dialog
    }

    /** The layout the server's settings choose (layout-2), search by name, a name nobody has, and back. */
    @Test
    public void speakers() {
        // With the server's layout, all five speakers are listed in server order, not sorted by
        // name.
        SpeakerFragment speakers = open("Speakers");
        View screen = speakers.getView();
        RecyclerView list = screen.findViewById(R.id.filtered_list);
        assertEquals(Arrays.asList("Grace Hopper", "Priya Raman", "Omar Nasser", "Lars Olsen", "Mina Kato"), names(list, R.id.tvName));
        assertEquals("Grace Hopper|Chief Scientist|Compiler Labs|Grace has shipped compilers for forty years.", text(list.getChildAt(0)));
        // Layout 2 shows no follow heart.
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.ivHeart).getVisibility());

        EditText search = screen.findViewById(R.id.txt_search);
        // Matching ignores case and looks at the whole name: "ra" is in "Grace" and in "Raman",
        // but in no other name. "Lars" has "ar", not "ra".
        search.setText("ra");
        AppFlow.idle();
        assertEquals(Arrays.asList("Grace Hopper", "Priya Raman"), names(list, R.id.tvName));
        search.setText("zzz");
        AppFlow.idle();
        assertEquals(0, names(list, R.id.tvName).size());
        // The close button clears the search and brings back all five speakers.
        screen.findViewById(R.id.btn_top_close).performClick();
        AppFlow.idle();
        assertEquals(5, names(list, R.id.tvName).size());
    }

    /** The list without hidden attendees, the letter index, the search dialog and its reset, a profile and Back. */
    @Test
    public void attendees() {
        AttendeeFragment attendees = open("Attendees");
        View screen = attendees.getView();
        RecyclerView letters = screen.findViewById(R.id.rvAlpha);
        RecyclerView list = screen.findViewById(R.id.rvAttendees);
        // Names are shown as "Last, First" and ordered by last name; Harper Hale is absent because
        // that attendee is hidden.
        List<String> everyone = Arrays.asList("Andrews, Alice", "Baker, Ben", "Chen, Carla", "Diaz, David", "Evans, Erin", "Fischer, Frank");
        assertEquals(everyone, names(list, R.id.tvName));
        // The first chip, the infinity sign, stands for everyone; after it comes one chip per
        // initial that has attendees.
        assertEquals("\u221e|A|B|C|D|E|F", text(letters));

        // Chip 3 is C (0 is the infinity sign, then A and B), so only Chen remains.
        letters.getChildAt(3).performClick();
        AppFlow.idle();
        assertEquals(Collections.singletonList("Chen, Carla"), names(list, R.id.tvName));
        letters.getChildAt(0).performClick();
        AppFlow.idle();
        assertEquals(everyone, names(list, R.id.tvName)); // Harper Hale stays hidden

        // The search helper fills only the company field here; "globex" matches Ben alone.
        assertEquals(Collections.singletonList("Baker, Ben"), search(attendees, "", "", "globex", ""));
        // A fresh dialog's Clear button restores the whole list, undoing the company search.
        View dialog = openSearch(attendees);
        dialog.findViewById(R.id.btnClear).performClick();
        AppFlow.idle();
        assertEquals(everyone, names(list, R.id.tvName));

        // Row 1 is Baker, Ben, whose profile page is user 1002.
        list.getChildAt(1).performClick();
        AppFlow.idle();
        Fragment profile = app.getSupportFragmentManager().findFragmentByTag("ATTENDEE_DETAIL");
        assertTrue(profile.isVisible());
        assertTrue(shadowOf((WebView) profile.getView().findViewById(R.id.wvDetail)).getLastLoadedUrl().endsWith("/profile/1002"));
        // Back pops the profile and leaves the same attendee fragment visible underneath.
        app.onBackPressed();
        AppFlow.idle();
        assertNull(app.getSupportFragmentManager().findFragmentByTag("ATTENDEE_DETAIL"));
        assertTrue(attendees.isVisible());
    }

    /** The list, an entry's page with its HTML and header photo, back; the placeholder when nothing arrives. */
    @Test
    public void generalInfo() {
        GeneralInfoFragment info = open("General Info");
        RecyclerView list = info.getView().findViewById(R.id.rvGeneralInfo);
        // The screen's own heading comes first, then each entry's title and its prompt, in server
        // order.
        assertEquals("General Info|Welcome|Click to Learn More...|Venue and Directions|Click to Learn More...|Wi-Fi|"
                + "Click to Learn More...|Help Desk|Click to Learn More...", text(info.getView()));

        // Row 1 is Venue and Directions, the entry with a header photo.
        list.getChildAt(1).performClick();
        AppFlow.idle();
        assertTrue(info.isDetailShowing());
        View page = app.getSupportFragmentManager().findFragmentByTag("GENERAL_DETAIL").getView();
        assertEquals("Venue and Directions", text(page.findViewById(R.id.tvTitle)));
        // The page's HTML is loaded as Base64 data, so it is decoded as UTF-8 before its opening
        // heading is compared.
        assertTrue(new String(Base64.decode(shadowOf((WebView) page.findViewById(R.id.wvDetails)).getLastLoadData().data,
                Base64.DEFAULT), StandardCharsets.UTF_8).startsWith("<h2>Harbour Conference Centre</h2>"));
        ImageView photo = page.findViewById(R.id.ivPhoto);
        // The photo arrives asynchronously; waitFor polls for up to 10000 ms.
        assertTrue("the header photo shows", AppFlow.waitFor(() -> photo.getDrawable() != null, 10000));
        page.findViewById(R.id.ivBack).performClick();
        AppFlow.idle();
        assertNull(app.getSupportFragmentManager().findFragmentByTag("GENERAL_DETAIL"));
        assertFalse(info.isDetailShowing());

        // Welcome has no photo, so its page hides the photo view instead of leaving it empty.
        list.getChildAt(0).performClick();
        AppFlow.idle();
        page = app.getSupportFragmentManager().findFragmentByTag("GENERAL_DETAIL").getView();
        assertEquals(View.GONE, page.findViewById(R.id.ivPhoto).getVisibility());
        app.onBackPressed();
        AppFlow.idle();
        assertFalse(info.isDetailShowing());

        // With the server stopped, the next load of General Info gets nothing and must show the
        // placeholder. The next test's setup starts the server again.
        TenantApiServer.stop();
        GeneralInfoFragment nothing = open("General Info");
        assertTrue(AppFlow.waitFor(() -> text(nothing.getView()).contains("Nothing Added Yet"), 10000));
        assertEquals("General Info|Nothing Added Yet|Please check back later...", text(nothing.getView()));
    }

    /** AgendaInteractor: tag and category filters keep a session once; filters compound; days follow the narrowed set. */
    @Test
    public void agendaFilterRules() {
        // Filters are called on the fragment directly here, bypassing the dialog.
        AgendaFragment agenda = open("Agenda");
        RecyclerView sessions = agenda.getView().findViewById(R.id.rvAgenda);
        RecyclerView days = agenda.getView().findViewById(R.id.rvDates);

        // Only one session carries either tag, yet the day strip still lists all three days after
        // a tag filter.
        agenda.applyTagFilter(new ArrayList<>(Arrays.asList("Hands-on", "Beginner")));
        AppFlow.idle();
        assertEquals(Collections.singletonList("Building Offline-First Apps"), titles(sessions));
        assertEquals("Tue|9|Wed|10|Thu|11", text(days));

        // Reloading drops the previous filter, and settle waits for the fetch, so the next filter
        // starts from the full agenda.
        agenda.reloadAgenda();
        settle();
        // Mobile and Talk match the keynote and the offline-first talk. A session with both labels
        // still appears once.
        agenda.applyCategoryFilter(new ArrayList<>(Arrays.asList("Mobile", "Talk")));
        AppFlow.idle();
        assertEquals(Arrays.asList("Opening Keynote", "Building Offline-First Apps"), titles(sessions));
        // A track filter applies on top of the category filter: of the two, only the workshop is
        // left, and only its day remains in the strip.
        agenda.applyTrackFilter("Workshops");
        AppFlow.idle();
        assertEquals(Collections.singletonList("Building Offline-First Apps"), titles(sessions));
        assertEquals("Tue|9", text(days));

        agenda.reloadAgenda();
        settle();
        // Position 2 of the full strip is Thursday. Selecting it before the Security filter shows
        // that a selected day is kept when the narrowed set still has sessions on it.
        agenda.onDateTapped(sessionDay(days, 2));
        agenda.applyCategoryFilter(new ArrayList<>(Arrays.asList("Security")));
        AppFlow.idle();
        // The day shown stays while it still has sessions.
        assertEquals(Collections.singletonList("Threat Modeling Workshop"), titles(sessions));
        // Wednesday stays because Securing Mobile APIs also carries Security.
        assertEquals("Wed|10|Thu|11", text(days));
    }

    /** AgendaAdapter on a recycled row: a session without a track hides the location row, the next one shows it again;
     *  without an end time only the start shows; the time header shows on the first row of its time however often
     *  that row is bound (scrolling back up), and on no other. */
    @Test
    public void agendaRowRules() {
        // Gson's fromJson(String) parses leniently, so unquoted keys and single-quoted values are
        // accepted.
        ArrayList<Session> two = new ArrayList<>();
        two.add(new Gson().fromJson("{title: 'Break', track: '', followed: '', start_time: 'June 09, 2026 10:00:00', end_time: ''}", Session.class));
        two.add(new Gson().fromJson("{title: 'Talk', track: 'Main Stage', followed: '1', start_time: 'June 09, 2026 11:00:00', end_time: 'June 09, 2026 12:00:00'}", Session.class));
        two.add(new Gson().fromJson("{title: 'Panel', track: '', followed: '', start_time: 'June 09, 2026 11:00:00', end_time: ''}", Session.class));
        AgendaAdapter adapter = new AgendaAdapter(app, two, null);
        // One holder is rebound to each position in turn, as a recycled row would be.
        RecyclerView.ViewHolder row = adapter.createViewHolder(new FrameLayout(app), 0);
        adapter.bindViewHolder((AgendaAdapter.MyViewHolder) row, 0);
        // Break has no end time and no track: only the start shows, and the location row is
        // hidden.
        assertEquals("10:00 AM|Break|10:00 AM", text(row.itemView));
        adapter.bindViewHolder((AgendaAdapter.MyViewHolder) row, 1);
        // The Talk binding must show the location row again after Break hid it in the same view.
        assertEquals("11:00 AM|Talk|11:00 AM - 12:00 PM|Main Stage", text(row.itemView));
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.ivLocation).getVisibility());
        adapter.bindViewHolder((AgendaAdapter.MyViewHolder) row, 2);
        // Panel starts at 11:00, the same time as Talk before it, so it has no header and its text
        // starts with the title.
        assertEquals("Panel|11:00 AM", text(row.itemView));
        // Binding position 0 again, as when scrolling back up, brings back its header.
        adapter.bindViewHolder((AgendaAdapter.MyViewHolder) row, 0);
        assertEquals("10:00 AM|Break|10:00 AM", text(row.itemView));
    }

    /** AgendaFilterFragment: the choices made stay when the screen turns off and on before Filter is tapped.
     *  CategoryAdapter: a row bound to another parent category shows none of the first one's labels, and its own again. */
    @Test
    public void agendaFilterDialogRules() {
        AgendaFragment agenda = open("Agenda");
        View filter = showFilter(agenda);
        select(filter.findViewById(R.id.spnDates), "Wednesday, June 10, 2026");
        // Taps each tag row whose text is exactly Hands-on.
        for (View tag : children(filter.findViewById(R.id.rvTags))) {
            if (text(tag).equals("Hands-on")) {
                tag.performClick();
            }
        }
        // Pause, stop, restart, start and resume act out the screen turning off and on while the
        // dialog stays open; Filter is tapped only afterwards.
        Instrumentation screen = InstrumentationRegistry.getInstrumentation();
        screen.callActivityOnPause(app);
        screen.callActivityOnStop(app);
        screen.callActivityOnRestart(app);
        screen.callActivityOnStart(app);
        screen.callActivityOnResume(app);
        AppFlow.idle();
        filter.findViewById(R.id.btnFilter).performClick();
        AppFlow.idle();
        // Wednesday together with Hands-on leaves Serverless Lab, so both choices survived the
        // lifecycle round trip.
        assertEquals(Collections.singletonList("Serverless Lab"), titles(agenda.getView().findViewById(R.id.rvAgenda)));

        // The dialog is reopened and its first parent-category row is taken from the laid-out
        // children.
        RecyclerView parents = showFilter(agenda).findViewById(R.id.rvCategories);
        CategoryAdapter adapter = (CategoryAdapter) parents.getAdapter();
        RecyclerView.ViewHolder row = parents.getChildViewHolder(parents.getChildAt(0));
        select(row.itemView.findViewById(R.id.spnCategory), "Cloud");
        View labels = row.itemView.findViewById(R.id.flTags);
        assertEquals("Cloud", text(labels));
        // The same holder is bound to parent 1 and then back to 0: the label shown follows the
        // position, not the reused view.
        adapter.bindViewHolder((CategoryAdapter.MyViewHolder) row, 1);
        assertEquals("", text(labels));
        adapter.bindViewHolder((CategoryAdapter.MyViewHolder) row, 0);
        assertEquals("Cloud", text(labels));
    }

    /** AttendeeAdapter and SpeakerAdapter: a photo still loading for a row's earlier person does not land on the
     *  person without a photo that the recycled row shows next. */
    @Test
    public void photoRowRules() {
        // Ben has a photo file and Carla has an empty photo field, giving one row that loads a
        // photo and one that shows initials.
        ArrayList<AttendeeConfig> people = new ArrayList<>(Arrays.asList(
                new Gson().fromJson("{first_name: 'Ben', last_name: 'Baker', photo: 'ben.png'}", AttendeeConfig.class),
                new Gson().fromJson("{first_name: 'Carla', last_name: 'Chen', photo: ''}", AttendeeConfig.class)));
        assertPhotoStaysAway(new AttendeeAdapter(app, TenantApiServer.getBaseUrl(), people, null));
        ArrayList<SpeakerConfig> speakers = new ArrayList<>(Arrays.asList(
                new Gson().fromJson("{firstname: 'Grace', lastname: 'Hopper', photo: 'grace.png', company: '', jobTitle: '', bio: ''}", SpeakerConfig.class),
                new Gson().fromJson("{firstname: 'Omar', lastname: 'Nasser', photo: '', company: '', jobTitle: '', bio: ''}", SpeakerConfig.class)));
        // The same check runs for the speaker adapter, whose rows use the same ivSpeaker view id.
        assertPhotoStaysAway(new SpeakerAdapter(app, TenantApiServer.getBaseUrl(), false, Constants.SpeakerDisplayType.LAYOUT_2, speakers, null));
    }

    /** Each native screen, shown again with Back after a web page, fills the lists of its new view. */
    @Test
    public void screensShownAgain() {
        // Each screen is opened, then covered by the Social Wall web page, then shown again with
        // Back.
        for (String title : Arrays.asList("Agenda", "Speakers", "Attendees", "General Info")) {
            Fragment screen = open(title);
            open("Social Wall");
            app.onBackPressed();
            settle();
            // The fragment instance from before is checked, so its rebuilt view must be filled
            // again, not only created.
            assertTrue(screen.isVisible());
            View view = screen.getView();
            switch (title) {
                case "Agenda":
                    assertEquals("Tue|9|Wed|10|Thu|11", text(view.findViewById(R.id.rvDates)));
                    assertEquals(3, titles(view.findViewById(R.id.rvAgenda)).size());
                    break;
                case "Speakers":
                    assertEquals(5, names(view.findViewById(R.id.filtered_list), R.id.tvName).size());
                    break;
                case "Attendees":
                    assertEquals("\u221e|A|B|C|D|E|F", text(view.findViewById(R.id.rvAlpha)));
                    assertEquals(6, names(view.findViewById(R.id.rvAttendees), R.id.tvName).size());
                    break;
                default:
                    // The remaining case is General Info, which has four entries.
                    assertEquals(4, names(view.findViewById(R.id.rvGeneralInfo), R.id.tvTitle).size());
            }
        }
    }

    /** The attendee search: any filled field may match, case and spaces aside; each once, in list order; hidden ones never. */
    @Test
    public void attendeeSearchRules() {
        AttendeeFragment attendees = open("Attendees");
        // "ALI" in the first-name field matches Alice, so case is ignored.
        assertEquals(Collections.singletonList("Andrews, Alice"), search(attendees, "ALI", "", "", ""));
        // The spaces around " chen " are ignored.
        assertEquals(Collections.singletonList("Chen, Carla"), search(attendees, "", " chen ", "", ""));
        // The title field alone matches David.
        assertEquals(Collections.singletonList("Diaz, David"), search(attendees, "", "", "", "director"));
        // The first name matches Erin and the company matches Alice. Either is enough, and results
        // follow list order, not field order.
        assertEquals(Arrays.asList("Andrews, Alice", "Evans, Erin"), search(attendees, "erin", "", "acme", ""));
        // "hale" matches only the hidden Harper Hale, so the result is empty.
        assertEquals(Collections.emptyList(), search(attendees, "", "hale", "", "security"));
        // With every field empty, the search returns no one, not everyone.
        assertEquals(Collections.emptyList(), search(attendees, "", "", "", ""));
    }

    /** SpeakerDisplayType: "layout-1" in any case is layout 1, all else layout 2; layout 1 lists key contacts, with their
     *  links when key contacts are on, else with a heart that follows and unfollows on the server. */
    @Test
    public void speakerDisplayTypeRules() {
        assertEquals(Constants.SpeakerDisplayType.LAYOUT_1, displayType("layout-1"));
        assertEquals(Constants.SpeakerDisplayType.LAYOUT_1, displayType("Layout-1"));
        assertEquals(Constants.SpeakerDisplayType.LAYOUT_2, displayType("layout-2"));
        assertEquals(Constants.SpeakerDisplayType.LAYOUT_2, displayType("grid"));

        // Settings are changed in the stored model, and the screen is reopened so it reads them.
        storeSpeakerSettings("layout-1", 1);
        RecyclerView list = ((SpeakerFragment) open("Speakers")).getView().findViewById(R.id.filtered_list);
        // Layout 1 lists only the key contacts, three of the five speakers.
        assertEquals(Arrays.asList("Grace Hopper", "Priya Raman", "Mina Kato"), names(list, R.id.tvName));
        // With key contacts on, each row shows its profile link and email in place of a heart.
        assertEquals("Grace Hopper|Chief Scientist|Compiler Labs|https://www.linkedin.com/in/example-grace|grace@example.org",
                text(list.getChildAt(0)));
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.ivHeart).getVisibility());

        storeSpeakerSettings("layout-1", 0);
        RecyclerView hearts = ((SpeakerFragment) open("Speakers")).getView().findViewById(R.id.filtered_list);
        // With key contacts off, the same layout shows no links, only name, title and company.
        assertEquals("Priya Raman|Security Architect|Initech", text(hearts.getChildAt(1)));
        assertEquals(GRAY, heart(hearts, 1));
        hearts.getChildAt(1).findViewById(R.id.ivHeart).performClick();
        // The follow request finishes off the main thread. Speaker 202 was already followed, so
        // after the tap the set is 202 and 203.
        assertTrue(AppFlow.waitFor(() -> TenantApiServer.getFollowedSpeakers(ben).equals(Set.of(202, 203)), 5000));
        assertTrue(AppFlow.waitFor(() -> RED.equals(heart(hearts, 1)), 5000));
        // A second tap unfollows 203 and leaves 202.
        hearts.getChildAt(1).findViewById(R.id.ivHeart).performClick();
        assertTrue(AppFlow.waitFor(() -> TenantApiServer.getFollowedSpeakers(ben).equals(Set.of(202)), 5000));
        assertTrue(AppFlow.waitFor(() -> GRAY.equals(heart(hearts, 1)), 5000));
    }

    // ---------------------------------------------------------------------------------------------

    /** Opens a drawer item as a person does: open the drawer, tap the row. Robolectric draws no frames, so the
     *  drawer's animated close is finished by hand; the item loads when the drawer has closed. */
    @SuppressWarnings("unchecked")
    private <T extends Fragment> T open(String title) {
        // A fixed sequence: open the drawer, tap a row, close the drawer, then settle.
        DrawerLayout drawer = app.findViewById(R.id.drawer_layout);
        drawer.openDrawer(Gravity.START, false);
        RecyclerView items = app.findViewById(R.id.nav_left_rv);
        // Every row whose title matches is tapped. If none matches, nothing is tapped and whatever
        // already fills content_frame is returned.
        for (int i = 0; i < items.getChildCount(); i++) {
            // Rows without a tvTitle view are skipped by the null check.
            View row = items.getChildAt(i).findViewById(R.id.tvTitle);
            if (row != null && title.equals(text(row))) {
                items.getChildAt(i).performClick();
            }
        }
        drawer.closeDrawer(Gravity.START, false);
        settle();
        // The cast to T is unchecked, so asking for the wrong fragment type fails with a
        // ClassCastException at the caller's assignment.
        Fragment shown = app.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        assertNotNull(shown);
        return (T) shown;
    }

    /** Lets the screen's requests to the server run out. */
    private static void settle() {
        // Idling repeats until a pass makes no new request. If a pass takes the count from 4 to 6,
        // another pass runs; the first pass that adds none ends the loop.
        int before;
        do {
            before = TenantApiServer.getRequests().size();
            AppFlow.idle();
        } while (TenantApiServer.getRequests().size() != before);
    }

    private void tapHeartAndWait(RecyclerView sessions, int row, ColorFilter expected) {
        sessions.getChildAt(row).findViewById(R.id.ivFavorite).performClick();
        // The drawable object is captured right after the tap, so a later rebinding of the row can
        // be recognised by identity.
        Drawable tapped = ((ImageView) sessions.getChildAt(row).findViewById(R.id.ivFavorite)).getDrawable();
        assertEquals("the heart shows the new state at once", expected, heart(sessions, row));
        // The agenda is fetched again after the server's answer and the row is drawn anew.
        assertTrue(AppFlow.waitFor(() -> ((ImageView) sessions.getChildAt(row).findViewById(R.id.ivFavorite)).getDrawable() != tapped, 10000));
        // The rebound row must agree with the state the tap showed.
        assertEquals(expected, heart(sessions, row));
    }

    /** Binds a row to person 0 (a photo) and at once to person 1 (none), while another row loads the same photo. */
    private <VH extends RecyclerView.ViewHolder> void assertPhotoStaysAway(RecyclerView.Adapter<VH> adapter) {
        // Two holders: one will be recycled and one keeps loading the same photo as a witness.
        VH recycled = adapter.createViewHolder(new FrameLayout(app), 0);
        VH loading = adapter.createViewHolder(new FrameLayout(app), 0);
        adapter.bindViewHolder(recycled, 0);
        adapter.bindViewHolder(loading, 0);
        // The recycled row is rebound to the person without a photo while its earlier photo load
        // may still be running.
        adapter.bindViewHolder(recycled, 1);
        // This is the background the row holds right after its last binding.
        Drawable initials = recycled.itemView.findViewById(R.id.ivSpeaker).getBackground();
        Drawable before = loading.itemView.findViewById(R.id.ivSpeaker).getBackground();
        // Once the witness row's background changes, the shared photo has been delivered.
        assertTrue("the photo arrives", AppFlow.waitFor(() -> loading.itemView.findViewById(R.id.ivSpeaker).getBackground() != before, 10000));
        // Lets any delivery queued behind the witness's run before the check.
        AppFlow.idle();
        // The exact same drawable object must remain; a late photo landing on this row would
        // replace it.
        assertSame(initials, recycled.itemView.findViewById(R.id.ivSpeaker).getBackground());
    }

    /**
     * Copies only the direct children, as laid out at the time of the call.
     */
    private static List<View> children(ViewGroup group) {
        List<View> out = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            out.add(group.getChildAt(i));
        }
        return out;
    }

    private static ColorFilter heart(RecyclerView list, int row) {
        // Agenda rows keep their heart in ivFavorite; speaker rows use ivHeart.
        int id = list.getId() == R.id.rvAgenda ? R.id.ivFavorite : R.id.ivHeart;
        Drawable icon = ((ImageView) list.getChildAt(row).findViewById(id)).getDrawable();
        // Reads the drawable's private field named "paint". A drawable type without that field
        // makes ReflectionHelpers throw.
        return ((Paint) ReflectionHelpers.getField(icon, "paint")).getColorFilter();
    }

    private View showFilter(AgendaFragment agenda) {
        // Idling after the tap lets the dialog fragment be committed before it is looked up.
        agenda.getView().findViewById(R.id.btnFilter).performClick();
        AppFlow.idle();
        return shownDialog(agenda);
    }

    /**
     * Returns the view of the first visible DialogFragment in the screen's fragment manager, or
     * fails the test.
     */
    private static View shownDialog(Fragment screen) {
        for (Fragment f : screen.getFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && f.isVisible()) {
                return f.getView();
            }
        }
        throw new AssertionError("no dialog shows");
    }

    private static void select(Spinner spinner, String item) {
        for (int i = 0; i < spinner.getCount(); i++) {
            // Items are compared with String.equals, so the spinner's items must be strings. A
            // missing item leaves the selection as it was.
            if (item.equals(spinner.getItemAtPosition(i))) {
                spinner.setSelection(i);
            }
        }
        // Idling lets the spinner's selection callback run before the caller continues.
        AppFlow.idle();
    }

    private static View openSearch(AttendeeFragment attendees) {
        attendees.getView().findViewById(R.id.btnSearch).performClick();
        AppFlow.idle();
        return shownDialog(attendees);
    }

    private static List<String> search(AttendeeFragment attendees, String first, String last, String company, String title) {
        // A new dialog is opened for each search and all four fields are set. An empty string
        // clears a field left over from an earlier search.
        View dialog = openSearch(attendees);
        ((EditText) dialog.findViewById(R.id.etFirstName)).setText(first);
        ((EditText) dialog.findViewById(R.id.etLastName)).setText(last);
        ((EditText) dialog.findViewById(R.id.etCompany)).setText(company);
        ((EditText) dialog.findViewById(R.id.etTitle)).setText(title);
        dialog.findViewById(R.id.btnFilter).performClick();
        AppFlow.idle();
        return names(attendees.getView().findViewById(R.id.rvAttendees), R.id.tvName);
    }

    private static java.util.Date sessionDay(RecyclerView days, int position) {
        // The day adapter's private mData list holds one Date per chip, in strip order.
        List<java.util.Date> dates = ReflectionHelpers.getField(days.getAdapter(), "mData");
        return dates.get(position);
    }

    private static Constants.SpeakerDisplayType displayType(String setting) {
        // The setting is passed through ApiConfig's own getter, as when the app parses the API's
        // config.
        return new Gson().fromJson("{\"speakerlayouttype\": \"" + setting + "\"}", ApiConfig.class).getSpeakerDisplayType();
    }

    /** Stands in for API settings with another speaker layout: the screens read the model the app stored. */
    private void storeSpeakerSettings(String layout, int keyContacts) {
        // Mode 0 is MODE_PRIVATE. The file name is the app's name, and the stored model is
        // expected to exist already, written during login.
        SharedPreferences prefs = app.getSharedPreferences(app.getString(R.string.app_name), 0);
        JsonObject model = new Gson().fromJson(prefs.getString("PREF_FUSION_MODEL", null), JsonObject.class);
        model.getAsJsonObject("apiConfig").addProperty("speakerlayouttype", layout);
        model.getAsJsonObject("apiConfig").addProperty("keycontactsenabled", keyContacts);
        // commit() writes synchronously, so the next open() reads the new settings.
        prefs.edit().putString("PREF_FUSION_MODEL", model.toString()).commit();
    }

    private static List<String> titles(RecyclerView sessions) {
        return names(sessions, R.id.tvTitle);
    }

    /**
     * Gives one entry per laid-out child; the tall screen qualifier lets every row of these lists
     * be laid out as a child.
     */
    private static List<String> names(RecyclerView list, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(text(list.getChildAt(i).findViewById(id)));
        }
        return out;
    }

    /** The texts a person sees in a view, joined by "|". */
    private static String text(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        // Drops the leading "|"; an empty string means nothing visible had text.
        return out.length() == 0 ? "" : out.substring(1);
    }

    private static void collect(View view, StringBuilder out) {
        // Hidden or gone views are skipped with their whole subtree, so a hidden location row adds
        // nothing.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty TextViews add nothing, so the joined text never contains "||". EditTexts count as
        // TextViews and add their content.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append('|').append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
