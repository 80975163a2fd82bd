/*
 * Runs the patient's dashboard under Robolectric against a local Backend that each test starts and
 * stops. Readings and family members are seeded through the app's own MainApi before the dashboard
 * is opened. store and addMember write through that API and block until the backend answers.
 * dashboard then starts the app and takes the HomeInnerNewFragment in the home container. Tests
 * check view text, visibility, spinner items, a donut's paint colour and the intents started, and
 * sleepPrompt restarts the app with a changed birth date to read the sleep dialog.
 */
package com.alnoro.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.alnoro.R;
import com.alnoro.TestSupport;
import com.alnoro.activity.AddUserActivity;
import com.alnoro.activity.MainActivity;
import com.alnoro.activity.ProfileActivity;
import com.alnoro.activity.UserReadingActivity;
import com.alnoro.api.RetrofitFactory;
import com.alnoro.api.request.device.DeviceData;
import com.alnoro.api.request.device.DeviceReadingRequest;
import com.alnoro.api.response.FamilyUser;
import com.alnoro.api.response.UserProfileResponse;
import com.alnoro.api.service.MainApi;
import com.alnoro.backend.Backend;
import com.alnoro.crypto.AesCrypto;
import com.alnoro.utils.UserPreferences;
import com.alnoro.view.DonutProgress;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/** The patient's dashboard from the app's start, on readings and a family member stored through the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {
    private Backend backend;
    private MainApi api;
    private String userId;

    @Before
    public void setUp() throws Exception {
        // Singletons are cleared first so state held by them in an earlier test cannot leak into
        // this one's sign-in.
        TestSupport.resetSingletons();
        backend = new Backend().start();
        // The property must be set before signIn and before RetrofitFactory builds the API, so
        // both reach this test's backend.
        System.setProperty("alnoro.backend", backend.url());
        TestSupport.signIn(backend, "Ann Lee", "ann@example.com", "3");
        // store and addMember seed through this client, which comes from the same RetrofitFactory
        // the app uses.
        api = RetrofitFactory.create(RuntimeEnvironment.getApplication()).createTrackerEncService(MainApi.class);
        // Kept as a string because the request builder and the JSON in addMember take the id as
        // text.
        userId = String.valueOf(UserPreferences.getInstance(RuntimeEnvironment.getApplication()).getUserId());
    }

    @After
    public void tearDown() {
        // Each test starts its own Backend, and JUnit runs this even when the test fails, so none
        // is left running.
        backend.stop();
    }

    /**
     * memberId "" writes the reading for the signed-in patient herself, who is spinner item 0 with
     * member id 0. Every reading gets the same fixed reading time and is marked manual.
     * blockingFirst waits for the reply, so the row exists before the dashboard loads.
     */
    private void store(String memberId, String deviceId, DeviceData data) {
        api.insertUserDeviceData(new DeviceReadingRequest.Builder().withUserId(userId).withUserFamilyId(memberId)
                .withDeviceId(deviceId).withReadingTime("01-Mar-2026 10:00").withIsManual("1").withDeviceData(data).build()).blockingFirst();
    }

    /**
     * ownerId decides whose family the member joins. The JSON is encrypted with AesCrypto and sent
     * as a multipart body, with null as the first argument.
     */
    private void addMember(String ownerId, String name) {
        String json = "{\"user_id\":\"" + ownerId + "\",\"name\":\"" + name + "\",\"dob\":\"1-Feb-2010\",\"height\":\"150\"}";
        api.insertUserFamilyDetail(null, RequestBody.create(MediaType.parse("multipart/form-data"), AesCrypto.getInstance().encrypt(json))).blockingFirst();
    }

    private static DeviceData pressure(String sys, String dia) {
        return new DeviceData.Builder().withSystolicPressure(sys).withDiastolicPressure(dia).withPulse("70").build();
    }

    private static DeviceData weight(String kg, String bmi) {
        return new DeviceData.Builder().withBmiWeight(kg).withBmi(bmi).build();
    }

    private HomeInnerNewFragment dashboard() throws Exception {
        MainActivity main = (MainActivity) TestSupport.start();
        return (HomeInnerNewFragment) TestSupport.shown(main, R.id.homeContainer);
    }

    private static String text(HomeInnerNewFragment f, int id) {
        return ((TextView) f.getView().findViewById(id)).getText().toString();
    }

    /**
     * Reads DonutProgress's private finishedPaint field by reflection and returns that Paint's
     * colour, which the tests compare with the app's chart colour resources.
     */
    private static int colour(HomeInnerNewFragment f, int id) throws Exception {
        Field paint = DonutProgress.class.getDeclaredField("finishedPaint");
        paint.setAccessible(true);
        return ((Paint) paint.get(f.getView().findViewById(id))).getColor();
    }

    @Test
    public void theDashboardShowsEachMembersLatestReadingsAndOpensTheirTrendsAndScreens() throws Exception {
        // Max Tan is created first under another user, so Kim Lee is the second member created.
        // The test expects her id to be 101 and only Ann's own member to follow Ann in the
        // spinner.
        addMember(backend.createUser("Bo Tan", "bo@example.com", "secret1", "3").get("id").getAsString(), "Max Tan");
        addMember(userId, "Kim Lee");
        // Both pressures share one reading time, and the dashboard is expected to show the one
        // stored second, 150/95, in the critical colour. The weight goes only to member 101, so
        // Ann's weight card shows its no-reading note.
        store("", "1", pressure("118", "76"));
        store("", "1", pressure("150", "95"));
        store("101", "5", weight("60", "24.0"));

        HomeInnerNewFragment home = dashboard();
        Spinner users = home.getView().findViewById(R.id.spnUser);
        assertEquals("Ann Lee", ((FamilyUser) users.getItemAtPosition(0)).getName());
        assertEquals(0, ((FamilyUser) users.getItemAtPosition(0)).getMemberId());
        assertEquals("Kim Lee", ((FamilyUser) users.getItemAtPosition(1)).getName());
        assertEquals("150", text(home, R.id.tvSysReading));
        assertEquals(ContextCompat.getColor(home.getContext(), R.color.colorChartCriticalLight), colour(home, R.id.donutProgressBarBP));
        assertEquals(View.VISIBLE, home.getView().findViewById(R.id.llNoWeightReadingNote).getVisibility());
        assertEquals(View.VISIBLE, home.getView().findViewById(R.id.rvPromo).getVisibility());
        // Loading the dashboard is expected to leave a wallet balance of "0.0" in preferences.
        assertEquals("0.0", UserPreferences.getInstance(home.getContext()).getWalletBalance());

        // Selecting Kim Lee reloads the cards for member 101. Her BMI 24.0 shows in the normal
        // colour, and with no pressure stored for her the pressure card shows its note.
        users.setSelection(1);
        // The returned activity is the host whose started intents and results the rest of the test
        // checks.
        Activity main = TestSupport.follow(home.getActivity(), 1000);
        assertEquals("24.0", text(home, R.id.tvBMIReading));
        assertEquals(ContextCompat.getColor(home.getContext(), R.color.colorChartNormalLight), colour(home, R.id.donutProgressBarWeight));
        assertEquals(View.VISIBLE, home.getView().findViewById(R.id.llNoBPReadingNote).getVisibility());

        home.getView().findViewById(R.id.llTrendWeight).performClick();
        // The weight trend opens for the selected member, with her id 101 passed as DATA.
        Intent trend = shadowOf(main).getNextStartedActivity();
        assertEquals(UserReadingActivity.class.getName(), trend.getComponent().getClassName());
        assertEquals("Weight and BMI", trend.getStringExtra("DEVICETYPE"));
        assertEquals(101, trend.getIntExtra("DATA", -1));
        // The spinner is moved back to Ann before the result arrives. Position 1 afterwards shows
        // that the returned DATA id, not the earlier selection, picks the member.
        users.setSelection(0);
        TestSupport.follow(main, 500);
        shadowOf(main).receiveResult(trend, Activity.RESULT_OK, new Intent().putExtra("DATA", 101));
        TestSupport.follow(main, 500);
        assertEquals(1, users.getSelectedItemPosition());

        // ivAddUser opens AddUserActivity, and the profile menu item opens ProfileActivity.
        home.getView().findViewById(R.id.ivAddUser).performClick();
        assertEquals(AddUserActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        users.setSelection(0);
        TestSupport.follow(main, 500);
        home.onOptionsItemSelected(new RoboMenuItem(R.id.action_view_profile));
        assertEquals(ProfileActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theGlucoseDonutIsColouredInALocaleWithADecimalComma() throws Exception {
        // Value 126 with indicator 10, which DeviceReadingsTest shows as Post meal. There 139.5 is
        // still borderline, so 126 is expected in the normal colour.
        store("", "2", new DeviceData.Builder().withHighBloodIndicator("126").withBloodPressureIndicator("10").build());
        // The old default is saved so the finally block restores it even if an assertion fails.
        // Locale.GERMANY writes decimals with a comma.
        Locale before = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY); // no language saved: the app keeps the system's
        try {
            HomeInnerNewFragment home = dashboard();
            assertEquals("126", text(home, R.id.tvBGMGReading));
            assertEquals(ContextCompat.getColor(home.getContext(), R.color.colorChartNormalLight), colour(home, R.id.donutProgressBarBG));
        } finally {
            Locale.setDefault(before);
        }
    }

    /**
     * Saves dob into the stored profile, opens the dashboard and returns the message of the first
     * support AlertDialog shown, or null when there is none. ShadowDialog.reset drops dialogs from
     * an earlier call in the same test, so only this start's dialogs are searched.
     */
    private String sleepPrompt(String dob) throws Exception {
        UserProfileResponse.UserProfile profile = UserPreferences.getInstance(RuntimeEnvironment.getApplication()).getUserProfile();
        profile.setDob(dob);
        UserPreferences.getInstance(RuntimeEnvironment.getApplication()).saveUserProfile(profile);
        ShadowDialog.reset();
        dashboard();
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof android.support.v7.app.AlertDialog) {
                return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
            }
        }
        return null;
    }

    @Test
    public void theSleepQuestionnaireIsOfferedOverFiftyWithAHighBmiOrBothPressuresHigh() throws Exception {
        // BMI 31 brings the prompt for the earlier birth date, which is over fifty, and none for
        // the later one.
        store("", "5", weight("95", "31.0"));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.msg_ans_5_risk_sleep), sleepPrompt("1-Jan-1960"));
        assertNull(sleepPrompt("1-Jan-1990"));

        // Readings pile up on the backend across calls, so BMI 28 becomes the latest weight. Then
        // only both pressures can raise the prompt: 130/78 does not, 130/85 does.
        store("", "5", weight("80", "28.0"));
        store("", "1", pressure("130", "78"));
        assertNull(sleepPrompt("1-Jan-1960"));
        store("", "1", pressure("130", "85"));
        assertNotEquals(null, sleepPrompt("1-Jan-1960"));
    }
}
