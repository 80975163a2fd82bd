/*
 * Exercises the Connected apps screen under Robolectric against a Backend server started fresh for
 * each test. setUp publishes that server's URL, with a fitbit/ suffix for the second property,
 * signs any Google account out and signs an app user in. Google Fit cases load readings into
 * HistoryClient, answer the permission request through googleFit, then poll with waitFor until the
 * bar chart has data and compare the values that bars reads back. Fitbit cases register an account
 * and daily steps on the backend, and fitbit completes the sign-in the auth dialog started. Later
 * tests cover a sync answered after the screen is left, the spinner and radios, and the failure
 * messages.
 */
package com.alnoro.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Spinner;
import android.widget.TextView;

import com.alnoro.R;
import com.alnoro.TestSupport;
import com.alnoro.backend.Backend;
import com.alnoro.fitbit.FitbitAuthDialog;
import com.alnoro.utils.DateUtils;
import com.alnoro.utils.UserPreferences;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.SignInService;
import com.google.android.gms.fitness.HistoryClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

/** From the drawer's Connected apps: Google Fit and Fitbit steps drawn as a bar per day. */
@RunWith(RobolectricTestRunner.class)
public class ConnectedAppsTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        // Runs before the server starts and before sign-in, so both of those steps begin from
        // cleared shared state.
        TestSupport.resetSingletons();
        backend = new Backend().start();
        System.setProperty("alnoro.backend", backend.url());
        // Both properties name the same server, so Fitbit routes are served by the Backend started
        // above under its fitbit/ path.
        System.setProperty("alnoro.fitbit", backend.url() + "fitbit/");
        // Any Google account still signed in is signed out before the app user signs in below.
        GoogleSignIn.getClient(RuntimeEnvironment.getApplication(), GoogleSignInOptions.DEFAULT_SIGN_IN).signOut();
        TestSupport.signIn(backend, "Ann Lee", "ann@example.com", "3");
    }

    @After
    public void tearDown() {
        // Stopping the server here means every test gets a new one from setUp.
        backend.stop();
    }

    /** Millis of the day daysAgo before today at hour:minute. */
    private static long at(int daysAgo, int hour, int minute) {
        // Only day, hour and minute are set; seconds and milliseconds keep the current clock's
        // values. For example, at(1, 23, 50) is yesterday at 23:50 plus the current seconds, so it
        // still falls before midnight. DAY_OF_YEAR arithmetic rolls over month and year ends.
        Calendar time = Calendar.getInstance();
        time.add(Calendar.DAY_OF_YEAR, -daysAgo);
        time.set(Calendar.HOUR_OF_DAY, hour);
        time.set(Calendar.MINUTE, minute);
        return time.getTimeInMillis();
    }

    /**
     * Polls up to 50 times, advancing the activity by 100 between checks, then asserts once more,
     * so a condition that never turns true fails the test instead of hanging.
     */
    private static void waitFor(Activity main, Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 50 && !condition.call(); i++) {
            TestSupport.follow(main, 100);
        }
        assertTrue(condition.call());
    }

    /**
     * Reads only the first data set, so it expects exactly one series. getData() is null until
     * something is charted, which is why every caller waits for data first.
     */
    private static float[] bars(BarChart chart) {
        IBarDataSet set = chart.getData().getDataSetByIndex(0);
        float[] values = new float[set.getEntryCount()];
        for (int i = 0; i < values.length; i++) {
            values[i] = set.getEntryForIndex(i).getY();
        }
        return values;
    }

    /** Connected apps opened with Google Fit checked: it asks the permission; the answer given. */
    private static Activity googleFit(boolean allow) throws Exception {
        Activity main = ReminderTest.openFromDrawer("Connected apps");
        // The next activity started for a result must carry request code 1001, and the one after
        // it must not carry the same code again.
        ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(1001, asked.requestCode);
        ShadowActivity.IntentForResult again = shadowOf(main).getNextStartedActivityForResult();
        assertFalse("the permission is asked once", again != null && again.requestCode == 1001);
        // Allowing passes RESULT_OK with the account intent built by SignInService; refusing
        // passes RESULT_CANCELED with no data.
        shadowOf(main).receiveResult(asked.intent, allow ? Activity.RESULT_OK : Activity.RESULT_CANCELED,
                allow ? SignInService.allow(main, asked.intent, "ann@gmail.example") : null);
        TestSupport.follow(main, 200);
        return main;
    }

    /** Fitbit checked; the person signs in on the page the dialog's WebView loads, which then meets the redirect. */
    private static void fitbit(Activity main, String password) throws Exception {
        main.findViewById(R.id.radio_fitbit).performClick();
        TestSupport.follow(main, 100);
        WebView web = null;
        // Scans every shown dialog and keeps the WebView of the last showing FitbitAuthDialog: the
        // second child of the first child of its content view.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof FitbitAuthDialog && dialog.isShowing()) {
                web = (WebView) ((ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
            }
        }
        HttpURLConnection post = (HttpURLConnection) new URL(shadowOf(web).getLastLoadedUrl()).openConnection();
        // Redirects are switched off so the 302 and its Location header come back here rather than
        // being followed by the connection.
        post.setInstanceFollowRedirects(false);
        // Enabling output makes HttpURLConnection send a POST. The body is form-encoded, and the
        // password is URL-encoded so that symbols in it survive.
        post.setDoOutput(true);
        post.getOutputStream().write(("email=ann%40fitbit.example&password=" + URLEncoder.encode(password, "UTF-8")).getBytes("UTF-8"));
        assertEquals(302, post.getResponseCode());
        // The redirect is given to the dialog's WebViewClient, as a WebView would on navigation,
        // so the app reads the result from the redirect URL.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, post.getHeaderField("Location"));
        TestSupport.follow(main, 100);
    }

    @Test
    public void googleFitDrawsTwoWeeksOfStepsAsADayBarEachOnceAllowed() throws Exception {
        List<long[]> readings = new ArrayList<>();
        // Days run from 14 down to 1, so readings are added oldest first.
        for (int day = 14; day >= 1; day--) {
            readings.add(new long[]{at(day, 8, 0), 1000 + day});
            // the evening walk runs past midnight: it counts on the day it started
            readings.add(new long[]{at(day, 23, 50), 500});
        }
        HistoryClient.setRecordedSteps(readings);

        Activity main = googleFit(true);

        BarChart chart = main.findViewById(R.id.connectedDeviceBarChart);
        waitFor(main, () -> chart.getData() != null);
        // Bar i is the day 14 - i, totalling its morning reading of 1000 + day and its evening
        // 500. For example, bar 0 is 1000 + 14 + 500 = 1514 and bar 13 is 1501.
        float[] expected = new float[14];
        for (int i = 0; i < 14; i++) {
            expected[i] = 1500 + 14 - i;
        }
        assertTrue(Arrays.toString(bars(chart)), Arrays.equals(expected, bars(chart)));
    }

    @Test
    public void dayTotalsSumEachDaysReadingsKeepTheLastDayAndLabelOnlyItsBars() throws Exception {
        // Day 2 has 300 + 200 + 100 = 600. The reading at 00:00 belongs to day 1, so the bars are
        // {600, 50}.
        HistoryClient.setRecordedSteps(Arrays.asList(new long[]{at(2, 8, 0), 300}, new long[]{at(2, 12, 0), 200},
                new long[]{at(2, 23, 59), 100}, new long[]{at(1, 0, 0), 50}));

        Activity main = googleFit(true);

        BarChart chart = main.findViewById(R.id.connectedDeviceBarChart);
        waitFor(main, () -> chart.getData() != null);
        assertTrue(Arrays.toString(bars(chart)), Arrays.equals(new float[]{600, 50}, bars(chart)));
        XAxis axis = chart.getXAxis();
        // Index 1 is the last bar and is labelled with day 1's date; index 2 has no bar, so its
        // label must be empty.
        assertEquals(DateUtils.formatDate("dd-MMM-yyyy", at(1, 0, 0)), axis.getValueFormatter().getFormattedValue(1, axis));
        assertEquals("", axis.getValueFormatter().getFormattedValue(2, axis));
    }

    @Test
    public void fitbitSignsInKeepsTheTokenAndDrawsTheStepsSeries() throws Exception {
        backend.fitbit.account("ann@fitbit.example", "walk1");
        // Steps are 2000 + day, oldest first, so bar 0 is 2014 and bar 13 is 2001.
        for (int day = 14; day >= 1; day--) {
            backend.fitbit.steps("ann@fitbit.example", DateUtils.formatDate("yyyy-MM-dd", at(day, 12, 0)), 2000 + day);
        }
        Activity main = ReminderTest.openFromDrawer("Connected apps");

        fitbit(main, "walk1");

        BarChart chart = main.findViewById(R.id.connectedDeviceBarChart);
        waitFor(main, () -> chart.getData() != null);
        assertEquals(14, bars(chart).length);
        assertEquals(2014f, bars(chart)[0], 0f);
        assertEquals(2001f, bars(chart)[13], 0f);
        // After a successful sign-in the action reads Sync, and a non-empty access token has been
        // stored.
        assertEquals("Sync", ((TextView) main.findViewById(R.id.tvConnectedDeviceAction)).getText().toString());
        assertFalse(UserPreferences.getInstance(main).getAccessTokenResponse().getAccessToken().isEmpty());
    }

    /** Whether a call to the stand-in runs: OkHttp names its thread after the host until the answer is posted. */
    private boolean calling() {
        // Looks at every live thread on each call; true while any thread name starts with OkHttp
        // followed by the backend URL.
        return Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t.getName().startsWith("OkHttp " + backend.url()));
    }

    @Test
    public void fitbitStepsAnsweredAfterTheScreenIsLeftAreDropped() throws Exception {
        backend.fitbit.account("ann@fitbit.example", "walk1");
        backend.fitbit.steps("ann@fitbit.example", DateUtils.formatDate("yyyy-MM-dd", at(1, 12, 0)), 2001);
        Activity main = ReminderTest.openFromDrawer("Connected apps");
        fitbit(main, "walk1");
        BarChart chart = main.findViewById(R.id.connectedDeviceBarChart);
        waitFor(main, () -> chart.getData() != null);

        // Holding the fitbit monitor keeps the request in flight while Sync is tapped, the call is
        // awaited, the latest dialog is backed out of and the drawer switches to Reminder.
        synchronized (backend.fitbit) { // the steps are answered only after the screen is left
            main.findViewById(R.id.llConnectedDeviceSynch).performClick();
            TestSupport.until(main, this::calling);
            ShadowDialog.getLatestDialog().onBackPressed();
            ReminderTest.drawer(main, "Reminder");
        }
        // After the lock is released the late answer arrives. The container must still show
        // ReminderFragment, so the answer did not bring the chart screen back.
        TestSupport.until(main, () -> !calling());
        TestSupport.follow(main, 100);
        assertEquals(ReminderFragment.class, TestSupport.shown(main, R.id.fragmentContainer).getClass());
    }

    @Test
    public void theSpinnerReloadsTheCheckedSourceAndTheRadiosSwitchIt() throws Exception {
        // The reading 40 days back is on the first load only; the reload after the spinner change
        // must show just the reading 3 days back.
        HistoryClient.setRecordedSteps(Arrays.asList(new long[]{at(40, 9, 0), 700}, new long[]{at(3, 9, 0), 900}));
        Activity main = googleFit(true);
        BarChart chart = main.findViewById(R.id.connectedDeviceBarChart);
        waitFor(main, () -> chart.getData() != null);

        HistoryClient.setRecordedSteps(Arrays.asList(new long[]{at(3, 9, 0), 900}));
        ((Spinner) main.findViewById(R.id.spnConnectedDeviceDevice)).setSelection(2);
        // Selection 2 gives one bar, labelled with month and year instead of a full date.
        waitFor(main, () -> chart.getData() != null && bars(chart).length == 1);
        assertEquals(DateUtils.formatDate("MMM-yyyy", at(3, 9, 0)), chart.getXAxis().getValueFormatter().getFormattedValue(0, chart.getXAxis()));

        // Switching to Fitbit opens its auth dialog, and the action reverts to Login because no
        // token is held yet.
        main.findViewById(R.id.radio_fitbit).performClick();
        TestSupport.follow(main, 100);
        assertTrue(ShadowDialog.getLatestDialog() instanceof FitbitAuthDialog);
        assertEquals("Login", ((TextView) main.findViewById(R.id.tvConnectedDeviceAction)).getText().toString());
    }

    @Test
    public void aRefusedPermissionAndAFailedFitbitSignInShowTheirMessages() throws Exception {
        backend.fitbit.account("ann@fitbit.example", "walk1");
        Activity main = googleFit(false);
        BarChart chart = main.findViewById(R.id.connectedDeviceBarChart);
        assertNull(chart.getData());
        assertEquals("No readings to chart", chart.getNoDataText());
        assertEquals("Login", ((TextView) main.findViewById(R.id.tvConnectedDeviceAction)).getText().toString());
        // Earlier starts are cleared so the request read next comes from the tap on Login.
        shadowOf(main).clearNextStartedActivities();
        TestSupport.tap(main.findViewById(R.id.tvConnectedDeviceAction));
        assertEquals(1001, shadowOf(main).getNextStartedActivityForResult().requestCode);

        // A wrong password still returns a 302, because fitbit asserts one; the failure arrives
        // through the redirect.
        fitbit(main, "wrong");

        assertEquals("Authorization failed", ShadowToast.getTextOfLatestToast());
        // No progress dialog with the Fitbit connecting message may be among the shown dialogs
        // after the failure.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog instanceof ProgressDialog && "Connecting to Fitbit…".equals(shadowOf((ProgressDialog) dialog).getMessage()));
        }
        // No token response is stored on failure, and the action stays Login.
        assertNull(UserPreferences.getInstance(main).getAccessTokenResponse());
        assertEquals("Login", ((TextView) main.findViewById(R.id.tvConnectedDeviceAction)).getText().toString());
    }
}
