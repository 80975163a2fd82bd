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
    private CallRoutes calls;
    private String cy;
    private String ann;

    /** Dr Cy, a dietician at 30 mCash a minute, online; Ann, a patient with 100 mCash. */
    @Before
    public void setUp() throws Exception {
        TestSupport.resetSingletons();
        backend = new Backend().start();
        System.setProperty("alnoro.backend", backend.url());
        ConsultantRoutes admin = ConsultantRoutes.of(backend);
        int city = admin.addCity("Singapore");
        cy = backend.createUser("Dr Cy", "cy@example.com", "secret1", "2").get("id").getAsString();
        admin.makeConsultant(cy, admin.addConsultantType("Dietician"), "30", city, "Twenty years", "English");
        calls = CallRoutes.of(backend);
        calls.setAvailability(cy, "1");
        JsonObject patient = backend.createUser("Ann Lee", "ann@example.com", "secret1", "3");
        ann = patient.get("id").getAsString();
        calls.setWallet(ann, 100);
        UserPreferences.getInstance(RuntimeEnvironment.getApplication()).saveUserProfile(
                new Gson().fromJson(patient, com.alnoro.api.response.UserProfileResponse.UserProfile.class));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    static void until(Activity activity, Callable<Boolean> condition) throws Exception {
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
        ShadowDialog.getLatestDialog().findViewById(R.id.ivClose).performClick();
        until(main, () -> ((RecyclerView) main.findViewById(R.id.rvConsultantsCategory)).getChildCount() > 0);
        ((RecyclerView) main.findViewById(R.id.rvConsultantsCategory)).getChildAt(0).performClick();
        until(main, () -> main.findViewById(R.id.rvConsultants) != null && ((RecyclerView) main.findViewById(R.id.rvConsultants)).getChildCount() > 0);
        ((RecyclerView) main.findViewById(R.id.rvConsultants)).getChildAt(0).findViewById(R.id.llCall).performClick();
        return main;
    }

    /** The app's answer to "share records?": Yes (btnSubmit) or No (btnCancel). */
    private void share(MainActivity main, int button) throws Exception {
        until(main, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(button) != null
                && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        until(main, () -> calls.pushesTo(cy).size() > 0);
    }

    /** The push service hands a payload to the app's receiver. */
    static void deliver(String payload) {
        Robolectric.buildService(PushMessagingService.class, new Intent().putExtra("data", payload)).create().startCommand(0, 1);
    }

    /** The consultant's app answers the request, and its push reaches the patient. */
    private void answer(String accept) {
        ConsultantAcceptRequest request = new Gson().fromJson("{\"data\":{\"consultant_id\":\"" + cy + "\",\"user_id\":\"" + ann
                + "\",\"accept\":\"" + accept + "\",\"data_shared\":\"1\"}}", ConsultantAcceptRequest.class);
        RetrofitFactory.create(RuntimeEnvironment.getApplication()).createTrackerEncService(MainApi.class).consultantCallReady(request).blockingFirst();
        List<String> pushes = calls.pushesTo(ann);
        deliver(pushes.get(pushes.size() - 1));
    }

    /** The consultant's side of the room, joined as its app would. */
    static Room join(String token, String roomName) {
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

    @Test
    public void aPatientSharesRecordsTheConsultantAcceptsAndTheHungUpCallIsBilledAndRated() throws Exception {
        MainActivity main = callDrCy();
        share(main, R.id.btnSubmit);
        assertTrue(calls.pushesTo(cy).get(0).contains("\"type\":\"send-userdata-to-consultant\""));
        answer("1");
        Intent started = TestSupport.nextStarted(main, 2500);
        assertEquals(VideoCallActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("1", started.getStringExtra("EXTRA_DATA_SHARED"));

        Activity video = Robolectric.buildActivity(VideoCallActivity.class, started).setup().get();
        TestSupport.follow(video, 1000);
        join("cy-token", cy + "_" + ann);
        until(video, () -> video.findViewById(R.id.fabVideoCallCut).getVisibility() == View.VISIBLE);
        Thread.sleep(1100); // the call's times are the clock's seconds: a started minute is billed
        video.findViewById(R.id.fabVideoCallCut).performClick();
        Intent rating = TestSupport.nextStarted(video, 5000);
        assertEquals(RatingReviewActivity.class.getName(), rating.getComponent().getClassName());
        assertEquals("70.0", UserPreferences.getInstance(video).getWalletBalance());
        assertTrue(calls.pushesTo(cy).get(calls.pushesTo(cy).size() - 1).contains("\"type\":\"call-ended\""));

        Activity rate = Robolectric.buildActivity(RatingReviewActivity.class, rating).setup().get();
        ((RatingBar) rate.findViewById(R.id.ratingBar)).setRating(4);
        rate.findViewById(R.id.btnSubmit).performClick();
        until(rate, rate::isFinishing);
        assertTrue(rate.isFinishing());
    }
}
