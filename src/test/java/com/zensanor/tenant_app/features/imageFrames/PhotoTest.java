package com.zensanor.tenant_app.features.imageFrames;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.zensanor.AppFlow;
import com.zensanor.Constants;
import com.zensanor.R;
import com.zensanor.tenant_app.AppActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import cn.pedant.SweetAlert.SweetAlertDialog;
import stubs.server.TenantApiServer;
import stubs.server.TenantApiServer.UploadedPhoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Photo upload and the frames and filter screens, from a photo link in the main web view. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoTest {

    private static final String BASE = TenantApiServer.getBaseUrl();
    /** The picked image: 300x200, purple with a black band 50 px wide on the left (the crop cuts it off). */
    private static final int PURPLE = 0xFF7B1FA2;
    /** Colours of the server's frames (stubs/server/data.json), in the order it lists them. */
    private static final int[] FRAMES = {0xFF1E88E5, 0xFFFB8C00, 0xFF43A047};
    private static final int DEFAULT_BACKGROUND = Color.rgb(228, 162, 50);

    private ShadowActivity.IntentForResult started;

    @Before
    public void setUp() {
        AppFlow.startServer();
    }

    @After
    public void tearDown() {
        AppFlow.serveOriginalData();
    }

    /** Send-photo link, crop, first frame, Mono filter, upload; the post-comment page of the new image opens. */
    @Test
    public void photoLinkUploadsFramedFilteredPhotoAndOpensPostComment() throws InterruptedException {
        AppActivity app = mainScreenOnWebPage();
        tapLink(app, BASE + "/send-photo/");
        pickAndCrop(app);

        ImageFrameActivity frames = openFrames(app);
        frames.findViewById(R.id.btnNext).performClick();
        Thread.sleep(500); // the photo is saved on a worker while the UI thread is busy: nothing of the screen's controls may show in it
        answer(app, frames);

        ImageFilterActivity filter = open(app, ImageFilterActivity.class);
        clickText((ViewGroup) filter.findViewById(R.id.filter_list), "Mono");
        tap(filter.findViewById(R.id.btnNext));
        answer(app, filter);

        assertTrue(AppFlow.waitFor(() -> lastUrl(app).contains("post-comment"), 10000));
        List<UploadedPhoto> photos = TenantApiServer.getUploadedPhotos();
        assertEquals(1, photos.size());
        int userId = TenantApiServer.getUserId("ben@example.com");
        assertEquals(userId, photos.get(0).getUserId());
        assertPage(lastUrl(app), "/post-comment/?imageID=" + photos.get(0).getImageId() + "&userID=" + userId);

        // What went up is the framed photo, in grey: the frame's border (no arrow over it), the photo inside.
        Bitmap sent = decode(photos.get(0).getBytes());
        assertColor(grey(FRAMES[0]), sent.getPixel(20, sent.getHeight() / 2));
        assertColor(grey(PURPLE), sent.getPixel(sent.getWidth() / 2, sent.getHeight() / 2));
    }

    /** The frame screen's rotate, colour, centre, reset, back (NO), Next; the filter screen's back to the frames; back (YES) discards. */
    @Test
    public void frameAndFilterScreenControls() {
        AppActivity app = mainScreenOnWebPage();
        tapLink(app, BASE + "/send-photo/");
        pickAndCrop(app);
        ImageFrameActivity frames = openFrames(app);
        ImageView photo = frames.findViewById(R.id.base_image_view);

        tap(frames.findViewById(R.id.btnRotate));
        tap(frames.findViewById(R.id.btnRotate));
        assertEquals(180f, photo.getRotation(), 0f);

        tap(frames.findViewById(R.id.btnColorPicker));
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        ArrayList<View> swatches = new ArrayList<>();
        picker.getWindow().getDecorView().findViewsWithText(swatches, "#FF0000", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        tap(swatches.get(0));
        tap(picker.getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals(Color.RED, ((ColorDrawable) photo.getBackground()).getColor());

        Matrix placed = new Matrix(photo.getImageMatrix());
        drag(photo, 100, 100, 160, 130);
        assertNotEquals(placed, photo.getImageMatrix());
        tap(frames.findViewById(R.id.btnCenter));
        assertEquals(placed, photo.getImageMatrix());

        tap(frames.findViewById(R.id.btnReset));
        assertEquals(0f, photo.getRotation(), 0f);
        assertEquals(DEFAULT_BACKGROUND, ((ColorDrawable) photo.getBackground()).getColor());
        assertEquals("Changes Reset", ShadowToast.getTextOfLatestToast());

        tap(frames.findViewById(R.id.btnBack));
        assertEquals("Are you sure you would like to discard your photo?", dialogText(cn.pedant.SweetAlert.R.id.content_text));
        sweetButton(cn.pedant.SweetAlert.R.id.cancel_button);
        assertFalse(frames.isFinishing());

        // Next saves the composed image: the frame's border, the photo inside.
        tap(frames.findViewById(R.id.btnNext));
        assertTrue(AppFlow.waitFor(frames::isFinishing, 10000));
        Bitmap composed = BitmapFactory.decodeFile(shadowOf(frames).getResultIntent().getStringExtra("EXTRA_USER_IMAGE_MODIFIED"));
        assertColor(FRAMES[0], composed.getPixel(20, composed.getHeight() / 2));
        assertColor(PURPLE, composed.getPixel(composed.getWidth() / 2, composed.getHeight() / 2));
        answer(app, frames);

        ImageFilterActivity filter = open(app, ImageFilterActivity.class);
        assertTrue(AppFlow.visibleText(filter).contains("Original\nMono\nSepia\nVivid"));
        tap(filter.findViewById(R.id.btnBack));
        answer(app, filter);
        assertEquals(ImageFilterActivity.RESULT_BACK_TO_FRAMES, shadowOf(filter).getResultCode());

        // Back at the frames with the same photo and frame set; discarding ends the job without an upload.
        ImageFrameActivity again = open(app, ImageFrameActivity.class);
        assertEquals(3, again.filterUrls.length);
        assertEquals(frames.userImageUri.getPath(), again.userImageUri.getPath());
        tap(again.findViewById(R.id.btnBack));
        sweetButton(cn.pedant.SweetAlert.R.id.confirm_button);
        assertTrue(again.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(again).getResultCode());
        answer(app, again);
        assertNull(nextScreen(app));
        assertTrue(TenantApiServer.getUploadedPhotos().isEmpty());
    }

    /** Frames step 0, 1, 2, none, 0 forward and 0, none, 2 back. */
    @Test
    public void frameIndexWalksThroughNoFrameAndWraps() {
        AppActivity app = mainScreenOnWebPage();
        tapLink(app, BASE + "/send-photo/");
        pickAndCrop(app);
        ImageFrameActivity frames = openFrames(app);
        View next = frames.findViewById(R.id.imageView2);
        View previous = frames.findViewById(R.id.imageView);
        View frame = frames.findViewById(R.id.filter_image_view);

        tap(next);
        waitForFrame(frames, FRAMES[1]);
        tap(next);
        waitForFrame(frames, FRAMES[2]);
        tap(next);
        assertEquals(View.INVISIBLE, frame.getVisibility());
        tap(next);
        waitForFrame(frames, FRAMES[0]);
        tap(previous);
        assertEquals(View.INVISIBLE, frame.getVisibility());
        tap(previous);
        waitForFrame(frames, FRAMES[2]);
    }

    /** Without frames on the server the crop is uploaded as it is; the page carries the link's cid, else the user id; a failed upload says so. */
    @Test
    public void uploadWithoutFramesCarriesCidOrUserIdAndFailureShowsDialog() throws IOException {
        AppFlow.serveData(data -> data.add("frames", new JsonArray())); // no frames
        AppActivity app = mainScreenOnWebPage();
        int userId = TenantApiServer.getUserId("ben@example.com");

        tapLink(app, BASE + "/index.php?page=photo-upload&cid=31");
        pickAndCrop(app);
        assertTrue(AppFlow.waitFor(() -> lastUrl(app).contains("post-comment"), 10000));
        UploadedPhoto first = TenantApiServer.getUploadedPhotos().get(0);
        assertPage(lastUrl(app), "/post-comment/?imageID=" + first.getImageId() + "&cid=31");
        Bitmap cropped = decode(first.getBytes());
        assertEquals(200, cropped.getWidth());
        assertEquals(200, cropped.getHeight());
        assertColor(PURPLE, cropped.getPixel(2, 2));

        tapLink(app, BASE + "/send-photo/");
        pickAndCrop(app);
        assertTrue(AppFlow.waitFor(() -> TenantApiServer.getUploadedPhotos().size() == 2, 10000));
        AppFlow.idle();
        assertPage(lastUrl(app), "/post-comment/?imageID=" + TenantApiServer.getUploadedPhotos().get(1).getImageId() + "&userID=" + userId);

        TenantApiServer.stop();
        tapLink(app, BASE + "/send-photo/");
        pickAndCrop(app);
        assertTrue(AppFlow.waitFor(() -> AppFlow.shownMessage() != null, 10000));
        assertEquals("Upload Failed!", dialogText(cn.pedant.SweetAlert.R.id.title_text));
    }

    // ---------------------------------------------------------------------------------------

    private static AppActivity mainScreenOnWebPage() {
        // Granted before, so the login screen's permission request is not the screen it opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Constants.REQUIRED_PERMISSIONS);
        AppActivity app = AppFlow.openMainScreen("ben@example.com", "2345");
        assertTrue(AppFlow.waitFor(() -> TenantApiServer.getRequests().contains("GET /api/photo-frames"), 10000));
        app.safeLoadURL(BASE + "/gallery/");
        AppFlow.idle();
        return app;
    }

    /** A tap on a link of the main web view: the web view hands it to the app's client. */
    private static void tapLink(AppActivity app, String url) {
        WebView web = app.findViewById(R.id.webview_main);
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url));
    }

    private static String lastUrl(AppActivity app) {
        String url = shadowOf((WebView) app.findViewById(R.id.webview_main)).getLastLoadedUrl();
        return url == null ? "" : url;
    }

    private static void assertPage(String url, String page) {
        assertTrue(url, url.startsWith(BASE) && url.endsWith(page));
    }

    /** The crop screen asks the picker for an image; the picker answers with a new PNG file. */
    private void pickAndCrop(AppActivity app) {
        Activity crop = open(app, CropImageActivity.class);
        ShadowActivity.IntentForResult pick = shadowOf(crop).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        shadowOf(crop).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(writePng(app))));
        answer(app, crop);
    }

    private static File writePng(Activity activity) {
        Bitmap image = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(image);
        canvas.drawColor(PURPLE);
        canvas.clipRect(0, 0, 50, 200);
        canvas.drawColor(Color.BLACK);
        try {
            File file = File.createTempFile("picked_", ".png", activity.getCacheDir());
            try (FileOutputStream out = new FileOutputStream(file)) {
                image.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            return file;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Opens the screen the app just started for a result. */
    private <T extends Activity> T open(AppActivity app, Class<T> screen) {
        started = nextScreen(app);
        assertEquals(screen.getName(), started.intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, started.intent).setup().get();
    }

    /** The next of the app's own screens started for a result (plain starts and the system's permission requests are passed over). */
    private static ShadowActivity.IntentForResult nextScreen(AppActivity app) {
        ShadowActivity.IntentForResult next;
        do {
            next = shadowOf(app).getNextStartedActivityForResult();
        } while (next != null && (next.requestCode < 0 || next.intent.getComponent() == null));
        return next;
    }

    /** Waits for the screen to finish and hands its result back to the app. */
    private void answer(AppActivity app, Activity screen) {
        assertTrue(AppFlow.waitFor(screen::isFinishing, 10000));
        shadowOf(app).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        AppFlow.idle();
    }

    /** Opens the frame screen the app started and waits until it shows the cropped photo under the first frame. */
    private ImageFrameActivity openFrames(AppActivity app) {
        ImageFrameActivity frames = open(app, ImageFrameActivity.class);
        ImageView photo = frames.findViewById(R.id.base_image_view);
        assertTrue(AppFlow.waitFor(() -> photo.getDrawable() != null, 10000));
        waitForFrame(frames, FRAMES[0]);
        return frames;
    }

    /** Waits until the frame view shows the server's frame of that colour (its border). */
    private static void waitForFrame(ImageFrameActivity frames, int color) {
        ImageView frame = frames.findViewById(R.id.filter_image_view);
        assertTrue(AppFlow.waitFor(() -> {
            Drawable shown = frame.getDrawable();
            return frame.getVisibility() == View.VISIBLE && shown instanceof BitmapDrawable
                    && near(color, ((BitmapDrawable) shown).getBitmap().getPixel(2, 2));
        }, 10000));
    }

    /** A click, then the main looper runs (ButterKnife takes one click per frame). */
    private static void tap(View view) {
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void drag(View view, float fromX, float fromY, float toX, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, toX, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    private static void clickText(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            ArrayList<View> found = new ArrayList<>();
            list.getChildAt(i).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty()) {
                list.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no " + text);
    }

    private static String dialogText(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof SweetAlertDialog && dialog.isShowing());
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static void sweetButton(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        AppFlow.idle();
    }

    private static Bitmap decode(byte[] bytes) {
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /** The grey the Mono filter (saturation 0) makes of a colour. */
    private static int grey(int color) {
        int v = Math.round(0.213f * Color.red(color) + 0.715f * Color.green(color) + 0.072f * Color.blue(color));
        return Color.rgb(v, v, v);
    }

    /** Colours survive JPEG only approximately. */
    private static void assertColor(int expected, int actual) {
        String message = String.format("expected #%06X, was #%06X", expected & 0xFFFFFF, actual & 0xFFFFFF);
        assertTrue(message, near(expected, actual));
    }

    private static boolean near(int expected, int actual) {
        return Math.abs(Color.red(expected) - Color.red(actual)) <= 16
                && Math.abs(Color.green(expected) - Color.green(actual)) <= 16
                && Math.abs(Color.blue(expected) - Color.blue(actual)) <= 16;
    }
}
