/*
 * Drives the app's consultant profile screens against a fresh Backend for each test, with one
 * consultant created in setUp. One test reaches the profile from a patient's home through the
 * consultant tabs, after two ratings have been posted through the rating screen. Another signs the
 * consultant in and opens their own profile from the drawer, then shows it reloading after an
 * event. A third opens an id the backend lacks. Each screen is built by Robolectric, and
 * TestSupport.follow runs the main looper so that the app's requests and any activity they start
 * can complete.
 */
package com.alnoro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alnoro.R;
import com.alnoro.TestSupport;
import com.alnoro.backend.Backend;
import com.alnoro.backend.ConsultantRoutes;
import com.alnoro.backend.Seed;
import com.alnoro.api.response.UserProfileResponse;
import com.alnoro.event.EventEnabledState;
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

/** A consultant's profile with its reviews: from the patient's consultant list, and the consultant's own. */
@RunWith(RobolectricTestRunner.class)
public class ConsultantProfileTest {
    /**
     * Started in setUp and stopped in tearDown, so no test sees another's users or reviews.
     */
    private Backend backend;
    /**
     * Kept as JSON so the own-profile test can add a field and save it as the signed-in profile.
     */
    private JsonObject consultant;
    private String consultantId;

    @Before
    public void setUp() throws Exception {
        // Runs before anything touches the database or preferences, so the singletons bind to this
        // test's application.
        TestSupport.resetSingletons();
        backend = new Backend().start();
        // Set before any screen is built, so each screen built in this test sees this test's
        // backend address.
        System.setProperty("alnoro.backend", backend.url());
        int city = 1, type = 1; // the catalogue's Singapore and Dietician (stubs/backend/catalogue.json)
        consultant = backend.createUser("Dr Cy", "cy@example.com", "secret1", "2");
        consultantId = consultant.get("id").getAsString();
        ConsultantRoutes.of(backend).makeConsultant(consultantId, type, "30", city, "Twenty years of practice", "English, Malay");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** The patient rates the consultant on the app's rating screen. */
    private void rate(float stars, String review) throws Exception {
        Activity rating = Robolectric.buildActivity(RatingReviewActivity.class,
                RatingReviewActivity.newIntent(RuntimeEnvironment.getApplication(), "Dr Cy", "", consultantId)).setup().get();
        ((RatingBar) rating.findViewById(R.id.ratingBar)).setRating(stars);
        ((EditText) rating.findViewById(R.id.edtReview)).setText(review);
        rating.findViewById(R.id.btnSubmit).performClick();
        TestSupport.follow(rating, 1000);
        // Checked here so a failed submit stops the test at the rating rather than later as a
        // wrong average.
        assertTrue(rating.isFinishing());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aListRowOpensTheProfileWithRatingLanguagesAndTwoReviews() throws Exception {
        Seed.call(backend, "update-doctor", "{\"id\":\"" + consultantId + "\",\"specializations\":\"Diabetes diets\"}");
        TestSupport.signIn(backend, "Ann Lee", "ann@example.com", "3");
        // Two ratings of 4 and 5 give the average of 4.5 checked on the profile.
        rate(4, "Helpful advice");
        rate(5, "Very kind");
        Activity main = TestSupport.follow(Robolectric.buildActivity(SplashActivity.class).setup().get(), 3500);
        ((ViewGroup) ((TabLayout) main.findViewById(R.id.bottomTabMenu)).getChildAt(0)).getChildAt(1).performClick();
        TestSupport.follow(main, 1000);
        // Opening that tab shows a dialog, which has to be closed before the list beneath takes
        // clicks.
        ShadowDialog.getLatestDialog().findViewById(R.id.ivClose).performClick();
        ((RecyclerView) main.findViewById(R.id.rvConsultantsCategory)).getChildAt(0).performClick();
        TestSupport.follow(main, 1000);
        ((RecyclerView) main.findViewById(R.id.rvConsultants)).getChildAt(0).performClick();

        Activity profile = TestSupport.follow(main, 1000);
        assertTrue(profile instanceof ConsultantProfileActivity);
        assertEquals("Dr Cy", text(profile, R.id.tvConsultantName));
        assertEquals("Diabetes diets", text(profile, R.id.tvSpecialization));
        assertEquals("English, Malay", text(profile, R.id.tvSpeaks));
        assertEquals("Twenty years of practice", text(profile, R.id.tvOverview));
        assertEquals(4.5f, ((RatingBar) profile.findViewById(R.id.rbAvgConsultant)).getRating(), 0.01);
        RecyclerView reviews = profile.findViewById(R.id.rvConsultantReviews);
        // One row per review. Row 1 is the later review, labelled with the rater's name rather
        // than the consultant's.
        assertEquals(2, reviews.getChildCount());
        assertEquals("Very kind", ((TextView) reviews.getChildAt(1).findViewById(R.id.tvReviews)).getText().toString());
        assertEquals("Ann Lee", ((TextView) reviews.getChildAt(1).findViewById(R.id.tvConsultantName)).getText().toString());
        // A patient viewing someone else's profile gets no edit item.
        assertNull(shadowOf(profile).getOptionsMenu().findItem(R.id.action_edit));
    }

    @Test
    public void theConsultantOpensTheirOwnProfileFromSettingsEditsItAndItReloads() throws Exception {
        // Added before saving, so the splash routes to the consultant's home rather than the
        // patient's.
        consultant.addProperty("is_consultant", "1");
        UserPreferences.getInstance(RuntimeEnvironment.getApplication()).saveUserProfile(
                new Gson().fromJson(consultant, UserProfileResponse.UserProfile.class));
        Activity home = TestSupport.follow(Robolectric.buildActivity(SplashActivity.class).setup().get(), 3500);
        assertTrue(home instanceof MainActivityDoctor);
        ((DrawerLayout) home.findViewById(R.id.drawerLayout)).openDrawer(Gravity.START);
        TestSupport.follow(home, 500);
        ((RecyclerView) home.findViewById(R.id.rvNavigationMenu)).getChildAt(1).performClick();
        TestSupport.follow(home, 500);
        home.findViewById(R.id.tvProfile).performClick();
        Activity profile = TestSupport.follow(home, 1000);
        assertTrue(profile instanceof ConsultantProfileActivity);
        assertEquals("Dr Cy", text(profile, R.id.tvConsultantName));

        shadowOf(profile).clickMenuItem(R.id.action_edit);
        Intent edit = shadowOf(profile).getNextStartedActivity();
        assertEquals(EditDoctorProfileActivity.class.getName(), edit.getComponent().getClassName());
        // The edit screen is not run. The backend is changed directly, and the event posted next
        // is what makes the open profile load again, as the new overview shows.
        ConsultantRoutes.of(backend).makeConsultant(consultantId, 1, "30", 1, "Now also sports nutrition", "English");
        EventBus.getDefault().post(new EventEnabledState(true));
        TestSupport.follow(profile, 1000);
        assertEquals("Now also sports nutrition", text(profile, R.id.tvOverview));
    }

    @Test
    public void anUnknownConsultantShowsTheEmptyNoticeInsteadOfReviews() throws Exception {
        TestSupport.signIn(backend, "Ann Lee", "ann@example.com", "3");
        // No user has id 99, so the profile request finds nothing to show.
        Activity profile = Robolectric.buildActivity(ConsultantProfileActivity.class,
                ConsultantProfileActivity.newIntent(RuntimeEnvironment.getApplication(), "99")).setup().get();
        TestSupport.follow(profile, 1000);
        // isShown checks the whole ancestor chain, so this holds only if the notice and its
        // parents are visible.
        assertTrue(profile.findViewById(R.id.tvEmpty).isShown());
        assertFalse(profile.findViewById(R.id.rvConsultantReviews).isShown());
    }
}
