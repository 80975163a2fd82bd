/*
 * Walks the consultant screens of the main activity under Robolectric against a Backend that is
 * created for each test and seeded with three consultant accounts. The helpers build on one
 * another: home saves a user profile with a city and runs from the splash to MainActivity,
 * consultantTab taps the second bottom tab, and dieticians closes the dialog that tab shows and
 * taps the first category. openFilter and apply build FilterConsultantActivity from the intent the
 * main screen started and return its result by hand. names joins the visible consultant names so
 * tests compare the list as one string. Two tests hold a monitor on the backend to hold back its
 * answers.
 */
package com.alnoro.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alnoro.R;
import com.alnoro.TestSupport;
import com.alnoro.activity.FilterConsultantActivity;
import com.alnoro.activity.MainActivity;
import com.alnoro.activity.QuestionnaireActivity;
import com.alnoro.activity.SplashActivity;
import com.alnoro.activity.VideoCallActivity;
import com.alnoro.api.response.UserProfileResponse;
import com.alnoro.backend.Backend;
import com.alnoro.backend.ConsultantRoutes;
import com.alnoro.event.EventMeasurement;
import com.alnoro.utils.UserPreferences;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Consultant categories, the consultant list and its filter, from the app's start as a patient. */
@RunWith(RobolectricTestRunner.class)
public class ConsultantsTest {
    private Backend backend;
    /**
     * Routes used only to turn created users into consultants with a type, rate and city.
     */
    private ConsultantRoutes admin;
    /**
     * Id of the 80-rate Singapore dietician, used by the promo test to pick that consultant.
     */
    private int drDi;

    /** The catalogue's cities and types (stubs/backend/catalogue.json), three consultants: two dieticians in Singapore (30, 80), a physiotherapist in Penang (50). */
    @Before
    public void setUp() throws Exception {
        TestSupport.resetSingletons();
        backend = new Backend().start();
        System.setProperty("alnoro.backend", backend.url());
        admin = ConsultantRoutes.of(backend);
        // The type order matters to the tests: row 0 in the category grid and the filter is
        // dieticians, and row 1 is physiotherapists.
        int singapore = 1, penang = 3, dietician = 1, physio = 2;
        consultant("Dr Cy", "cy@example.com", dietician, "30", singapore);
        drDi = consultant("Dr Di", "di@example.com", dietician, "80", singapore);
        consultant("Dr Ed", "ed@example.com", physio, "50", penang);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private int consultant(String name, String email, int type, String rate, int city) {
        // The backend returns the new user as JSON; its string id is given to makeConsultant and
        // parsed to an int for the caller.
        String id = backend.createUser(name, email, "secret1", "2").get("id").getAsString();
        admin.makeConsultant(id, type, rate, city, "Twenty years of practice", "English");
        return Integer.parseInt(id);
    }

    /** Splash as a signed-in patient living in the city, the patient home, then its consultant tab. */
    private MainActivity consultantTab(String city) throws Exception {
        MainActivity main = home(city);
        TabLayout tabs = main.findViewById(R.id.bottomTabMenu);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(1).performClick();
        TestSupport.follow(main, 1000);
        return main;
    }

    private MainActivity home(String city) throws Exception {
        JsonObject patient = backend.createUser("Ann Lee", "ann@example.com", "secret1", "3");
        patient.addProperty("city_name", city);
        // The profile, including the city added above, is saved before the splash is built, so the
        // app already finds a signed-in user when it starts.
        UserPreferences.getInstance(RuntimeEnvironment.getApplication()).saveUserProfile(
                new Gson().fromJson(patient, UserProfileResponse.UserProfile.class));
        // The splash is followed for 3500 and must have moved on to MainActivity.
        Activity main = TestSupport.follow(Robolectric.buildActivity(SplashActivity.class).setup().get(), 3500);
        assertTrue(main instanceof MainActivity);
        return (MainActivity) main;
    }

    /** The consultant tab, then a tap on the first type (dieticians). */
    private MainActivity dieticians(String city) throws Exception {
        MainActivity main = consultantTab(city);
        // Closes the dialog the consultant tab opens; the first test presses the same dialog's
        // submit button instead.
        ShadowDialog.getLatestDialog().findViewById(R.id.ivClose).performClick();
        ((RecyclerView) main.findViewById(R.id.rvConsultantsCategory)).getChildAt(0).performClick();
        TestSupport.follow(main, 1000);
        return main;
    }

    /**
     * Only rows the RecyclerView has laid out are read, each name followed by a semicolon; an
     * empty list gives an empty string.
     */
    private static String names(Activity main) {
        StringBuilder out = new StringBuilder();
        RecyclerView list = main.findViewById(R.id.rvConsultants);
        for (int i = 0; i < list.getChildCount(); i++) {
            out.append(((TextView) list.getChildAt(i).findViewById(R.id.tvConsultantName)).getText()).append(';');
        }
        return out.toString();
    }

    /** Opens the filter from the menu; the started filter screen and the intent that started it. */
    private static Object[] openFilter(MainActivity main) throws Exception {
        shadowOf(main).clickMenuItem(R.id.ic_filter);
        // The intent is only recorded, not run, so the filter screen is built from that same
        // intent. The screen and the intent come back as a two-element array, screen first.
        Intent started = TestSupport.nextStarted(main, 200);
        assertEquals(FilterConsultantActivity.class.getName(), started.getComponent().getClassName());
        Activity filter = Robolectric.buildActivity(FilterConsultantActivity.class, started).setup().get();
        TestSupport.follow(filter, 1000);
        return new Object[]{filter, started};
    }

    /** Applies the filter and hands its result back as the system does. */
    private static void apply(MainActivity main, Object[] filter) throws Exception {
        Activity screen = (Activity) filter[0];
        screen.findViewById(R.id.btnApplyFilter).performClick();
        // The filter's result code and intent, set by the apply button, are delivered to the main
        // activity with the original request intent.
        shadowOf(main).receiveResult((Intent) filter[1], shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        TestSupport.follow(main, 1000);
    }

    private static CheckBox typeBox(Activity filter, int row) {
        // Row indexes count laid-out rows of the category list; row 0 is dieticians.
        return ((RecyclerView) filter.findViewById(R.id.rvCategoryList)).getChildAt(row).findViewById(R.id.cbCategory);
    }

    @Test
    public void theConsultantTabShowsTheTypesAndAsksForTheQuestionnaireFirst() throws Exception {
        MainActivity main = consultantTab("Singapore");

        RecyclerView grid = main.findViewById(R.id.rvConsultantsCategory);
        // The grid holds two types, the second labelled Physiotherapist.
        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals("Physiotherapist", ((TextView) grid.getChildAt(1).findViewById(R.id.tvConsultantCategory)).getText());
        // Submitting the dialog must start QuestionnaireActivity with IS_FROM_CONSULTANT set.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSubmit).performClick();
        Intent questionnaire = TestSupport.nextStarted(main, 1500);
        assertEquals(QuestionnaireActivity.class.getName(), questionnaire.getComponent().getClassName());
        assertTrue(questionnaire.getBooleanExtra("IS_FROM_CONSULTANT", false));
    }

    @Test
    public void aTypeListsItsConsultantsInThePatientsCityThePriceFilterLeavesOneAndResetRestoresThem() throws Exception {
        MainActivity main = dieticians("Singapore");
        // Only the two Singapore dieticians are listed; the physiotherapist lives in Penang.
        assertEquals("Dr Cy;Dr Di;", names(main));

        Object[] filter = openFilter(main);
        assertTrue(typeBox((Activity) filter[0], 0).isChecked());
        View bar = ((Activity) filter[0]).findViewById(R.id.sbPrice);
        // The thumb radius is taken as 10 dp. The drag starts at the right end of the track and
        // stops 6% along the part between the two radii. For example, at density 1 and width 1000
        // it runs from 990 to 10 + 0.06 × 980 = 68.8, which leaves only the 30-rate consultant.
        float radius = 10 * bar.getResources().getDisplayMetrics().density;
        drag(bar, bar.getWidth() - radius, radius + 0.06f * (bar.getWidth() - 2 * radius));
        apply(main, filter);
        assertEquals("Dr Cy;", names(main));
        filter = openFilter(main);
        // Reset must clear the type box, and applying the reset brings both dieticians back.
        shadowOf((Activity) filter[0]).clickMenuItem(R.id.action_reset);
        TestSupport.follow((Activity) filter[0], 0);
        assertFalse(typeBox((Activity) filter[0], 0).isChecked());
        apply(main, filter);
        assertEquals("Dr Cy;Dr Di;", names(main));

        // Posting a measurement of 12.5 on the default EventBus updates the wallet label,
        // formatted with two decimals.
        EventBus.getDefault().post(new EventMeasurement(12.5));
        assertEquals("Wallet balance: 12.50 mCash", ((TextView) main.findViewById(R.id.tvWalletBalance)).getText().toString());
    }

    private static void drag(View bar, float from, float to) {
        long now = SystemClock.uptimeMillis();
        // One gesture at a fixed y of 10: down at from, a move to to after 50 ms, and up there
        // after 100 ms.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, from, 10, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, to, 10, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, to, 10, 0));
    }

    @Test
    public void typesChosenInTheFilterAreAllListedAndComeBackChecked() throws Exception {
        MainActivity main = dieticians("Penang");
        // No dietician is in Penang, so the empty view shows.
        assertTrue(main.findViewById(R.id.tvEmpty).isShown());
        Object[] filter = openFilter(main);
        // Checking row 1 adds physiotherapists, and only the Penang physiotherapist matches the
        // city.
        typeBox((Activity) filter[0], 1).performClick();
        apply(main, filter);
        assertEquals("Dr Ed;", names(main));

        filter = openFilter(main);
        // On reopening, both the type the list was opened with and the one added are checked.
        assertTrue(typeBox((Activity) filter[0], 0).isChecked());
        assertTrue(typeBox((Activity) filter[0], 1).isChecked());
    }

    @Test
    public void theConsultantAHomePromoNamesIsTheOneListed() throws Exception {
        MainActivity main = home("Singapore");
        ((HomeFragment) main.getSupportFragmentManager().findFragmentByTag("HomeFragment")).selectConsultantTab(drDi);
        TestSupport.follow(main, 1000);
        ShadowDialog.getLatestDialog().findViewById(R.id.ivClose).performClick();
        ((RecyclerView) main.findViewById(R.id.rvConsultantsCategory)).getChildAt(0).performClick();
        TestSupport.follow(main, 1000);
        assertEquals("Dr Di;", names(main));
    }

    @Test
    public void aConsultantReadyForTheCallReopensItFromTheConsultantList() throws Exception {
        JsonObject patient = backend.createUser("Ann Lee", "ann@example.com", "secret1", "3");
        UserPreferences.getInstance(RuntimeEnvironment.getApplication()).saveUserProfile(
                new Gson().fromJson(patient, UserProfileResponse.UserProfile.class));
        // Starts MainActivity directly from getConsultantIntent; the consultant id, rate and name
        // given here are the ones the call intent must carry.
        Activity main = Robolectric.buildActivity(MainActivity.class, MainActivity.getConsultantIntent(
                RuntimeEnvironment.getApplication(), "2", "30", "1", "Dr Cy", "")).setup().get();
        TestSupport.follow(main, 1000);
        ((RecyclerView) main.findViewById(R.id.rvConsultantsCategory)).getChildAt(0).performClick();

        Intent call = TestSupport.nextStarted(main, 1000);
        assertEquals(VideoCallActivity.class.getName(), call.getComponent().getClassName());
        assertEquals("2", call.getStringExtra("EXTRA_CONSULTANT_ID"));
        assertEquals("30", call.getStringExtra("EXTRA_CALL_RATE"));
        assertEquals("Dr Cy", call.getStringExtra("EXTRA_CALLER_NAME"));
    }

    @Test
    public void theFilterResetAndAppliedBeforeItsTypesArriveKeepsTheList() throws Exception {
        MainActivity main = dieticians("Singapore");
        shadowOf(main).clickMenuItem(R.id.ic_filter);
        Intent started = TestSupport.nextStarted(main, 200);
        Activity filter;
        // Inside the lock the filter is built, reset and applied before its types arrive. The list
        // must still hold both dieticians once the result is delivered.
        synchronized (backend) { // the server answers the types only after these taps
            filter = Robolectric.buildActivity(FilterConsultantActivity.class, started).setup().get();
            shadowOf(filter).clickMenuItem(R.id.action_reset);
            filter.findViewById(R.id.btnApplyFilter).performClick();
        }
        shadowOf(main).receiveResult(started, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        TestSupport.follow(main, 1000);
        assertEquals("Dr Cy;Dr Di;", names(main));
    }
}
