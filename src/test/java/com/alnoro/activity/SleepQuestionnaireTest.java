/*
 * Drives the app from the splash screen to the sleep questionnaire, then checks the result card
 * for two ways of answering it. Each test starts its own Backend and points the app at it through
 * the "alnoro.backend" system property. It also saves a patient profile straight into
 * UserPreferences, so the splash starts already signed in. sleepQuestionnaire posts readings
 * through the app's own API before the splash is built, then accepts the dashboard's prompt.
 * answer, count and submitShows all work on the questionnaire activity that sleepQuestionnaire
 * returns, and each lets the app run on through TestSupport.follow.
 */
package com.alnoro.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.alnoro.R;
import com.alnoro.TestSupport;
import com.alnoro.api.request.device.DeviceData;
import com.alnoro.api.response.UserProfileResponse;
import com.alnoro.backend.Backend;
import com.alnoro.utils.UserPreferences;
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

/** From the dashboard's sleep prompt: the sleep questionnaire answered two ways, two risk levels. */
@RunWith(RobolectricTestRunner.class)
public class SleepQuestionnaireTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSingletons();
        backend = new Backend().start();
        // The property must be set before the splash or any API helper builds a client, since that
        // is how app code finds this test's backend.
        System.setProperty("alnoro.backend", backend.url());
        // The dob is added to the returned JSON before it is converted to a UserProfile, so the
        // profile saved in preferences carries it.
        JsonObject user = backend.createUser("Bo Tan", "bo@example.com", "secret1", "3");
        user.addProperty("dob", "1-Jan-1960");
        UserPreferences.getInstance(RuntimeEnvironment.getApplication())
                .saveUserProfile(new Gson().fromJson(user, UserProfileResponse.UserProfile.class));
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** A high blood pressure reading over 50 brings the prompt on the dashboard; "Ok" opens the questionnaire. */
    private static Activity sleepQuestionnaire() throws Exception {
        // Readings of 150/95 plus a BMI near 27 give a score of 50 in WellnessTest, which is what
        // makes the dashboard raise the sleep prompt.
        WellnessTest.bloodPressure("150", "95");
        WellnessTest.reading("5", new DeviceData.Builder().withBmi("27").withBmiWeight("80").build());
        // The 4000 ms wait lets the splash move on to the dashboard. The next line assumes the
        // prompt is the newest dialog and clicks its positive button.
        Activity main = TestSupport.follow(Robolectric.buildActivity(SplashActivity.class).setup().get(), 4000);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return TestSupport.follow(main, 1500);
    }

    /**
     * The search is limited to the flipper's current page, because every page has its own "Yes"
     * and "No" labels and a search from the root would hit the first page's.
     */
    private static void answer(Activity form, String option) throws Exception {
        WellnessTest.click(((ViewFlipper) form.findViewById(R.id.vfQuestions)).getCurrentView(), option);
        TestSupport.follow(form, 100);
    }

    /**
     * Reads the progress label as "answered/total", for example "4/4" once all four pages are
     * answered.
     */
    private static String count(Activity form) {
        return ((TextView) form.findViewById(R.id.tvQuestionCount)).getText().toString();
    }

    /**
     * Submits from the options menu and waits 1000 ms. It then checks the result card's
     * visibility, its background colour and its message. Both tests expect the saved sleep answers
     * to read "1" afterwards, whatever was answered.
     */
    private static void submitShows(Activity form, int colour, String message) throws Exception {
        shadowOf(form).clickMenuItem(R.id.action_submit);
        TestSupport.follow(form, 1000);
        assertEquals(View.VISIBLE, form.findViewById(R.id.cvResult).getVisibility());
        assertEquals(ContextCompat.getColor(form, colour), ((ColorDrawable) form.findViewById(R.id.rl_result_section).getBackground()).getColor());
        assertEquals(message, ((TextView) form.findViewById(R.id.tvHealthMessage)).getText().toString());
        assertEquals("1", UserPreferences.getInstance(form).getSleepAnswers());
    }

    @Test
    public void fourYesAnswersGiveAHighRisk() throws Exception {
        Activity form = sleepQuestionnaire();
        assertEquals(SleepQuestionnaireActivity.class, form.getClass());
        // The questionnaire has four pages, and each answer moves on to the next page.
        for (int page = 0; page < 4; page++) {
            answer(form, "Yes");
        }
        assertEquals("4/4", count(form));
        submitShows(form, R.color.colorChartCriticalDark, "Your risk of sleep apnoea is high: please see a sleep specialist.");
    }

    @Test
    public void anUnansweredPageIsRefusedAndAChangedAnswerAdvancesOnePage() throws Exception {
        Activity form = sleepQuestionnaire();
        // Pressing next on an unanswered page is refused with the "all answers mandatory" toast,
        // and the page stays where it is.
        form.findViewById(R.id.ivNext).performClick();
        TestSupport.follow(form, 100);
        assertEquals(form.getString(R.string.all_answer_mandetory), ShadowToast.getTextOfLatestToast());
        answer(form, "Yes");
        // After "Yes" moves the form to page two, going back and answering "No" changes page one's
        // answer. The form then advances just one page, so the counter reads "2/4".
        form.findViewById(R.id.ivPrevious).performClick();
        TestSupport.follow(form, 100);
        answer(form, "No");
        assertEquals("2/4", count(form));
        // Pages two to four remain, so the loop starts at 1. Four "No" answers give the low-risk
        // colour and message.
        for (int page = 1; page < 4; page++) {
            answer(form, "No");
        }
        submitShows(form, R.color.colorChartNormalDark, "Your risk of sleep apnoea is low.");
    }
}
