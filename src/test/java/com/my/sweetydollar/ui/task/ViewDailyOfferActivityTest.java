/*
 * Drives the offer screen end to end under Robolectric. Each test opens the activity with fixed
 * extras and points Api.url at a local MockWebServer. It then clicks buttons or calls
 * ResultCallback directly, and checks views, toasts, dialogs, preferences and the HTTP bodies
 * sent. Permission and picker steps are replayed by hand through shadows. Server replies reach the
 * main thread through a Handler, so the tests wait for them by idling the main looper in a loop.
 * Each test queues its answers in the order its submits happen.
 */
package com.my.sweetydollar.ui.task;

import static android.Manifest.permission.READ_MEDIA_IMAGES;
import static android.Manifest.permission.READ_MEDIA_VIDEO;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.appcompat.app.AlertDialog;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.karumi.dexter.DexterActivity;
import com.my.sweetydollar.R;
import com.techappinnovation.lib.req.Api;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowToneGenerator;

import java.io.ByteArrayInputStream;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class ViewDailyOfferActivityTest {
    /**
     * The rule starts the server before each test and shuts it down after. Responses are served in
     * the order they were queued.
     */
    @Rule
    public final MockWebServer server = new MockWebServer();
    private ViewDailyOfferActivity activity;

    /**
     * The token and Api.url are set only after setup(), so the tests rely on the screen reading
     * them when a submit happens, not when it is created. Every call opens a new activity and
     * replaces the activity field, so the helpers act on the newest screen.
     */
    private ViewDailyOfferActivity open(int approveType, int mediaType, String videoTut) {
        Intent intent = new Intent().putExtra("id", "7").putExtra("title", "Play Quiz").putExtra("coin", "50")
                .putExtra("desc", "<b>Finish</b> level 3").putExtra("url", "https://offers.test/7")
                .putExtra("approve_type", approveType).putExtra("media_type", mediaType).putExtra("video_tut", videoTut);
        activity = Robolectric.buildActivity(ViewDailyOfferActivity.class, intent).setup().get();
        // commit writes at once. "user" and "token" are the names User.tok reads.
        activity.getSharedPreferences("user", 0).edit().putString("token", "tok1").commit();
        Api.url = server.url("/").toString();
        return activity;
    }

    private void openSheet(int approveType, int mediaType) {
        open(approveType, mediaType, null).bind.submitProof.performClick();
    }

    private View sheetView(int id) {
        return ViewDailyOfferActivity.getUploadSheet(activity).findViewById(id);
    }

    private Uri picked(String name) {
        Uri uri = Uri.parse("content://picked/" + name);
        // A one-row cursor that returns the name for any column, so a display-name query on this
        // Uri returns it. The registered stream gives the five bytes of "proof" to copy.
        shadowOf(activity.getContentResolver()).setCursor(uri, new BaseCursor() {
            public int getColumnIndex(String column) { return 0; }
            public boolean moveToFirst() { return true; }
            public String getString(int column) { return name; }
            public void close() { }
        });
        shadowOf(activity.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream("proof".getBytes()));
        return uri;
    }

    private Intent attach(String permission, int button, String name) {
        // The test then expects the permission_not_granted toast before the permission is granted.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
        sheetView(button).performClick();
        // Dexter asks for permissions from its own DexterActivity, so the started intent is built
        // into that activity by hand to let the request happen.
        Activity dexter = Robolectric.buildActivity(DexterActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals(string(R.string.permission_not_granted), ShadowToast.getTextOfLatestToast());
        ShadowActivity.PermissionsRequest request = shadowOf(dexter).getLastRequestedPermission();
        // new int[1] holds a single 0, which equals PERMISSION_GRANTED, so this grants the one
        // requested permission.
        dexter.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[1]);
        // Runs the callbacks Dexter posted, so the picker has been started before it is read.
        shadowOf(getMainLooper()).idle();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Returns the picker intent so callers can check its MIME type.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(picked(name)));
        return picker;
    }

    /**
     * ProgressDialog extends android.app.AlertDialog, not the androidx class checked here, so a
     * loading dialog never ends this wait. An androidx dialog shown earlier ends it at once, which
     * is why callers check the title afterwards.
     */
    private static AlertDialog awaitDialog() throws InterruptedException {
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Polls up to 100 times at 50 ms, about five seconds in all. Each round idles the main
        // looper so Retrofit callbacks posted there are delivered. The test fails if the condition
        // is still false at the end.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private String string(int id) {
        return activity.getString(id);
    }

    private static String title(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString();
    }

    /**
     * Idles after the click so anything the click posted to the main thread has run before the
     * assertions.
     */
    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private boolean shown(int id) {
        return sheetView(id).getVisibility() == View.VISIBLE;
    }

    private void type(int id, String text) {
        ((EditText) sheetView(id)).setText(text);
    }

    private boolean sheetShowing() {
        return ViewDailyOfferActivity.getUploadSheet(activity).isShowing();
    }

    /**
     * The link has a trailing &t=4, and only the 11-character v value must be kept. The inset
     * check dispatches a 24-pixel status bar inset at the top and expects the root's top padding
     * to become 24.
     */
    @Test
    public void opensOfferWithTutorialAndInsets() {
        open(0, 0, "https://www.youtube.com/watch?v=dQw4w9WgXcQ&t=4");
        assertEquals("Play Quiz", activity.bind.tool.title.getText().toString());
        assertEquals("Play Quiz", activity.bind.tvTitle.getText().toString());
        assertEquals("50", activity.bind.coins.getText().toString());
        // The <b> tag must be applied rather than shown as text. trim allows for whitespace after
        // the text.
        assertEquals("Finish level 3", activity.bind.desc.getText().toString().trim());
        assertEquals(View.VISIBLE, activity.bind.lytTutorial.getVisibility());
        assertEquals("dQw4w9WgXcQ", activity.videoID);
        ViewCompat.dispatchApplyWindowInsets(activity.bind.getRoot(), new WindowInsetsCompat.Builder()
                .setInsets(WindowInsetsCompat.Type.statusBars(), Insets.of(0, 24, 0, 0)).build());
        assertEquals(24, activity.bind.getRoot().getPaddingTop());
    }

    @Test
    public void tutorialNeedsYoutubeIdAndExtrasAreRequired() {
        // A Vimeo link has no YouTube id, so the tutorial must be GONE. Opening with no extras at
        // all is expected to fail with NullPointerException.
        assertEquals(View.GONE, open(0, 0, "https://vimeo.com/12345").bind.lytTutorial.getVisibility());
        assertThrows(NullPointerException.class, () -> Robolectric.buildActivity(ViewDailyOfferActivity.class).setup());
    }

    @Test
    public void startOfferOpensLinkInBrowser() {
        open(0, 0, null).bind.startOffer.performClick();
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://offers.test/7", browser.getDataString());
    }

    @Test
    public void backRunsThroughAdAndCloses() {
        // BackAd.showBackAd calls its callback at once, so one click must finish the activity with
        // no idling.
        open(0, 0, null).bind.tool.back.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void proofSheetShowsAreaForOfferTypeAndCloses() {
        // Approve type 2 expects the secret-code area. Type 0 with media 0 expects the image area,
        // and type 1 with media 1 the video area. Each openSheet call builds a new activity.
        openSheet(2, 0);
        assertTrue(shown(R.id.lyt_secret_code));
        openSheet(0, 0);
        assertTrue(shown(R.id.lyt_upload_image));
        assertFalse(shown(R.id.lyt_secret_code));
        openSheet(1, 1);
        assertTrue(shown(R.id.lyt_upload_video));
        sheetView(R.id.close).performClick();
        assertFalse(sheetShowing());
    }

    @Test
    public void attachImageShowsThumbnail() {
        openSheet(0, 0);
        assertEquals("image/*", attach(READ_MEDIA_IMAGES, R.id.upload_image1, "shot.png").getType());
        assertTrue(shown(R.id.lyt_thumbnail));
    }

    @Test
    public void attachVideoShowsPreview() {
        openSheet(0, 1);
        assertEquals("video/*", attach(READ_MEDIA_VIDEO, R.id.upload_video, "clip.mp4").getType());
        assertTrue(shown(R.id.lyt_video));
    }

    @Test
    public void pickerResultsWithoutUsableFile() throws Exception {
        openSheet(0, 0);
        // A null Uri and a cancelled result must both leave the sheet unchanged.
        new ResultCallback(activity, 1).onActivityResult(null);
        new ResultCallback(activity, 3).onActivityResult(new ActivityResult(Activity.RESULT_CANCELED, null));
        assertFalse(shown(R.id.lyt_thumbnail));
        // A Uri with no cursor or stream registered must give the "Failed to read file" toast and
        // leave the proof unset, so submitting still asks for an image.
        new ResultCallback(activity, 1).onActivityResult(Uri.parse("content://nowhere/x.png"));
        assertEquals("Failed to read file", ShadowToast.getTextOfLatestToast());
        sheetView(R.id.submit).performClick();
        assertEquals(string(R.string.image_proof_required), title(awaitDialog()));
        // An OK result with data through action 3 must then accept the file.
        new ResultCallback(activity, 3).onActivityResult(
                new ActivityResult(Activity.RESULT_OK, new Intent().setData(picked("doc.png"))));
        assertTrue(shown(R.id.lyt_thumbnail));
    }

    @Test
    public void storagePermissionAnswerOpensPickerOrWarns() {
        open(0, 1, null);
        new ResultCallback(activity, 4).onActivityResult(false);
        assertEquals(string(R.string.storage_permission_needed), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        new ResultCallback(activity, 4).onActivityResult(true);
        assertEquals("video/*", shadowOf(activity).getNextStartedActivityForResult().intent.getType());
    }

    @Test
    public void wrongCodeKeepsSheetThenRightCodeCredits() throws Exception {
        // The first submit gets status 400. The second gets 202 with balance 150.
        server.enqueue(new MockResponse().setBody("{\"status\":\"400\",\"message\":\"Wrong secret code\"}"));
        server.enqueue(new MockResponse().setBody("{\"status\":\"202\",\"message\":\"Added\",\"balance\":\"150\"}"));
        openSheet(2, 0);
        // removeItem is static and keeps its value between tests, so it is reset before the check.
        DailyOfferActivity.removeItem = false;
        type(R.id.secret_code, "nope");
        sheetView(R.id.submit).performClick();
        AlertDialog dialog = awaitDialog();
        assertEquals(string(R.string.oops), title(dialog));
        assertEquals("Wrong secret code", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // After a rejected code, the sheet must stay open, the screen must stay open and no item
        // may be removed.
        press(dialog, AlertDialog.BUTTON_POSITIVE);
        assertTrue(sheetShowing());
        assertFalse(activity.isFinishing() || DailyOfferActivity.removeItem);
        // The spaces must be trimmed before sending, giving code=SWEET in the body.
        type(R.id.secret_code, " SWEET ");
        type(R.id.message, "done");
        sheetView(R.id.submit).performClick();
        assertEquals(string(R.string.congratulation), title(dialog = awaitDialog()));
        // The first request is the rejected one, so it is taken and dropped before the second body
        // is read.
        server.takeRequest();
        assertEquals("message=done&offer_id=7&code=SWEET&token=tok1", server.takeRequest().getBody().readUtf8());
        assertTrue(DailyOfferActivity.removeItem);
        // Status 202 must store balance 150 in the wallet preferences, play one tone and close the
        // sheet. The dialog's positive button then finishes the screen.
        assertEquals("150", activity.getSharedPreferences("wallet", 0).getString("balance", null));
        assertEquals(1, ShadowToneGenerator.getPlayedTones().size());
        assertFalse(sheetShowing());
        press(dialog, AlertDialog.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void imageProofSentForReview() throws Exception {
        // Status 201 must show the submitted dialog, play no tone and close the sheet.
        server.enqueue(new MockResponse().setBody("{\"status\":\"201\",\"message\":\"In review\"}"));
        openSheet(0, 0);
        new ResultCallback(activity, 1).onActivityResult(picked("shot.png"));
        sheetView(R.id.submit).performClick();
        assertEquals(string(R.string.offer_has_submitted), title(awaitDialog()));
        String body = server.takeRequest().getBody().readUtf8();
        // The multipart body must carry the file under the part name newimage, with the picked
        // display name and the token.
        assertTrue(body, body.contains("name=\"newimage\"; filename=\"shot.png\"") && body.contains("tok1"));
        assertTrue(ShadowToneGenerator.getPlayedTones().isEmpty());
        assertFalse(sheetShowing());
    }

    @Test
    public void missingProofCodeOrAnswer() throws Exception {
        openSheet(0, 0);
        // With no proof, image offers and video offers each expect their own required dialog. The
        // negative button must also close the sheet.
        sheetView(R.id.submit).performClick();
        assertEquals(string(R.string.image_proof_required), title(awaitDialog()));
        openSheet(1, 1);
        sheetView(R.id.submit).performClick();
        AlertDialog dialog = awaitDialog();
        assertEquals(string(R.string.video_proof_required), title(dialog));
        press(dialog, AlertDialog.BUTTON_NEGATIVE);
        assertFalse(sheetShowing());
        openSheet(2, 0);
        sheetView(R.id.submit).performClick();
        // A code offer with an empty code expects a toast rather than a dialog.
        assertEquals(string(R.string.enter_code), ShadowToast.getTextOfLatestToast());
        // Once the server is shut down, the next request fails, and the test expects this to show
        // the "Upload failed" toast.
        server.shutdown();
        type(R.id.secret_code, "SWEET");
        sheetView(R.id.submit).performClick();
        await(() -> "Upload failed".equals(ShadowToast.getTextOfLatestToast()));
    }
}
