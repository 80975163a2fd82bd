/*
 * Plays patient-to-consultant calls through the app from Ann's side, while Dr Cy's app is acted
 * out by calling his API routes directly. Dr Cy's pushes are read from CallRoutes and fed to the
 * app by hand through deliver or PayLoadActivity. Each test starts its own Backend, and signIn
 * switches the saved profile between Ann and Dr Cy. Video rooms and call screens are kept in the
 * rooms and videos lists so tearDown can close them before the backend stops. until polls the
 * looper, because answers from the backend and pushes arrive after the clicks that cause them.
 */
package com.alnoro.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alnoro.R;
import com.alnoro.TestSupport;
import com.alnoro.activity.MainActivity;
import com.alnoro.activity.RatingReviewActivity;
import com.alnoro.activity.SplashActivity;
import com.alnoro.activity.VideoCallActivity;
import com.alnoro.api.RetrofitFactory;
import com.alnoro.api.request.ConsultantAcceptRequest;
import com.alnoro.api.service.MainApi;
import com.alnoro.backend.Backend;
import com.alnoro.backend.CallRoutes;
import com.alnoro.backend.ConsultantRoutes;
import com.alnoro.receiver.PushMessagingService;
import com.alnoro.utils.UserPreferences;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.twilio.video.ConnectOptions;
import com.twilio.video.RemoteParticipant;
import com.twilio.video.Room;
import com.twilio.video.TwilioException;
import com.twilio.video.Video;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.Callable;

/** Calls from the patient's side: the consultant's app is played through its calls, its pushes and its room. */
@RunWith(RobolectricTestRunner.class)
public class CallsTest {
    private Backend backend;
    /**
     * CallRoutes holds the call state of this test's backend, such as availability, wallets and
     * the pushes sent to each user id.
     */
    private CallRoutes calls;
    private String cy;
    private String ann;
    /**
     * The profiles are kept so a test can sign in as either side after setUp has signed Ann in.
     */
    private JsonObject annProfile;
    private JsonObject cyProfile;
    /** What a test leaves in the process's rooms: the other side's rooms and the call screens. */
    private final List<Room> rooms = new java.util.ArrayList<>();
    /**
     * The controllers are kept, not just the activities, because tearDown has to take each call
     * screen through pause, stop and destroy.
     */
    private final List<org.robolectric.android.controller.ActivityController<VideoCallActivity>> videos = new java.util.ArrayList<>();

    /** Dr Cy, a dietician at 30 mCash a minute, online; Ann, a patient with 100 mCash. */
    @Before
    public void setUp() throws Exception {
        TestSupport.resetSingletons();
        backend = new Backend().start();
        System.setProperty("alnoro.backend", backend.url());
        ConsultantRoutes admin = ConsultantRoutes.of(backend);
        cyProfile = backend.createUser("Dr Cy", "cy@example.com", "secret1", "2");
        cyProfile.addProperty("is_consultant", "1");
        cy = cyProfile.get("id").getAsString();
        // The third argument, "30", is Dr Cy's rate of 30 mCash a minute.
        admin.makeConsultant(cy, 1, "30", 1, "Twenty years", "English"); // the catalogue's Dietician in Singapore
        calls = CallRoutes.of(backend);
        calls.setAvailability(cy, "1");
        annProfile = backend.createUser("Ann Lee", "ann@example.com", "secret1", "3");
        ann = annProfile.get("id").getAsString();
        // Ann starts with 100 mCash. One billed minute at 30 leaves "70.0".
        calls.setWallet(ann, 100);
        signIn(annProfile);
        // Camera and microphone permissions are granted before any call screen is built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    @After
    public void tearDown() throws Exception {
        // Both rooms and call screens are closed while the backend is still up. The follow on a
        // throwaway Activity lets their pending work run before the backend stops.
        for (Room room : rooms) {
            room.disconnect();
        }
        for (org.robolectric.android.controller.ActivityController<VideoCallActivity> video : videos) {
            video.pause().stop().destroy();
        }
        TestSupport.follow(new Activity(), 100);
        backend.stop();
    }

    /**
     * This replaces the whole saved profile, which is how a test switches between Ann and Dr Cy
     * inside one process.
     */
    private static void signIn(JsonObject profile) {
        UserPreferences.getInstance(RuntimeEnvironment.getApplication()).saveUserProfile(
                new Gson().fromJson(profile, com.alnoro.api.response.UserProfileResponse.UserProfile.class));
    }

    private static MainApi api() {
        return RetrofitFactory.create(RuntimeEnvironment.getApplication()).createTrackerEncService(MainApi.class);
    }

    /** Ann's app asks for Dr Cy (send_data "0", then "1" or "2"), as ConsultantFragment does. */
    private void request(String sendData) {
        // The request is built from JSON in the app's "data" wrapper with both ids, and
        // blockingFirst waits for the backend's answer.
        api().requestConsultant(new Gson().fromJson("{\"data\":{\"consultant_id\":\"" + cy + "\",\"user_id\":\"" + ann
                + "\",\"send_data\":\"" + sendData + "\"}}", com.alnoro.api.request.SendDataRequest.class)).blockingFirst();
    }

    /** Ann's app bills the ended call as VideoCallActivity does. */
    private void bill(String price) {
        // Every bill describes the same 90-second call on the same day. Only the price changes.
        api().rateCall(new Gson().fromJson("{\"data\":{\"consultant_id\":\"" + cy + "\",\"user_id\":\"" + ann + "\",\"app_type\":\"1\",\"start_time\":"
                + "\"2026-12-15 10:00:00\",\"end_time\":\"2026-12-15 10:01:30\",\"duration\":\"00:01:30\",\"data_shared\":\"2\",\"price\":\"" + price + "\"}}",
                com.alnoro.api.request.AppointmentRequest.class)).blockingFirst();
    }

    /**
     * Returns the newest push to that user. With none recorded, get(-1) throws
     * IndexOutOfBoundsException.
     */
    private String lastPushTo(String userId) {
        List<String> pushes = calls.pushesTo(userId);
        return pushes.get(pushes.size() - 1);
    }

    private VideoCallActivity video(Intent started) {
        // The intent captured from the app is used as is, so extras such as EXTRA_DATA_SHARED
        // reach the screen.
        videos.add(Robolectric.buildActivity(VideoCallActivity.class, started).setup());
        return videos.get(videos.size() - 1).get();
    }

    static void until(Activity activity, Callable<Boolean> condition) throws Exception {
        // The condition is checked before each 100 ms step. Polling stops after 250 steps, about
        // 25 s, without failing, so callers assert afterwards.
        for (int wait = 0; wait < 250 && !condition.call(); wait++) {
            TestSupport.follow(activity, 100);
        }
    }

    /** Splash, the consultant tab, the dieticians, then the call button on Dr Cy's row. */
    private MainActivity callDrCy() throws Exception {
        MainActivity main = (MainActivity) TestSupport.follow(Robolectric.buildActivity(SplashActivity.class).setup().get(), 3500);
        android.support.design.widget.TabLayout tabs = main.findViewById(R.id.bottomTabMenu);
        ((android.view.ViewGroup) tabs.getChildAt(0)).getChildAt(1).performClick();
        TestSupport.follow(main, 1000);
        // The consultant tab opens a dialog first, which is closed before the category list is
        // used.
        ShadowDialog.getLatestDialog().findViewById(R.id.ivClose).performClick();
        until(main, () -> ((RecyclerView) main.findViewById(R.id.rvConsultantsCategory)).getChildCount() > 0);
        ((RecyclerView) main.findViewById(R.id.rvConsultantsCategory)).getChildAt(0).performClick();
        until(main, () -> main.findViewById(R.id.rvConsultants) != null && ((RecyclerView) main.findViewById(R.id.rvConsultants)).getChildCount() > 0);
        ((RecyclerView) main.findViewById(R.id.rvConsultants)).getChildAt(0).findViewById(R.id.llCall).performClick();
        return main;
    }

    /** The app's answer to "share records?": Yes (btnSubmit) or No (btnCancel). */
    private void share(MainActivity main, int button) throws Exception {
        // The dialog is waited for until it shows the given button, then that button is clicked.
        // The wait then lasts until Dr Cy has received at least one push.
        until(main, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(button) != null
                && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        until(main, () -> calls.pushesTo(cy).size() > 0);
    }

    /** The push service hands a payload to the app's receiver. */
    static void deliver(String payload) {
        // The payload is passed in the intent's "data" extra and the service runs one start
        // command, as a push would reach it.
        Robolectric.buildService(PushMessagingService.class, new Intent().putExtra("data", payload)).create().startCommand(0, 1);
    }

    /** The consultant's app answers the request, and its push reaches the patient. */
    private void answer(String accept) {
        ConsultantAcceptRequest request = new Gson().fromJson("{\"data\":{\"consultant_id\":\"" + cy + "\",\"user_id\":\"" + ann
                + "\",\"accept\":\"" + accept + "\",\"data_shared\":\"1\"}}", ConsultantAcceptRequest.class);
        // The acceptance call makes the backend push to Ann, and that newest push is then handed
        // to her app.
        api().consultantCallReady(request).blockingFirst();
        deliver(lastPushTo(ann));
    }

    /** The consultant's side of the room, joined as its app would. */
    static Room join(String token, String roomName) {
        // The listener ignores every event: the test only needs Dr Cy to be present in the room.
        return Video.connect(RuntimeEnvironment.getApplication(), new ConnectOptions.Builder(token).roomName(roomName).build(), new Room.Listener() {
            public void onConnected(Room room) { }
            public void onConnectFailure(Room room, TwilioException e) { }
            public void onDisconnected(Room room, TwilioException e) { }
            public void onParticipantConnected(Room room, RemoteParticipant participant) { }
            public void onParticipantDisconnected(Room room, RemoteParticipant participant) { }
            public void onRecordingStarted(Room room) { }
            public void onRecordingStopped(Room room) { }
        });
    }

    /** Ann calls Dr Cy sharing her records, he accepts and joins: the connected call on her side. */
    private Activity connectedCall() throws Exception {
        MainActivity main = callDrCy();
        share(main, R.id.btnSubmit);
        // Because records were shared, Dr Cy's first push has the "send-userdata-to-consultant"
        // type.
        assertTrue(calls.pushesTo(cy).get(0).contains("\"type\":\"send-userdata-to-consultant\""));
        answer("1");
        // Accepting with "1" starts VideoCallActivity with data sharing "1".
        Intent started = TestSupport.nextStarted(main, 2500);
        assertEquals(VideoCallActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("1", started.getStringExtra("EXTRA_DATA_SHARED"));
        Activity video = video(started);
        TestSupport.follow(video, 1000);
        // Dr Cy joins the room named "<cy>_<ann>". The test then waits for the hang-up button to
        // show, which marks the call as connected.
        rooms.add(join("cy-token", cy + "_" + ann));
        until(video, () -> video.findViewById(R.id.fabVideoCallCut).getVisibility() == View.VISIBLE);
        return video;
    }

    @Test
    public void aPatientSharesRecordsTheConsultantAcceptsAndTheHungUpCallIsBilledAndRated() throws Exception {
        Activity video = connectedCall();
        Thread.sleep(1100); // the call's times are the clock's seconds: a started minute is billed
        // Hanging up bills one started minute at 30 from Ann's 100, leaving 70.0. It also pushes
        // "call-ended" to Dr Cy and opens the rating screen.
        video.findViewById(R.id.fabVideoCallCut).performClick();
        Intent rating = TestSupport.nextStarted(video, 5000);
        assertEquals(RatingReviewActivity.class.getName(), rating.getComponent().getClassName());
        assertEquals("70.0", UserPreferences.getInstance(video).getWalletBalance());
        assertTrue(calls.pushesTo(cy).get(calls.pushesTo(cy).size() - 1).contains("\"type\":\"call-ended\""));

        // A rating of 4 is submitted, and the test waits for the rating screen to finish.
        Activity rate = Robolectric.buildActivity(RatingReviewActivity.class, rating).setup().get();
        ((RatingBar) rate.findViewById(R.id.ratingBar)).setRating(4);
        rate.findViewById(R.id.btnSubmit).performClick();
        until(rate, rate::isFinishing);
        assertTrue(rate.isFinishing());
    }

    @Test
    public void aConsultantAcceptsALiveRequestTakesTheCallAndWritesANoteTheBilledCallShowsInTheHistory() throws Exception {
        // An earlier call is requested with "2", billed 30 and given a note with call id "1", so
        // Dr Cy's history already holds one call with a note.
        request("2"); // an earlier call with Ann, with a note
        bill("30.0");
        RetrofitFactory.create(RuntimeEnvironment.getApplication()).createTrackerEncService(com.alnoro.api.service.DoctorApi.class).addUserNote(new Gson().fromJson(
                "{\"data\":{\"consultant_id\":\"" + cy + "\",\"user_id\":\"" + ann + "\",\"call_id\":\"1\",\"user_note\":\"Eat less salt\"}}",
                com.alnoro.api.request.CallNoteRequest.class)).blockingFirst();
        signIn(cyProfile);
        // Signed in as Dr Cy, the splash routes to the doctor home, which shows him as "Online"
        // because setUp made him available.
        Activity home = TestSupport.follow(Robolectric.buildActivity(SplashActivity.class).setup().get(), 3500);
        assertEquals(com.alnoro.activity.MainActivityDoctor.class, home.getClass());
        assertEquals("Online", ((TextView) home.findViewById(R.id.tvAvailabilityStatus)).getText().toString());
        RecyclerView history = home.findViewById(R.id.rvCallHistory);
        until(home, () -> history.getChildCount() > 0);
        history.getChildAt(0).performClick(); // he reads the earlier note, and closes it
        TestSupport.follow(home, 100);
        assertEquals("Eat less salt", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.edPrescription)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.btnCancel).performClick();
        // A live request is sent in the app's order, "0" and then "2". The newest push is handed
        // to Dr Cy's app, and its dialog's submit accepts the call.
        request("0");
        request("2");
        deliver(lastPushTo(cy));
        TestSupport.follow(home, 300);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSubmit).performClick();
        Intent started = TestSupport.nextStarted(home, 5000);
        assertEquals(VideoCallActivity.class.getName(), started.getComponent().getClassName());

        Activity video = video(started);
        TestSupport.follow(video, 1000);
        rooms.add(join("ann-token", cy + "_" + ann));
        // The duration label leaves "00:00:00" once the call has started counting.
        until(video, () -> !"00:00:00".equals(((TextView) video.findViewById(R.id.tvTimeDuration)).getText().toString()));
        // After billing, Dr Cy's newest push is delivered to his app, and his call screen
        // finishes.
        bill("60.0");
        deliver(lastPushTo(cy));
        TestSupport.follow(video, 300);
        assertTrue(video.isFinishing());

        // The history gains the new call, the last-call label names Ann and a dialog for a note is
        // shown.
        until(home, () -> history.getAdapter().getItemCount() > 1);
        assertEquals("Last call: Ann Lee", ((TextView) home.findViewById(R.id.tvLastCall)).getText().toString());
        ((android.widget.EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edPrescription)).setText("Drink more water");
        // Sending the note pushes "note-to-user" to Ann and marks the new call's row with the edit
        // icon.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSend).performClick();
        until(home, () -> lastPushTo(ann).contains("note-to-user"));
        TestSupport.follow(home, 300);
        assertTrue(lastPushTo(ann).contains("\"type\":\"note-to-user\""));
        until(home, () -> history.getChildAt(0).findViewById(R.id.ivEditFeedback).getVisibility() == View.VISIBLE);
        assertEquals("the new call has the note", View.VISIBLE, history.getChildAt(0).findViewById(R.id.ivEditFeedback).getVisibility());
        // The earlier call is at position 1. Its row is scrolled into view before its holder is
        // clicked, and it still shows the first note.
        history.scrollToPosition(1); // the earlier call keeps its note
        TestSupport.follow(home, 100);
        history.findViewHolderForAdapterPosition(1).itemView.performClick();
        TestSupport.follow(home, 100);
        assertEquals("Eat less salt", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.edPrescription)).getText().toString());
    }

    @Test
    public void aNotePushOpensThePatientsCallHistoryOnThatNote() throws Exception {
        request("2");
        bill("30.0");
        RetrofitFactory.create(RuntimeEnvironment.getApplication()).createTrackerEncService(com.alnoro.api.service.DoctorApi.class).addUserNote(new Gson().fromJson(
                "{\"data\":{\"consultant_id\":\"" + cy + "\",\"user_id\":\"" + ann + "\",\"call_id\":\"1\",\"user_note\":\"Drink more water\"}}",
                com.alnoro.api.request.CallNoteRequest.class)).blockingFirst();
        TestSupport.follow(Robolectric.buildActivity(SplashActivity.class).setup().get(), 3500);
        // PayLoadActivity is opened with Ann's last push, which is the note push. It lands on
        // MainActivity, which shows the note in a dialog and the call rate of the billed call.
        Activity main = TestSupport.follow(Robolectric.buildActivity(com.alnoro.activity.PayLoadActivity.class,
                new Intent().putExtra("data", lastPushTo(ann))).setup().get(), 300);
        assertEquals(MainActivity.class, main.getClass());
        until(main, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tvMessage) != null);
        assertEquals("Drink more water", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvMessage)).getText().toString());
        assertEquals("Call rate: 30.0", ((TextView) main.findViewById(R.id.tvCallRate)).getText().toString());

        // The pushed dialog is kept so the test can show that tapping the history row opens a new
        // dialog with the same note.
        android.app.Dialog pushed = ShadowDialog.getLatestDialog();
        TestSupport.tap(((RecyclerView) main.findViewById(R.id.rvCallHistory)).getChildAt(0).findViewById(R.id.tvCallFrom));
        assertTrue(ShadowDialog.getLatestDialog() != pushed);
        assertEquals("Drink more water", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvMessage)).getText().toString());
    }

    @Test
    public void killedMidCallTheCallIsCutAndBilledFromTheSavedStart() throws Exception {
        Activity video = connectedCall();
        Thread.sleep(1100);
        // Removing the task makes AppKillService schedule an alarm. That alarm's PendingIntent is
        // read back to get the CallCutService intent, which is then run by hand.
        com.alnoro.services.AppKillService service = Robolectric.buildService(com.alnoro.services.AppKillService.class).create().get();
        service.onTaskRemoved(null);
        android.app.PendingIntent alarm = shadowOf((android.app.AlarmManager) video.getSystemService(android.content.Context.ALARM_SERVICE))
                .getNextScheduledAlarm().operation;
        Intent cut = shadowOf(alarm).getSavedIntent();
        assertEquals(com.alnoro.services.CallCutService.class.getName(), cut.getComponent().getClassName());
        Robolectric.buildService(com.alnoro.services.CallCutService.class, cut).create().startCommand(0, 1);
        // The first push to Dr Cy was the shared-data request. The cut adds "call-rejected" and
        // then "call-ended", making three.
        until(video, () -> calls.pushesTo(cy).size() == 3);
        assertTrue(calls.pushesTo(cy).get(1).contains("\"type\":\"call-rejected\""));
        assertTrue(calls.pushesTo(cy).get(2).contains("\"type\":\"call-ended\""));
        // Ann's first history entry was billed 30.0, one started minute counted from the call's
        // saved start.
        JsonObject history = api().getCallHistory(new Gson().fromJson("{\"data\":{\"user_id\":\"" + ann + "\",\"page\":\"1\"}}",
                com.alnoro.api.request.PageRequest.class)).blockingFirst();
        assertEquals("30.0", history.getAsJsonObject("data").getAsJsonArray("call_list").get(0).getAsJsonObject().get("mcash").getAsString());
    }

    @Test
    public void aRejectedAnUnansweredAndAnUnaffordableCall() throws Exception {
        MainActivity main = callDrCy();
        share(main, R.id.btnCancel);
        // Declining to share records sends the "user-call-to-consultant" type instead of the
        // shared-data one.
        assertTrue(calls.pushesTo(cy).get(0).contains("\"type\":\"user-call-to-consultant\""));
        // A refusal ("0") shows the can't-take-your-call message, which is dismissed before the
        // next call.
        answer("0");
        TestSupport.follow(main, 300);
        assertEquals("The consultant can't take your call now", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvMessage)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSubmit).performClick();
        TestSupport.follow(main, 300);

        ((RecyclerView) main.findViewById(R.id.rvConsultants)).getChildAt(0).findViewById(R.id.llCall).performClick();
        share(main, R.id.btnCancel);
        // Waiting 30500 ms runs past the request's 30 s limit. The app then sends Dr Cy a third
        // push, "call-rejected", and shows the not-answered message.
        TestSupport.follow(main, 30500);
        until(main, () -> calls.pushesTo(cy).size() == 3);
        assertTrue(calls.pushesTo(cy).get(2).contains("\"type\":\"call-rejected\""));
        until(main, () -> main.getString(R.string.str_call_not_answered_message).equals(
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvMessage)).getText().toString()));
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSubmit).performClick();
        TestSupport.follow(main, 300);

        // After an EventMeasurement of 20 is posted on the default EventBus, the call button
        // starts PlanPurchaseActivity instead of a call.
        org.greenrobot.eventbus.EventBus.getDefault().post(new com.alnoro.event.EventMeasurement(20));
        ((RecyclerView) main.findViewById(R.id.rvConsultants)).getChildAt(0).findViewById(R.id.llCall).performClick();
        assertEquals(com.alnoro.activity.PlanPurchaseActivity.class.getName(), TestSupport.nextStarted(main, 300).getComponent().getClassName());
    }

    @Test
    public void aRequestPushedOver30sAgoIsExpiredAndTheToggleTakesTheConsultantOffline() throws Exception {
        signIn(cyProfile);
        TestSupport.follow(Robolectric.buildActivity(SplashActivity.class).setup().get(), 3500);
        request("2");
        java.text.SimpleDateFormat gmt = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.US);
        gmt.setTimeZone(java.util.TimeZone.getTimeZone("GMT"));
        // The push's "time" is rewritten to 31 s ago in GMT, in the same "yyyy-MM-dd HH:mm:ss"
        // form, so Dr Cy's app treats the request as expired.
        String late = lastPushTo(cy).replaceAll("\"time\":\"[^\"]*\"", "\"time\":\"" + gmt.format(new java.util.Date(System.currentTimeMillis() - 31000)) + "\"");
        Activity home = TestSupport.follow(Robolectric.buildActivity(com.alnoro.activity.PayLoadActivity.class, new Intent().putExtra("data", late)).setup().get(), 500);
        assertEquals(com.alnoro.activity.MainActivityDoctor.class, home.getClass());
        assertEquals("User cancelled the call.", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvMessage)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSubmit).performClick();
        TestSupport.follow(home, 300);

        // Tapping the availability row and confirming turns Dr Cy "Offline". A new request to him
        // is then refused with status "0".
        home.findViewById(R.id.llAvailabilityStatus).performClick();
        TestSupport.follow(home, 300);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSubmit).performClick();
        until(home, () -> "Offline".equals(((TextView) home.findViewById(R.id.tvAvailabilityStatus)).getText().toString()));
        assertEquals("0", api().requestConsultant(new Gson().fromJson("{\"data\":{\"consultant_id\":\"" + cy + "\",\"user_id\":\"" + ann
                + "\",\"send_data\":\"0\"}}", com.alnoro.api.request.SendDataRequest.class)).blockingFirst().get("status").getAsString());
    }
}
