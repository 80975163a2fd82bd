/*
 * Drives the questionnaire screens through Robolectric against a local Backend that is started
 * fresh for each test, with a user already signed in. The helpers chain into one path:
 * questionnaire walks the wellness menu to the landing screen and presses one of its buttons, page
 * reads the page the ViewFlipper shows, first finds a widget on it, and next and choose act on
 * that page and then let the activity run. Answers are checked by reading them back from the
 * server through the app's own API client, so each assertion covers both the form and the upload.
 */
package com.alnoro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.alnoro.R;
import com.alnoro.TestSupport;
import com.alnoro.api.RetrofitFactory;
import com.alnoro.api.request.UserIdRequest2;
import com.alnoro.api.service.MainApi;
import com.alnoro.backend.Backend;
import com.alnoro.utils.UserPreferences;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** From the app's start: the wellness questionnaire, answered, then edited; its page rules. */
@RunWith(RobolectricTestRunner.class)
public class QuestionnaireTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSingletons();
        backend = new Backend().start();
        // The property carries this test's server URL and is set before signIn and before any
        // screen is built.
        System.setProperty("alnoro.backend", backend.url());
        TestSupport.signIn(backend, "Ann Lee", "ann@example.com", "3");
    }

    @After
    public void tearDown() {
        // Each test starts its own server in setUp, and this stop pairs with that start.
        backend.stop();
    }

    /** The wellness menu's questionnaire button, then the landing's visible button. */
    private static Activity questionnaire(int button) throws Exception {
        MainActivity main = WellnessTest.wellnessMenu();
        main.findViewById(R.id.btnQuestionnaire).performClick();
        Activity landing = TestSupport.follow(main, 1500);
        // The landing must show the requested button: the get-started button on the first visit
        // and the edit button after a submit. A wrong state therefore fails here rather than at
        // the click.
        assertEquals(View.VISIBLE, landing.findViewById(button).getVisibility());
        landing.findViewById(button).performClick();
        return TestSupport.follow(landing, 300);
    }

    /**
     * Only the page the ViewFlipper currently shows is searched, so widgets on the other question
     * pages are never found.
     */
    private static View page(Activity activity) {
        return ((ViewFlipper) activity.findViewById(R.id.vfQuestions)).getCurrentView();
    }

    /**
     * Searches depth-first in pre-order: root itself wins if it matches, then each child in index
     * order, each searched fully before the next. It returns null when no view of the type is
     * under root, which the sub-answer test relies on after a spinner is removed.
     */
    @SuppressWarnings("unchecked")
    static <T extends View> T first(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return (T) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = first(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void next(Activity activity) throws Exception {
        activity.findViewById(R.id.ivNext).performClick();
        // Lets the activity run briefly after the press, so the counter and the shown page reflect
        // it.
        TestSupport.follow(activity, 100);
    }

    private static void choose(Activity activity, int position) throws Exception {
        // The position indexes the spinner's items, so in the first test 2 on page two is saved as
        // "6-10" and 3 on page four as "Daily".
        first(page(activity), Spinner.class).setSelection(position);
        TestSupport.follow(activity, 200);
    }

    /**
     * Reads the saved answers for the signed-in user's id through the same encrypted API service
     * the app uses, blocking for the first emitted result.
     */
    private JsonObject storedAnswers() {
        return RetrofitFactory.create(RuntimeEnvironment.getApplication()).createEncApiService(MainApi.class)
                .getAnswers(new UserIdRequest2.Builder().withUserId(String.valueOf(
                        UserPreferences.getInstance(RuntimeEnvironment.getApplication()).getUserId())).build()).blockingFirst();
    }

    @Test
    public void aQuestionnaireAnsweredThenEdited() throws Exception {
        Activity form = questionnaire(R.id.btnGetStartedQuestionnaire);
        next(form);
        // Next on the unanswered first page is refused with the mandatory-answer toast, and the
        // counter stays at 1/4.
        assertEquals(form.getString(R.string.all_answer_mandetory), ShadowToast.getTextOfLatestToast());
        assertEquals("1/4", ((TextView) form.findViewById(R.id.tvQuestionCount)).getText().toString());
        first(page(form), EditText.class).setText("7");
        next(form);
        WellnessTest.click(page(form), "Yes");
        // Answering Yes shows a spinner on the same page, and its choice is saved under question
        // 21.
        choose(form, 2);
        next(form);
        WellnessTest.click(page(form), "Walking");
        WellnessTest.click(page(form), "Cycling");
        next(form);
        choose(form, 3);
        shadowOf(form).clickMenuItem(R.id.action_submit);
        TestSupport.follow(form, 1000);
        assertTrue(form.isFinishing());
        // The whole array is compared as a string, so the order of entries is fixed too; on first
        // submit question 21 comes last.
        assertEquals("[{\"question_id\":\"1\",\"answer\":[\"7\"]},{\"question_id\":\"2\",\"answer\":[\"Yes\"]},"
                + "{\"question_id\":\"3\",\"answer\":[\"Walking\",\"Cycling\"]},{\"question_id\":\"4\",\"answer\":[\"Daily\"]},"
                + "{\"question_id\":\"21\",\"answer\":[\"6-10\"]}]", storedAnswers().get("answers").toString());

        Activity edit = questionnaire(R.id.btnEditQuestionnaire);
        assertEquals("7", first(page(edit), EditText.class).getText().toString());
        first(page(edit), EditText.class).setText("8");
        shadowOf(edit).clickMenuItem(R.id.action_submit);
        TestSupport.follow(edit, 1000);
        // After the edit, question 21 is listed right after question 1, so this check pins that
        // new order as well as the changed answer.
        assertEquals("[{\"question_id\":\"1\",\"answer\":[\"8\"]},{\"question_id\":\"21\",\"answer\":[\"6-10\"]},"
                + "{\"question_id\":\"2\",\"answer\":[\"Yes\"]},{\"question_id\":\"3\",\"answer\":[\"Walking\",\"Cycling\"]},"
                + "{\"question_id\":\"4\",\"answer\":[\"Daily\"]}]", storedAnswers().get("answers").toString());
    }

    @Test
    public void uncheckingTheFirstOptionDropsTheSubAnswersAndThePageStillPasses() throws Exception {
        Activity form = questionnaire(R.id.btnGetStartedQuestionnaire);
        first(page(form), EditText.class).setText("7");
        next(form);
        WellnessTest.click(page(form), "Yes");
        choose(form, 1);
        WellnessTest.click(page(form), "No");
        // Choosing No after Yes removes the sub-question's spinner, so first finds none on the
        // page.
        assertEquals(null, first(page(form), Spinner.class));
        next(form);
        // The page passes without a sub-answer, and next moves on to question 3.
        assertEquals("3/4", ((TextView) form.findViewById(R.id.tvQuestionCount)).getText().toString());
        WellnessTest.click(page(form), "Walking");
        next(form);
        choose(form, 1);
        shadowOf(form).clickMenuItem(R.id.action_submit);
        TestSupport.follow(form, 1000);
        String stored = storedAnswers().get("answers").toString();
        // Stored answers must hold No for question 2 and no entry for question 21, so the earlier
        // spinner choice is dropped.
        assertTrue(stored, stored.contains("{\"question_id\":\"2\",\"answer\":[\"No\"]}") && !stored.contains("\"21\""));
    }

    @Test
    public void theMarketplacesFirstVisitOpensTheQuestionnaireInMandatoryMode() throws Exception {
        MainActivity main = WellnessTest.wellnessMenu();
        main.findViewById(R.id.btnMyWellnessActivityMarket).performClick();
        TestSupport.follow(main, 1000);
        DialogFragment prompt = null;
        // Keeps the last DialogFragment in the manager's fragment list as the marketplace's
        // prompt.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            prompt = fragment instanceof DialogFragment ? (DialogFragment) fragment : prompt;
        }
        prompt.getDialog().findViewById(R.id.btnSubmit).performClick();
        Intent next = TestSupport.nextStarted(main, 1500);
        assertEquals(QuestionnaireActivity.class.getName(), next.getComponent().getClassName());
        // The prompt's submit only records the started intent, so the questionnaire is built from
        // that intent here.
        Activity form = Robolectric.buildActivity(QuestionnaireActivity.class, next).setup().get();
        // In mandatory mode back does not finish the screen, and next on the empty first page
        // still holds at 1/4.
        form.onBackPressed();
        assertFalse(form.isFinishing());
        next(form);
        assertEquals("1/4", ((TextView) form.findViewById(R.id.tvQuestionCount)).getText().toString());
        // Opening the marketplace cleared the first-time flag.
        assertFalse(UserPreferences.getInstance(form).isFirstTimeOpen());
    }
}
