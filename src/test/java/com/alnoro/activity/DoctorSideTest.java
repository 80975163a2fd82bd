/*
 * Robolectric tests that drive the doctor's screens from the splash screen against a local Backend
 * server that is started fresh for each test. Each test first seeds the server through Backend and
 * the app's own API interfaces and saves a doctor profile in UserPreferences. It then launches
 * SplashActivity and follows it to the doctor's main activity. Helpers lay out the RecyclerViews
 * by hand so their rows exist, read the names in the current tab, and click drawer items, rows and
 * dialog buttons. TestSupport.follow, until and nextStarted give the app's server calls time to
 * answer before each assertion.
 */
package com.alnoro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.alnoro.R;
import com.alnoro.TestSupport;
import com.alnoro.api.RetrofitFactory;
import com.alnoro.api.request.doctor.DoctorLinkEnvelope;
import com.alnoro.api.request.doctor.DoctorLinkRequest;
import com.alnoro.api.request.doctor.DoctorStatusEnvelope;
import com.alnoro.api.request.device.DeviceReadingRequest;
import com.alnoro.api.response.user.DoctorSideUser;
import com.alnoro.api.service.DoctorApi;
import com.alnoro.api.service.MainApi;
import com.alnoro.backend.Backend;
import com.alnoro.crypto.AesCrypto;
import com.alnoro.fragment.ConsultantCallHistoryFragment;
import com.alnoro.fragment.DoctorHomeFragment;
import com.alnoro.fragment.SettingsFragment;
import com.alnoro.manager.ApiDeviceCache;
import com.alnoro.utils.UserPreferences;
import com.github.mikephil.charting.charts.BarChart;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/** The doctor side from the app's start: the shell, patients and requests, a patient's detail and a member's profile. */
@RunWith(RobolectricTestRunner.class)
public class DoctorSideTest {
    /**
     * One server per test: it is created in setUp and stopped in tearDown, so each test seeds its
     * own users, links and readings.
     */
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        // Shared singletons are reset first so that a profile or cache left by an earlier test is
        // not seen by this one.
        TestSupport.resetSingletons();
        backend = new Backend().start();
        // The property carries the new server's URL. It is set before api() or any launched
        // activity builds its client in this test.
        System.setProperty("alnoro.backend", backend.url());
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Builds a service for the given Retrofit interface from the app's own factory, so seeding
     * requests are encoded the way the app's calls are. Callers block on the first emission to
     * wait for the server's answer.
     */
    static <T> T api(Class<T> type) {
        return RetrofitFactory.create(RuntimeEnvironment.getApplication()).createTrackerEncService(type);
    }

    static String patient(Backend backend, String name) {
        return backend.createUser(name, name.toLowerCase() + "@example.com", "secret1", "3").get("id").getAsString();
    }

    /** A reading stored through the app's insert-user-device-data call: device id, time, then the device's fields. */
    static void reading(String userId, String familyId, String deviceId, String time, String deviceData) {
        // The request is written as JSON text and parsed into DeviceReadingRequest. deviceData is
        // inserted unquoted, so it must already be a JSON object, and every reading is marked
        // manual. blockingFirst stores the reading before the next line runs, which the chart
        // assertions rely on.
        api(MainApi.class).insertUserDeviceData(new Gson().fromJson("{\"data\":{\"user_id\":\"" + userId + "\",\"user_family_id\":\""
                + familyId + "\",\"device_id\":\"" + deviceId + "\",\"reading_time\":\"" + time + "\",\"is_manual\":\"1\",\"device_data\":"
                + deviceData + "}}", DeviceReadingRequest.class)).blockingFirst();
    }

    static void bloodPressure(String userId, String time, int sys, int dia) {
        // Blood pressure is device "1", with an empty family id, a fixed pulse of 70 and IHB
        // indicator 0. Those two fixed values reappear as the HeartBeat and IhbIndicator columns
        // of the exported CSV.
        reading(userId, "", "1", time, "{\"sys\":\"" + sys + "\",\"dia\":\"" + dia + "\",\"pulse\":\"70\",\"ihb_indicator\":\"0\"}");
    }

    /** The bars' heights in the order drawn. */
    static float[] bars(BarChart chart) {
        // Only the first data set is read. Its entries come back in index order, which for the
        // daily chart alternates systolic and diastolic per day.
        com.github.mikephil.charting.interfaces.datasets.IBarDataSet set = chart.getBarData().getDataSetByIndex(0);
        float[] values = new float[set.getEntryCount()];
        for (int i = 0; i < values.length; i++) {
            values[i] = set.getEntryForIndex(i).getY();
        }
        return values;
    }

    /** A doctor (is_consultant "0") or consultant ("1") signed in, as the server's profile has it. */
    static void signInDoctor(Backend backend, String consultant) {
        // The doctor is created on the server with role "2". is_consultant is added only to the
        // returned JSON, and that object is then saved as the profile in preferences; that saved
        // flag chooses the home screen.
        JsonObject doctor = backend.createUser("Dr Bo", "bo@example.com", "secret1", "2");
        doctor.addProperty("is_consultant", consultant);
        UserPreferences.getInstance(RuntimeEnvironment.getApplication()).saveUserProfile(new Gson().fromJson(doctor,
                com.alnoro.api.response.UserProfileResponse.UserProfile.class));
    }

    /** Runs the app until the condition holds: server answers take real time (at most about 10 s). */
    private String doctorId() {
        // The id of the profile that signInDoctor saved, so link() only works after signInDoctor
        // has run.
        return String.valueOf(UserPreferences.getInstance(RuntimeEnvironment.getApplication()).getUserId());
    }

    private void link(String patientId, String status) {
        // Every link starts as the patient's request to this doctor, and any status other than "1"
        // is then sent as the doctor's reply. In these tests "2" puts the patient in the first
        // tab, "1" leaves them in the second tab as a pending request, and "3" shows them in
        // neither tab.
        api(DoctorApi.class).addDoctorToUser(new DoctorLinkEnvelope().setData(new DoctorLinkRequest().setUserId(patientId).setDoctorId(doctorId()))).blockingFirst();
        if (!status.equals("1")) {
            api(DoctorApi.class).respondToUserRequest(new DoctorStatusEnvelope.DoctorStatusBuilder().setUserId(patientId)
                    .setDoctorId(doctorId()).setStatus(status).build()).blockingFirst();
        }
    }

    private Activity home() throws Exception {
        // The splash screen gets up to 3500 ms to start the next activity. With a doctor profile
        // saved, that activity must be MainActivityDoctor.
        Activity home = TestSupport.follow(Robolectric.buildActivity(SplashActivity.class).setup().get(), 3500);
        assertTrue(home instanceof MainActivityDoctor);
        return home;
    }

    private static Fragment shown(Activity home) {
        // The fragment now in the main container, which the drawer items replace.
        return ((AppCompatActivity) home).getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    private static List<String> names(Activity home) {
        RecyclerView list = home.findViewById(R.id.rvDoctor);
        List<String> names = new ArrayList<>();
        // Each position is bound through row(), so the count comes from the adapter and not from
        // how many rows happen to be laid out.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            names.add(((TextView) row(home, i).findViewById(R.id.tvUserName)).getText().toString());
        }
        return names;
    }

    private static View row(Activity home, int position) {
        RecyclerView list = home.findViewById(R.id.rvDoctor);
        // Robolectric does not lay views out by itself, so the list is measured and laid out at
        // 1000 by 5000 pixels. Without this, findViewHolderForAdapterPosition has no holder to
        // return, and rows below 5000 pixels still have none.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 5000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A finger's tap at the middle of the row, where its name is: the row's own tap target takes it. */
    private static void tap(View row) {
        // A down and an up 50 ms apart at the centre go through the row's touch handling, unlike
        // calling performClick on the row.
        long now = android.os.SystemClock.uptimeMillis();
        row.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, row.getWidth() / 2f, row.getHeight() / 2f, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, row.getWidth() / 2f, row.getHeight() / 2f, 0));
    }

    private static void drawer(Activity home, String title) {
        RecyclerView menu = home.findViewById(R.id.rvNavigationMenu);
        menu.measure(0, 0);
        menu.layout(0, 0, 1000, 5000);
        // Every laid-out menu row whose title equals the text is clicked. If no title matches,
        // nothing happens and the caller's next assertion fails.
        for (int i = 0; i < menu.getChildCount(); i++) {
            if (((TextView) menu.getChildAt(i).findViewById(R.id.tvItemTitle)).getText().toString().equals(title)) {
                menu.getChildAt(i).performClick();
            }
        }
    }

    @Test
    public void theDoctorShellShowsPatientsAndItsDrawerOpensSettingsAndLogsOut() throws Exception {
        signInDoctor(backend, "0");
        // The device cache's private map is emptied by reflection, so the device name asserted
        // below must come from loading done while the doctor's home opens.
        java.lang.reflect.Field cache = ApiDeviceCache.class.getDeclaredField("responsesByKey");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(ApiDeviceCache.getInstance())).clear();
        Activity home = home();
        assertTrue(shown(home) instanceof DoctorHomeFragment);
        // Once home is open, the cache answers for device code HL568HCBLE with the name the server
        // sent.
        assertEquals("Blood Glucose Meter", ApiDeviceCache.getInstance().getResponse("HL568HCBLE").getDeviceName());

        drawer(home, home.getString(R.string.title_settings));
        // 300 ms lets the fragment transaction and any load it starts finish.
        TestSupport.follow(home, 300);
        assertTrue(shown(home) instanceof SettingsFragment);
        drawer(home, home.getString(R.string.title_home));
        TestSupport.follow(home, 300);
        assertTrue(shown(home) instanceof DoctorHomeFragment);

        drawer(home, home.getString(R.string.title_logout));
        // Logout asks for confirmation in a dialog fragment. It is the second fragment in the
        // manager, after the home fragment, and its submit button confirms the logout.
        TestSupport.follow(home, 300);
        ((android.support.v4.app.DialogFragment) ((AppCompatActivity) home).getSupportFragmentManager().getFragments().get(1))
                .getDialog().findViewById(R.id.btnSubmit).performClick();
        // The logout is checked both ways: the next activity, found within 20 s, is
        // UserSelectionActivity, and preferences no longer report a login.
        assertEquals(UserSelectionActivity.class.getName(), TestSupport.nextStarted(home, 20000).getComponent().getClassName());
        assertFalse(UserPreferences.getInstance(home).isLoggedIn());
    }

    @Test
    public void aConsultantGetsTheCallHistoryAsHome() throws Exception {
        signInDoctor(backend, "1");
        // A profile with is_consultant "1" makes the shell open the call history in place of the
        // patient list.
        assertTrue(shown(home()) instanceof ConsultantCallHistoryFragment);
    }

    @Test
    public void aDoctorAcceptsARequestRemovesAPatientAndOpensAnother() throws Exception {
        signInDoctor(backend, "0");
        // Ann and Ben are accepted, Cy's request stays pending and Di gets status "3", so Di must
        // appear in neither tab.
        link(patient(backend, "Ann"), "2");
        link(patient(backend, "Ben"), "2");
        link(patient(backend, "Cy"), "1");
        link(patient(backend, "Di"), "3");
        Activity home = home();
        assertEquals(java.util.Arrays.asList("Ann", "Ben"), names(home));

        ((TabLayout) home.findViewById(R.id.tabLayoutDoctor)).getTabAt(1).select();
        // The second tab holds pending requests, which here is only Cy's.
        assertEquals(java.util.Arrays.asList("Cy"), names(home));
        row(home, 0).findViewById(R.id.ivAccept).performClick();
        // Accepting moves Cy out of this tab. until() keeps the app running until the server's
        // answer has emptied the list.
        TestSupport.until(home, () -> names(home).isEmpty());
        assertEquals(0, names(home).size());

        ((TabLayout) home.findViewById(R.id.tabLayoutDoctor)).getTabAt(0).select();
        // Declining Ann in the first tab asks for confirmation. After it the list reloads to Ben
        // and Cy, who is now accepted.
        row(home, 0).findViewById(R.id.ivDecline).performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.until(home, () -> names(home).size() == 2);
        assertEquals(java.util.Arrays.asList("Ben", "Cy"), names(home));

        // Row 1 is Cy. The tap must start PatientDetailActivity within 500 ms, with Cy as the
        // parcelable EXTRA_USER.
        tap(row(home, 1));
        Intent detail = TestSupport.nextStarted(home, 500);
        assertEquals(PatientDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("Cy", ((DoctorSideUser) detail.getParcelableExtra("EXTRA_USER")).getName());
    }

    @Test
    public void aPushReloadsTheListAndAWithdrawnRequestShowsTheServersMessage() throws Exception {
        signInDoctor(backend, "0");
        Activity home = home();
        // Home is already open when Ann's request is made, so the list can learn of it only
        // through the push below.
        String ann = patient(backend, "Ann");
        link(ann, "1");
        ((TabLayout) home.findViewById(R.id.tabLayoutDoctor)).getTabAt(1).select();
        // PayLoadActivity is built with the push type new-patient-request, and the already open
        // list then reloads to show Ann.
        Robolectric.buildActivity(PayLoadActivity.class, new Intent().putExtra("type", "new-patient-request")).setup();
        TestSupport.until(home, () -> names(home).size() == 1);
        assertEquals(java.util.Arrays.asList("Ann"), names(home));

        // Status "3" is set on the server while the screen still shows Ann as pending. Accepting
        // then fails, the server's message "No such request" appears as a toast, and the row
        // stays.
        link(ann, "3");
        row(home, 0).findViewById(R.id.ivAccept).performClick();
        TestSupport.until(home, () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("No such request", ShadowToast.getTextOfLatestToast());
        assertEquals(java.util.Arrays.asList("Ann"), names(home));
    }

    /** From the list: the patient's readings averaged per day, then per month; the PDF and CSV reports of them. */
    @Test
    public void aPatientsDetailChartsTheirReadingsByDurationAndExportsThem() throws Exception {
        signInDoctor(backend, "0");
        String ann = patient(backend, "Ann");
        link(ann, "2");
        // There are two readings on 10 Dec and one on 11 Dec, so the daily and monthly averages
        // differ.
        bloodPressure(ann, "10-Dec-2026 09:00:00", 120, 80);
        bloodPressure(ann, "10-Dec-2026 18:00:00", 131, 91);
        bloodPressure(ann, "11-Dec-2026 09:00:00", 140, 100);
        Activity home = home();
        // Tapping the row's parent layout opens the patient's detail within 1500 ms.
        row(home, 0).findViewById(R.id.llParent).performClick();
        Activity detail = TestSupport.follow(home, 1500);
        assertTrue(detail instanceof PatientDetailActivity);

        BarChart chart = detail.findViewById(R.id.barChart);
        TestSupport.until(detail, () -> chart.getBarData() != null);
        // Per day, systolic comes before diastolic. 10 Dec averages (120+131)/2 = 125.5 and
        // (80+91)/2 = 85.5, and 11 Dec has only 140 and 100.
        assertArrayEquals(new float[]{125.5f, 85.5f, 140, 100}, bars(chart));
        ((Spinner) detail.findViewById(R.id.spnReportDuration)).setSelection(2);
        TestSupport.follow(detail, 300);
        // Spinner position 2 groups the readings by month: (120+131+140)/3 = 391/3 ≈ 130.33 and
        // (80+91+100)/3 = 271/3 ≈ 90.33, both within the 0.01 tolerance.
        assertArrayEquals(new float[]{130.33f, 90.33f}, bars(chart));

        // Both storage permissions are granted first, so export() can look for its file under
        // external storage.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        File report = export(detail, 0, "pdf");
        assertTrue(report.length() > 0);
        File csv = export(detail, 1, "csv");
        // The CSV ends with a header and one numbered row per reading in time order. Times are
        // written as day-month-year on a 12-hour clock, so 18:00 appears as 06:00_PM.
        assertTrue(new String(java.nio.file.Files.readAllBytes(csv.toPath()), "UTF-8").endsWith("\nNo,SysData,DiaData,HeartBeat,IhbIndicator,ReadingDateTime\n"
                + "1,120,80,70,0,10-12-2026_09:00_AM\n2,131,91,70,0,10-12-2026_06:00_PM\n3,140,100,70,0,11-12-2026_09:00_AM\n"));
    }

    /** The export button, then the report form at the given position; the report file. */
    private static File export(Activity detail, int form, String extension) throws Exception {
        // Export opens a list dialog, and the item at position form is clicked: 0 gives the PDF
        // and 1 the CSV.
        detail.findViewById(R.id.ivExport).performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, form, form);
        // The file sits in a folder named after the app; its name is a fixed prefix, the patient's
        // name (Ann here) and the extension.
        File report = new File(Environment.getExternalStorageDirectory(), detail.getString(R.string.app_name) + "/MedCheck_Blood_pressureAnn." + extension);
        // Waits until the written file has content, then returns it to the caller.
        TestSupport.until(detail, () -> report.length() > 0);
        return report;
    }

    @Test
    public void theDetailsTitleOpensTheChosenFamilyMembersProfileReadOnly() throws Exception {
        signInDoctor(backend, "0");
        String ann = patient(backend, "Ann");
        link(ann, "2");
        // Kim is saved as Ann's family member the way the app posts one: the JSON is encrypted
        // with AesCrypto and sent as a multipart body.
        api(MainApi.class).insertUserFamilyDetail(null, RequestBody.create(MediaType.parse("multipart/form-data"), AesCrypto.getInstance().encrypt(
                "{\"user_id\":\"" + ann + "\",\"name\":\"Kim\",\"dob\":\"1-Mar-2010\",\"gender\":\"f\",\"height\":\"150\",\"weight\":\"40\",\"is_diabetics\":\"Y\"}")))
                .blockingFirst();
        Activity home = home();
        row(home, 0).findViewById(R.id.llParent).performClick();
        Activity detail = TestSupport.follow(home, 1500);
        Spinner members = detail.findViewById(R.id.spnUser);
        // The member spinner is filled from the server, and Ann herself plus Kim makes 2 entries.
        TestSupport.until(detail, () -> members.getCount() == 2);
        assertEquals(2, members.getCount());
        members.setSelection(1);
        TestSupport.follow(detail, 300);

        // With Kim selected, a click on the title opens her profile and not Ann's.
        detail.findViewById(R.id.tvTitle).performClick();
        Activity profile = TestSupport.follow(detail, 300);
        assertTrue(profile instanceof PatientProfileActivity);
        assertEquals("Kim", ((EditText) profile.findViewById(R.id.edtUserName)).getText().toString());
        // The stored date 1-Mar-2010 is shown as month and year only.
        assertEquals("Mar-2010", ((EditText) profile.findViewById(R.id.edtDob)).getText().toString());
        // Gender "f" selects position 1 of this screen's gender spinner.
        assertEquals(1, ((Spinner) profile.findViewById(R.id.spnGender)).getSelectedItemPosition());
        assertTrue(((android.widget.RadioButton) profile.findViewById(R.id.rbYes)).isChecked());
        // A disabled gender spinner shows that the profile is opened read-only.
        assertFalse(profile.findViewById(R.id.spnGender).isEnabled());
    }

    /**
     * Float arrays are compared within 0.01, so an average such as 391/3 matches 130.33.
     */
    static void assertArrayEquals(float[] expected, float[] actual) {
        org.junit.Assert.assertArrayEquals(expected, actual, 0.01f);
    }
}
