/*
 * Robolectric tests that drive the app through the AppFlow helpers against the stubbed
 * TenantApiServer. They cover Google Fit consent and step posting, the Fit client lifecycle of
 * StepService, beacon sightings and session check-ins, the AR link, permission requests, the
 * ranking of nearby beacons and the Fit step total. Most tests first call
 * startWithPermissionsGranted, which resets the server and grants the required permissions. The
 * stubbed Fitness recordings and the BeaconManager sightings are fed directly by the tests. Tests
 * that change the served data restore it in a finally block.
 */
package com.zensanor.tenant_app.features;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.gimbal.android.Beacon;
import com.gimbal.android.BeaconManager;
import com.gimbal.android.BeaconSighting;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.data.DataSet;
import com.zensanor.AppFlow;
import com.zensanor.Constants;
import com.zensanor.R;
import com.zensanor.tenant_app.AppActivity;
import com.zensanor.tenant_app.AppInteractor;
import com.zensanor.tenant_app.features.augmentedReality.UnityPlayerActivity;
import com.zensanor.tenant_app.features.gimbal.MDBeacon;
import com.zensanor.tenant_app.features.gimbal.NearByBeacons;
import com.zensanor.tenant_app.features.stepCounter.GoogleFitTask;
import com.zensanor.tenant_app.features.stepCounter.StepService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import cn.pedant.SweetAlert.SweetAlertDialog;
import stubs.server.TenantApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FeaturesTest {

    /**
     * One day in milliseconds (86,400,000), used to place recorded steps relative to now.
     */
    private static final long DAY = TimeUnit.DAYS.toMillis(1);

    /** The Fit dialog; declining posts nothing, accepting posts the steps since the settings' start date, and is not asked again. */
    @Test
    public void fitConsentThenStepServicePostsTotal() throws Exception {
        startWithPermissionsGranted();
        // Earlier recordings are cleared so that only the three below are counted.
        Fitness.clearRecordedSteps();
        long now = System.currentTimeMillis();
        // 4200 two days ago plus 1300 an hour ago gives the 5500 asserted below.
        Fitness.recordSteps(now - 2 * DAY, 4200);
        Fitness.recordSteps(now - 3600_000, 1300);
        Fitness.recordSteps(new Date(0).getTime() + DAY, 999); // long before the step count start date

        // The steps are later looked up under user id 1002, the id this login is expected to post
        // under.
        AppActivity declined = AppFlow.openMainScreen("ben@example.com", "2345");
        fitDialog().findViewById(cn.pedant.SweetAlert.R.id.cancel_button).performClick();
        AppFlow.idle();
        // Declining starts no service, so nothing can reach the server.
        assertNull(shadowOf(declined).getNextStartedService());
        assertNull(TenantApiServer.getSteps(1002));

        // A fresh launch with the same intent: the dialog shows again because declining did not
        // store a choice.
        AppActivity accepted = Robolectric.buildActivity(AppActivity.class, declined.getIntent()).setup().get();
        SweetAlertDialog dialog = fitDialog();
        assertTrue(((TextView) dialog.findViewById(cn.pedant.SweetAlert.R.id.content_text)).getText().toString()
                .contains("tracking your steps using the Google Fit service"));
        dialog.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        assertTrue(AppFlow.waitFor(() -> shadowOf(accepted).peekNextStartedService() != null, 5000));
        Intent service = shadowOf(accepted).getNextStartedService();
        // Robolectric records started services without running them, so the recorded intent is
        // handed to a StepService built here.
        Robolectric.buildService(StepService.class, service).create().startCommand(0, 1);
        assertTrue(AppFlow.waitFor(() -> TenantApiServer.getSteps(1002) != null, 10000));
        assertEquals(Long.valueOf(5500), TenantApiServer.getSteps(1002));

        // Dialogs shown so far are counted so that the loop below inspects only those the third
        // launch shows.
        int shown = ShadowDialog.getShownDialogs().size();
        AppActivity again = Robolectric.buildActivity(AppActivity.class, declined.getIntent()).setup().get();
        // Once consent is stored, the service starts without the dialog being shown again.
        assertTrue(AppFlow.waitFor(() -> shadowOf(again).peekNextStartedService() != null, 5000));
        for (Dialog d : ShadowDialog.getShownDialogs().subList(shown, ShadowDialog.getShownDialogs().size())) {
            assertFalse(isFitDialog(d));
        }
    }

    /** Without a step count start date in the settings, accepting Fit sends no steps and the app goes on. */
    @Test
    public void fitWithoutStartDateSendsNoSteps() throws Exception {
        startWithPermissionsGranted();
        // Removes the stepcountstartdate key from the served settings; the finally block restores
        // the original data for later tests.
        AppFlow.serveData(data -> data.getAsJsonObject("settings").remove("stepcountstartdate"));
        try {
            AppActivity app = AppFlow.openMainScreen("ben@example.com", "2345");
            fitDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
            AppFlow.idle();
            assertNull(shadowOf(app).getNextStartedService());
        } finally {
            AppFlow.serveOriginalData();
        }
    }

    /** StepService lets the Fit client of an earlier start go, and its own when it ends. */
    @Test
    public void stepServiceLetsItsFitClientsGo() {
        startWithPermissionsGranted();
        // The start date of 0 ms puts every recorded step inside the range.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), StepService.class)
                .putExtra("EXTRA_STEP_COUNT_START_DATE", 0L)
                .putExtra("com.meetingplay.EXTRA_USER_ID", 1002)
                .putExtra("EXTRA_API_URL", TenantApiServer.getApiUrl());
        ServiceController<StepService> service = Robolectric.buildService(StepService.class, start).create().startCommand(0, 1);
        // Reads the private mApiClient field by reflection, so the first client can be checked
        // after it is replaced.
        GoogleApiClient first = ReflectionHelpers.getField(service.get(), "mApiClient");
        AppFlow.idle();
        // A second start with startId 2 must replace the client and disconnect the earlier one.
        service.startCommand(0, 2);
        GoogleApiClient second = ReflectionHelpers.getField(service.get(), "mApiClient");
        AppFlow.idle();
        assertFalse(first.isConnected());
        assertTrue(second.isConnected());
        service.destroy();
        assertFalse(second.isConnected());
    }

    /** Sightings of known beacons post the nearest ones, a strong one checks in to its session; logout stops listening. */
    @Test
    public void beaconSightingsPostNearestAndCheckIn() {
        startWithPermissionsGranted();
        AppActivity app = AppFlow.openMainScreen("carla@example.com", "3456");
        // The beacon list and the sessions must be loaded first, or the sightings below could not
        // be matched to known beacons.
        assertTrue(AppFlow.waitFor(() -> TenantApiServer.getRequests().stream().anyMatch(r -> r.contains("/beacon-sessions"))
                && TenantApiServer.getRequests().stream().anyMatch(r -> r.contains("/beacons")), 5000));
        AppFlow.idle();

        // 0000-UNKN is the strongest sighting yet is absent from the posted list, so only known
        // beacons count.
        BeaconManager.simulateSighting(new BeaconSighting(new Beacon("0000-UNKN"), -40));
        BeaconManager.simulateSighting(new BeaconSighting(new Beacon("9TZP-5H1C"), -80));
        assertTrue(AppFlow.waitFor(() -> TenantApiServer.getNearestBeacons(1003) != null, 5000));
        assertEquals(List.of("9TZP-5H1C"), TenantApiServer.getNearestBeacons(1003));
        // At -60 this beacon is stronger than 9TZP-5H1C at -80, so it is listed first.
        BeaconManager.simulateSighting(new BeaconSighting(new Beacon("7QXR-2K4M"), -60));
        assertTrue(AppFlow.waitFor(() -> !TenantApiServer.getCheckIns().isEmpty()
                && TenantApiServer.getNearestBeacons(1003).size() == 2, 5000));
        assertEquals(List.of("7QXR-2K4M", "9TZP-5H1C"), TenantApiServer.getNearestBeacons(1003));
        assertEquals(Set.of(101), new HashSet<>(TenantApiServer.getCheckIns()));

        WebView web = openWebPage(app);
        // Logging out goes through the web view client, as a tapped link would.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://127.0.0.1:8089/logout");
        AppFlow.idle();
        BeaconManager.simulateSighting(new BeaconSighting(new Beacon("3LMD-8W6V"), -50));
        AppFlow.idle();
        // The sighting after logout changes nothing on the server.
        assertEquals(List.of("7QXR-2K4M", "9TZP-5H1C"), TenantApiServer.getNearestBeacons(1003));
    }

    /** The AR link in the main web view opens the Unity player. */
    @Test
    public void arLinkOpensUnityPlayer() {
        startWithPermissionsGranted();
        AppActivity app = AppFlow.openMainScreen("ben@example.com", "2345");
        WebView web = openWebPage(app);
        // true means the app handled the URL itself instead of loading it.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "meetingplay://ar"));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(UnityPlayerActivity.class.getName(), next.getComponent().getClassName());
        Activity ar = Robolectric.buildActivity(UnityPlayerActivity.class, next).setup().get();
        assertEquals("The AR scene is not available here.", AppFlow.visibleText(ar));
    }

    /** Login and main screen each ask once for the four permissions; the main screen's answer is checked. */
    @Test
    public void permissionsRequestedOnceAndAnswerChecked() {
        AppFlow.startServer();
        List<String> requests = new ArrayList<>();
        // The delegate records each request as "class, count, request code" and returns true, so
        // no system request is made.
        ActivityCompat.setPermissionCompatDelegate(new ActivityCompat.PermissionCompatDelegate() {
            @Override
            public boolean requestPermissions(Activity activity, String[] permissions, int requestCode) {
                requests.add(activity.getClass().getSimpleName() + " " + permissions.length + " " + requestCode);
                return true;
            }

            @Override
            public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
                // false leaves result handling to the activity.
                return false;
            }
        });
        try {
            AppActivity app = AppFlow.openMainScreen("ben@example.com", "2345");
            assertEquals(List.of("LoginActivity 4 1", "AppActivity 4 " + AppInteractor.REQUEST_PERMISSIONS), requests);
            // The log is cleared so that only the denial below can match.
            ShadowLog.clear();
            // -1 is PackageManager.PERMISSION_DENIED.
            app.onRequestPermissionsResult(AppInteractor.REQUEST_PERMISSIONS, new String[]{android.Manifest.permission.CAMERA}, new int[]{-1});
            assertTrue(ShadowLog.getLogsForTag("PERMISSIONS:--->").stream()
                    .anyMatch(l -> l.msg.equals("Application was denied permission!")));
        } finally {
            // The delegate is static, so it is reset here or later tests would see it.
            ActivityCompat.setPermissionCompatDelegate(null);
        }
    }

    /** The closest beacons: strongest first, at most three, one entry per beacon, and a minute without a sighting drops it. */
    @Test
    public void nearByBeaconsKeepsTheClosestRecentOnes() {
        // An hour back, with each sighting 1 ms apart. A -40, B -20, C -30 rank as B, C, A. D at
        // -10 pushes A out: D, B, C. B seen again at -50 keeps one entry with its new strength,
        // below A's -40: D, C, A.
        long t = System.currentTimeMillis() - 3600_000;
        sight("N-A", -40, t);
        sight("N-B", -20, t + 1);
        assertEquals(List.of("N-B", "N-C", "N-A"), sight("N-C", -30, t + 2));
        assertEquals(List.of("N-D", "N-B", "N-C"), sight("N-D", -10, t + 3));
        assertEquals(List.of("N-D", "N-C", "N-A"), sight("N-B", -50, t + 4));
        // One millisecond past the window from the last sighting, so all four earlier beacons have
        // expired.
        List<String> later = sight("N-E", -5, t + 4 + NearByBeacons.NEARBY_FOR_MILLIS + 1);
        assertEquals("N-E", later.get(0));
        assertFalse(later.contains("N-A") || later.contains("N-B") || later.contains("N-C") || later.contains("N-D"));
    }

    /** The step total sums the steps of every daily bucket in the range; no steps gives -1. */
    @Test
    public void stepTotalSumsBuckets() throws Exception {
        Fitness.clearRecordedSteps();
        long start = System.currentTimeMillis() - 10 * DAY;
        long stop = start + 5 * DAY;
        List<Integer> buckets = new ArrayList<>();
        // With no steps recorded the task returns -1, yet it still reports five buckets for the
        // five-day range.
        assertEquals(Integer.valueOf(-1), fitTask(start, stop, buckets));
        // These bounds show what the range includes: start-1 and stop+1 fall outside, start and
        // stop fall inside, so 100 + 20 + 3 + 4000 = 4123.
        Fitness.recordSteps(start - 1, 700);
        Fitness.recordSteps(start, 100);
        Fitness.recordSteps(start + DAY / 2, 20);
        Fitness.recordSteps(start + 3 * DAY, 3);
        Fitness.recordSteps(stop, 4000);
        Fitness.recordSteps(stop + 1, 50000);
        assertEquals(Integer.valueOf(4123), fitTask(start, stop, buckets));
        assertEquals(List.of(5, 5), buckets);
    }

    /** The server reset and the four permissions already granted, so the screens ask for none. */
    private static void startWithPermissionsGranted() {
        AppFlow.startServer();
        // Grants every permission in Constants.REQUIRED_PERMISSIONS to the application shadow.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Constants.REQUIRED_PERMISSIONS);
    }

    /**
     * Runs the task on a freshly built client and blocks for its result for up to 10 s; a slower
     * result throws TimeoutException.
     */
    private static Integer fitTask(long start, long stop, List<Integer> buckets) throws Exception {
        GoogleApiClient client = new GoogleApiClient.Builder(RuntimeEnvironment.getApplication()).build();
        // Of the callbacks, only the bucket count is recorded; data sets and step counts are
        // ignored.
        return new GoogleFitTask(client, new Date(start), stop, new GoogleFitTask.FitApiInterface() {
            public void receivedBuckets(int size) { buckets.add(size); }
            public void showDataSet(DataSet dataSet) { }
            public void receivedStepCount(long steps) { }
        }).execute().get(10, TimeUnit.SECONDS);
    }

    /**
     * Feeds one sighting to the static ranking and returns the ids it returns, in its order.
     */
    private static List<String> sight(String id, int rssi, long date) {
        MDBeacon b = new MDBeacon();
        b.beacon_id = id;
        b.rssi_entry = rssi;
        b.date = date;
        List<String> ids = new ArrayList<>();
        for (MDBeacon near : NearByBeacons.updateClosestBeacons(b)) {
            ids.add(near.getBeacon_id());
        }
        return ids;
    }

    /**
     * A Fit dialog is a showing SweetAlertDialog whose title reads "Google Fit".
     */
    private static boolean isFitDialog(Dialog d) {
        return d instanceof SweetAlertDialog && d.isShowing()
                && "Google Fit".equals(((TextView) d.findViewById(cn.pedant.SweetAlert.R.id.title_text)).getText().toString());
    }

    /**
     * Searches every dialog shown so far and returns the first Fit dialog that is still showing.
     */
    private static SweetAlertDialog fitDialog() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (isFitDialog(d)) {
                return (SweetAlertDialog) d;
            }
        }
        throw new AssertionError("no Google Fit dialog shows");
    }

    /** Taps the dashboard's Social Wall tile and returns the main web view that shows it. */
    private static WebView openWebPage(AppActivity app) {
        RecyclerView tiles = app.findViewById(R.id.rvQuickLinks);
        // RecyclerView lays out only the visible rows, so each position is scrolled into view
        // before it is read.
        for (int i = 0; i < tiles.getAdapter().getItemCount(); i++) {
            tiles.scrollToPosition(i);
            // A condition that is never true turns the wait into a 50 ms pause for the scroll's
            // layout pass.
            AppFlow.waitFor(() -> false, 50);
            View tile = tiles.getLayoutManager().findViewByPosition(i);
            if ("Social Wall".equals(((TextView) tile.findViewById(R.id.tvTitle)).getText().toString())) {
                tile.performClick();
                break;
            }
        }
        AppFlow.idle();
        WebView web = app.findViewById(R.id.webview_main);
        // Fails here if the tile did not open the main web view.
        assertNotNull("the web page shows", web);
        return web;
    }
}
