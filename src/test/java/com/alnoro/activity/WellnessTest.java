/*
 * Signs a patient in against a fresh Backend and reaches the wellness menu through the splash
 * screen and the drawer. It checks where the menu's buttons lead, how the wellness score and tip
 * count follow posted readings, the empty page and the tutorial overlay. Readings are posted
 * through the app's own MainApi before a page is opened, because the page shows what the backend
 * holds when it loads. click, find, reading and bloodPressure are package-visible statics, and
 * SleepQuestionnaireTest reuses them to set up its own readings and answers.
 */
package com.alnoro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnoro.R;
import com.alnoro.TestSupport;
import com.alnoro.api.RetrofitFactory;
import com.alnoro.api.request.device.DeviceData;
import com.alnoro.api.request.device.DeviceReadingRequest;
import com.alnoro.api.service.MainApi;
import com.alnoro.backend.Backend;
import com.alnoro.fragment.MyOrdersFragment;
import com.alnoro.fragment.MyWellnessActivityCategoryMarketFragment;
import com.alnoro.utils.UserPreferences;
import com.github.anastr.speedviewlib.ImageSpeedometer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** From the app's start: the wellness menu, the score and advice. */
@RunWith(RobolectricTestRunner.class)
public class WellnessTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSingletons();
        backend = new Backend().start();
        System.setProperty("alnoro.backend", backend.url());
        TestSupport.signIn(backend, "Ann Lee", "ann@example.com", "3");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** Clicks the view showing text, or its nearest clickable parent. */
    static void click(View root, String text) {
        // A label is often not clickable itself. The walk climbs through its parents until one is,
        // for example from an option's TextView up to the row layout that holds the click
        // listener.
        View view = find(root, text);
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /**
     * Searches depth-first in child order and returns the first TextView whose whole text equals
     * the given text. A partial match does not count, and it returns null when nothing matches.
     */
    static View find(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Splash, the patient home, then "My wellness" from the drawer. */
    static MainActivity wellnessMenu() throws Exception {
        // The 3500 ms wait carries the splash through to the patient home, which is cast to
        // MainActivity.
        MainActivity main = (MainActivity) TestSupport.follow(Robolectric.buildActivity(SplashActivity.class).setup().get(), 3500);
        TestSupport.drawer(main, R.string.title_my_wellness);
        TestSupport.follow(main, 300);
        return main;
    }

    static void reading(String device, DeviceData data) {
        // The user id comes from the saved profile. The reading time is fixed and the reading is
        // flagged as manual ("1").
        DeviceReadingRequest.Builder request = new DeviceReadingRequest.Builder().withDeviceId(device)
                .withUserId(String.valueOf(UserPreferences.getInstance(RuntimeEnvironment.getApplication()).getUserId()))
                .withReadingTime("01-Dec-2026 08:00:00").withIsManual("1").withDeviceData(data);
        // blockingFirst waits for the backend's answer, so the reading is stored before any screen
        // loads.
        RetrofitFactory.create(RuntimeEnvironment.getApplication()).createTrackerEncService(MainApi.class)
                .insertUserDeviceData(request.build()).blockingFirst();
    }

    static void bloodPressure(String sys, String dia) {
        // Blood pressure is posted as device "1", always with a pulse of 70.
        reading("1", new DeviceData.Builder().withSystolicPressure(sys).withDiastolicPressure(dia).withPulse("70").build());
    }

    private Activity wellnessPage(MainActivity main) throws Exception {
        // The page is reopened from the menu each time, so it loads the readings posted since the
        // last visit.
        main.findViewById(R.id.btnMyWellnessPage).performClick();
        return TestSupport.follow(main, 1500);
    }

    @Test
    public void theMenuOpensTheWellnessPageQuestionnaireMarketplaceAndOrders() throws Exception {
        MainActivity main = wellnessMenu();
        // Opening the wellness page and the questionnaire starts new activities, so these are
        // checked through nextStarted. The market and order history replace a fragment inside
        // MainActivity.
        main.findViewById(R.id.btnMyWellnessPage).performClick();
        assertEquals(MyWellnessPageActivity.class.getName(), TestSupport.nextStarted(main, 500).getComponent().getClassName());
        main.findViewById(R.id.btnQuestionnaire).performClick();
        assertEquals(QuestionnaireLandingActivity.class.getName(), TestSupport.nextStarted(main, 1500).getComponent().getClassName());

        main.findViewById(R.id.btnMyWellnessActivityMarket).performClick();
        TestSupport.follow(main, 300);
        assertTrue(main.getCurrentFragment() instanceof MyWellnessActivityCategoryMarketFragment);
        // Popping the back stack returns to the menu, so the order-history button is on screen
        // again.
        main.getSupportFragmentManager().popBackStackImmediate();
        main.findViewById(R.id.btnWellnessActivityOrderHistory).performClick();
        TestSupport.follow(main, 300);
        assertTrue(main.getCurrentFragment() instanceof MyOrdersFragment);
    }

    @Test
    public void theScoreFollowsTheReadingsAndATapShowsTheWarnings() throws Exception {
        // A single normal reading of 118/76 gives a full score of 100 with one tip, shown as
        // "1/1".
        bloodPressure("118", "76");
        MainActivity main = wellnessMenu();
        Activity page = wellnessPage(main);
        ImageSpeedometer meter = page.findViewById(R.id.wellnessScoreMeter);
        assertEquals(100f, meter.getSpeed(), 0f);
        assertEquals("1/1", ((TextView) page.findViewById(R.id.tvTipCount)).getText().toString());

        // Adding 150/95 and a BMI of 27.5 halves the score to 50, and the tip counter reads "1/2".
        bloodPressure("150", "95");
        reading("5", new DeviceData.Builder().withBmi("27.5").withBmiWeight("80").build());
        page = wellnessPage(main);
        meter = page.findViewById(R.id.wellnessScoreMeter);
        assertEquals(50f, meter.getSpeed(), 0f);
        assertEquals("1/2", ((TextView) page.findViewById(R.id.tvTipCount)).getText().toString());
        // Tapping the meter opens a dialog whose warnings start with the blood-pressure sentence
        // and also mention the BMI.
        meter.performClick();
        String warnings = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvWarningText)).getText().toString();
        assertTrue(warnings, warnings.startsWith("Your blood pressure of 150/95 mmHg is high") && warnings.contains("BMI"));
    }

    @Test
    public void withoutReadingsThePageShowsNoScoreNorAdvice() throws Exception {
        Activity page = wellnessPage(wellnessMenu());
        // With no readings the empty view shows, the data section is gone and the no-advice text
        // is visible.
        assertEquals(View.VISIBLE, page.findViewById(R.id.empty_view).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.llDataAvailable).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.tvNoAdviceAvailable).getVisibility());
    }

    @Test
    public void theTutorialOverlaysShowOnTap() throws Exception {
        Activity page = wellnessPage(wellnessMenu());
        // The overlay is added as the decor view's last child. It is found by the simple class
        // name "PromptView".
        page.findViewById(R.id.tvWellnessScore).performClick();
        TestSupport.follow(page, 300);
        ViewGroup decor = (ViewGroup) page.getWindow().getDecorView();
        View prompt = decor.getChildAt(decor.getChildCount() - 1);
        assertEquals("PromptView", prompt.getClass().getSimpleName());
    }
}
