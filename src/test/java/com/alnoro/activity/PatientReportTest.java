/*
 * Drives the consultant's side of a records-sharing call against a local backend. Each test starts
 * its own backend, signs in a doctor and registers the patient Ann. It then makes the signed-in
 * doctor an available consultant whom Ann asks for with her records shared. The report helper
 * hands the push payload to PayLoadActivity and follows it to PatientReportsActivity. The tests
 * then check the averaged blood-pressure bars, the answers, the ECG list, the ready-to-call,
 * cancel and back paths, an unknown patient and a cancel made offline.
 */
package com.alnoro.activity;

import static com.alnoro.activity.DoctorSideTest.assertArrayEquals;
import static com.alnoro.activity.DoctorSideTest.bars;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.alnoro.R;
import com.alnoro.utils.UserPreferences;
import com.alnoro.TestSupport;
import com.alnoro.api.request.DataRequest;
import com.alnoro.api.service.MainApi;
import com.alnoro.backend.Backend;
import com.github.mikephil.charting.charts.BarChart;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The consultant's pre-call report of a patient, opened by a "send-userdata-to-consultant" push. */
@RunWith(RobolectricTestRunner.class)
public class PatientReportTest {
    private Backend backend;
    private String ann;

    @Before
    public void setUp() throws Exception {
        // Cached singletons are cleared first, so no state from an earlier test carries into this
        // one.
        TestSupport.resetSingletons();
        backend = new Backend().start();
        // The app is pointed at this backend through the system property, so it has to be set
        // before any screen or API client is built.
        System.setProperty("alnoro.backend", backend.url());
        DoctorSideTest.signInDoctor(backend, "1");
        ann = DoctorSideTest.patient(backend, "Ann");
        // Dr Bo is an online consultant whom Ann has called, sharing her records.
        String bo = String.valueOf(UserPreferences.getInstance(RuntimeEnvironment.getApplication()).getUserId());
        // The signed-in doctor becomes a consultant with a rate of 30, and is then marked
        // available.
        com.alnoro.backend.ConsultantRoutes.of(backend).makeConsultant(bo, 1, "30", 0, "", "");
        com.alnoro.backend.CallRoutes.of(backend).setAvailability(bo, "1");
        // The request goes through the app's own API, and blockingFirst waits for the reply, so
        // the backend holds Ann's request before any test opens her report.
        DoctorSideTest.api(MainApi.class).requestConsultant(new Gson().fromJson("{\"data\":{\"consultant_id\":\"" + bo + "\",\"user_id\":\""
                + ann + "\",\"send_data\":\"1\"}}", com.alnoro.api.request.SendDataRequest.class)).blockingFirst();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** The push as the notification hands it to the app, followed to the screen it opens. */
    private Activity report(String userId) throws Exception {
        // The name in the payload stays Ann whatever id is passed, so the unknown-patient test
        // sends a known name with an id the backend lacks.
        Intent push = new Intent().putExtra("data", "{\"type\":\"send-userdata-to-consultant\",\"user_id\":\"" + userId + "\",\"name\":\"Ann\",\"profile\":\"\"}");
        // follow lets up to 2000 ms pass and returns the screen that PayLoadActivity started from
        // the payload, which has to be the report.
        Activity report = TestSupport.follow(Robolectric.buildActivity(PayLoadActivity.class, push).setup().get(), 2000);
        assertTrue(report instanceof PatientReportsActivity);
        return report;
    }

    @Test
    public void theReportAveragesReadingsByDurationListsEcgsAndReadiesTheCall() throws Exception {
        // Two readings on 10-Dec and one on 11-Dec. The daily bars are (120+131)/2=125.5 and
        // (80+91)/2=85.5 for the first day, and 140 and 100 as read for the second.
        DoctorSideTest.bloodPressure(ann, "10-Dec-2026 09:00:00", 120, 80);
        DoctorSideTest.bloodPressure(ann, "10-Dec-2026 18:00:00", 131, 91);
        DoctorSideTest.bloodPressure(ann, "11-Dec-2026 09:00:00", 140, 100);
        // A single ECG reading, which gives the second device tab a row to open.
        DoctorSideTest.reading(ann, "", "6", "12-Dec-2026 08:00:00", "{\"reading_type\":\"ecg_data\",\"hr\":\"72\",\"qrs\":\"90\",\"qt\":\"380\",\"qtc\":\"400\",\"arr_ecg_content\":\"1,2,3\"}");
        // Question 2 is answered Yes; the report lists it as its first, numbered row.
        DoctorSideTest.api(MainApi.class).addAnswers(new Gson().fromJson("{\"data\":{\"user_id\":\"" + ann
                + "\",\"answers\":[{\"question_id\":\"2\",\"answer\":[\"Yes\"]}]}}", DataRequest.class)).blockingFirst();
        TestSupport.follow(Robolectric.buildActivity(SplashActivity.class).setup().get(), 3500);
        Activity report = report(ann);
        // Patient details load asynchronously, so the name field is waited for before it is read.
        TestSupport.until(report, () -> ((EditText) report.findViewById(R.id.edtName)).length() > 0);
        assertEquals("Ann", ((EditText) report.findViewById(R.id.edtName)).getText().toString());
        // Opening the person details shows the answered questionnaire, whose texts are gathered
        // from the list.
        report.findViewById(R.id.tvPersonDetail).performClick();
        StringBuilder texts = new StringBuilder();
        TestSupport.texts(report.findViewById(R.id.rvQuestion), texts);
        assertEquals("  1\n  Do you smoke?\n  Yes\n", texts.toString());

        BarChart chart = report.findViewById(R.id.barChart);
        TestSupport.until(report, () -> chart.getBarData() != null);
        // Bars come as systolic and diastolic pairs, one pair per period.
        assertArrayEquals(new float[]{125.5f, 85.5f, 140, 100}, bars(chart));
        Spinner duration = report.findViewById(R.id.spnReportDuration);
        // Selection 1 averages by week. All three readings share one week, giving
        // (120+131+140)/3=130.33 and (80+91+100)/3=90.33.
        duration.setSelection(1);
        TestSupport.follow(report, 300);
        assertArrayEquals(new float[]{130.33f, 90.33f}, bars(chart));
        // The next duration also holds all three readings in one period, so the bars stay the
        // same.
        duration.setSelection(2);
        TestSupport.follow(report, 300);
        assertArrayEquals(new float[]{130.33f, 90.33f}, bars(chart));

        TabLayout devices = report.findViewById(R.id.tabLayoutDevice);
        // Two device tabs; the second one shows the ECG list.
        assertEquals(2, devices.getTabCount());
        devices.getTabAt(1).select();
        RecyclerView ecgs = report.findViewById(R.id.rvECGReading);
        assertEquals(View.VISIBLE, ecgs.getVisibility());
        // Robolectric runs no layout pass by itself. Measuring and laying out the list creates its
        // view holders; without this, findViewHolderForAdapterPosition returns null.
        ecgs.measure(0, 0);
        ecgs.layout(0, 0, 1000, 2000);
        ecgs.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rlParent).performClick();
        assertEquals(ECGChartActivity.class.getName(), TestSupport.nextStarted(report, 100).getComponent().getClassName());

        // Camera and microphone are granted before the click, so the ready button can start the
        // video call, after which the report finishes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        report.findViewById(R.id.tvReadyToCall).performClick();
        Intent call = TestSupport.nextStarted(report, 20000);
        assertEquals(VideoCallActivity.class.getName(), call.getComponent().getClassName());
        assertTrue(report.isFinishing());
    }

    @Test
    public void weeklyAveragesKeepEarlyJanuaryApartFromLateDecember() throws Exception {
        // The two readings sit at opposite ends of the year. Merged into one week they would give
        // a single bar of (120+140)/2=130 and (80+100)/2=90. The test expects them kept apart as
        // 120/80 and 140/100.
        DoctorSideTest.bloodPressure(ann, "01-Jan-2026 09:00:00", 120, 80);
        DoctorSideTest.bloodPressure(ann, "29-Dec-2026 09:00:00", 140, 100);
        TestSupport.follow(Robolectric.buildActivity(SplashActivity.class).setup().get(), 3500);
        Activity report = report(ann);
        BarChart chart = report.findViewById(R.id.barChart);
        TestSupport.until(report, () -> chart.getBarData() != null);
        ((Spinner) report.findViewById(R.id.spnReportDuration)).setSelection(1);
        TestSupport.follow(report, 300);
        assertArrayEquals(new float[]{120, 80, 140, 100}, bars(chart));
    }

    @Test
    public void cancelAndBackDeclineTheCallAndCloseTheReport() throws Exception {
        // Cancel alone declines the call and closes the report.
        Activity report = report(ann);
        report.findViewById(R.id.tvCancel).performClick();
        assertTrue(closes(report));

        report = report(ann);
        // Back does not close the report by itself. It opens a confirmation dialog fragment, whose
        // submit button declines the call and closes the report.
        report.onBackPressed();
        TestSupport.follow(report, 300);
        ((DialogFragment) ((AppCompatActivity) report).getSupportFragmentManager().getFragments().get(0))
                .getDialog().findViewById(R.id.btnSubmit).performClick();
        assertTrue(closes(report));
    }

    private static boolean closes(Activity activity) throws Exception {
        // Waits for the activity to finish, then returns its state after the wait.
        TestSupport.until(activity, activity::isFinishing);
        return activity.isFinishing();
    }

    @Test
    public void anUnknownPatientShowsTheServersMessageAndNoReport() throws Exception {
        // No user has id 999, so the report's fetch fails and the server's message is shown as a
        // toast.
        Activity report = report("999");
        TestSupport.until(report, () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Unknown user", ShadowToast.getTextOfLatestToast());
        // With nothing loaded, opening the health report shows the not-found text.
        report.findViewById(R.id.tvHealthReport).performClick();
        TestSupport.follow(report, 100); // lets ButterKnife's click debouncer (static) enable clicks again
        assertEquals(View.VISIBLE, report.findViewById(R.id.tvReportDataNotFound).getVisibility());
    }

    @Test
    public void offlineTheCancelSaysSoAndTheReportStays() throws Exception {
        Activity report = report(ann);
        // The current network is kept so it can be put back after the offline attempt.
        ConnectivityManager connectivity = (ConnectivityManager) report.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo network = connectivity.getActiveNetworkInfo();
        // A null active network makes the device count as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        report.findViewById(R.id.tvCancel).performClick();
        TestSupport.follow(report, 100);
        StringBuilder texts = new StringBuilder();
        // The window's texts are gathered 100 ms after the click, while the no-internet message is
        // showing.
        TestSupport.texts(report.getWindow().getDecorView(), texts);
        TestSupport.follow(report, 1000);
        // The finishing state is read first. The network is then restored before the asserts, so a
        // failing assert still leaves it in place.
        boolean closed = report.isFinishing();
        shadowOf(connectivity).setActiveNetworkInfo(network);
        assertTrue(texts.toString(), texts.toString().contains(report.getString(R.string.no_internet_message)));
        assertFalse(closed);
    }
}
