/*
 * Drives the Settings screen under Robolectric against a local Backend. Each test signs in with a
 * role and a consultant flag, opens Settings from the drawer, and checks which entries show and
 * which activity each entry starts. The password, language and kiosk id tests go one screen
 * further: they fill fields, click, then read the latest toast, the saved UserPreferences and
 * whether the screen finishes. setUp must run before any sign-in, because it points the app at the
 * fresh server through the alnoro.backend system property, and tearDown stops that server.
 */
package com.alnoro.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alnoro.R;
import com.alnoro.TestSupport;
import com.alnoro.activity.ChangeKioskIDActivity;
import com.alnoro.activity.ChangeLangaugeActivity;
import com.alnoro.activity.ChangePasswordActivity;
import com.alnoro.activity.ConsultantProfileActivity;
import com.alnoro.activity.DoctorNotificationsActivity;
import com.alnoro.activity.DoctorProfileActivity;
import com.alnoro.activity.MainActivity;
import com.alnoro.activity.ManageDeviceActivity;
import com.alnoro.activity.ProfileActivity;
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
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

/** Settings from the drawer by role, and the password, language and kiosk id screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        // Without this reset, singletons such as UserPreferences would keep the profile and
        // language that an earlier test saved.
        TestSupport.resetSingletons();
        // Each test gets a new server on a free port, so users registered in one test never exist
        // in the next.
        backend = new Backend().start();
        // This must be set before the app builds its first request, or the app would not reach
        // this server.
        System.setProperty("alnoro.backend", backend.url());
    }

    @After
    public void tearDown() {
        // Frees the port and the server thread; the next test starts its own server in setUp.
        backend.stop();
    }

    /** Signs in with the role (and consultant flag), opens Settings from the drawer. */
    private Activity settings(String role, String consultant) throws Exception {
        // The e-mail joins role and flag, so role 2 with flag 0 and role 2 with flag 1 register as
        // two different users. The backend refuses a second registration of the same address.
        TestSupport.signIn(backend, "Ann Lee", role + consultant + "@example.com", role);
        UserPreferences prefs = UserPreferences.getInstance(RuntimeEnvironment.getApplication());
        // The profile goes through a JSON tree so that is_consultant can be overwritten. Saving it
        // back as a string stores the profile the app reads when it starts.
        JsonObject profile = new Gson().toJsonTree(prefs.getUserProfile()).getAsJsonObject();
        profile.addProperty("is_consultant", consultant);
        prefs.setUserPreference(profile.toString());
        Activity home = TestSupport.start();
        TestSupport.drawer(home, R.string.title_settings);
        return home;
    }

    private static String opened(Activity home, int entry) throws Exception {
        // Returns only the class name of the started activity, so a test can compare it with the
        // expected screen without launching that screen.
        home.findViewById(entry).performClick();
        return TestSupport.nextStarted(home, 100).getComponent().getClassName();
    }

    @Test
    public void aPatientGetsDeviceAndKioskEntriesAndTheirOwnProfile() throws Exception {
        // With role 3 and flag 0, notifications are hidden and the device and kiosk entries are
        // shown and work.
        Activity home = settings("3", "0");
        assertEquals(View.GONE, home.findViewById(R.id.tvNotifications).getVisibility());
        assertEquals(ManageDeviceActivity.class.getName(), opened(home, R.id.tvManageDevice));
        assertEquals(ChangeKioskIDActivity.class.getName(), opened(home, R.id.tvKioskId));
        assertEquals(ChangePasswordActivity.class.getName(), opened(home, R.id.tvChangePassword));
        assertEquals(ChangeLangaugeActivity.class.getName(), opened(home, R.id.tvLangauges));
        assertEquals(ProfileActivity.class.getName(), opened(home, R.id.tvProfile));
    }

    @Test
    public void aDoctorGetsNotificationsAndTheTitleAndAConsultantTheirProfile() throws Exception {
        Activity doctor = settings("2", "0");
        // A doctor loses the device and kiosk entries but gets the notifications entry.
        assertEquals(View.GONE, doctor.findViewById(R.id.tvManageDevice).getVisibility());
        assertEquals(View.GONE, doctor.findViewById(R.id.tvKioskId).getVisibility());
        assertEquals(doctor.getString(R.string.title_settings), ((TextView) doctor.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals(DoctorNotificationsActivity.class.getName(), opened(doctor, R.id.tvNotifications));
        assertEquals(DoctorProfileActivity.class.getName(), opened(doctor, R.id.tvProfile));

        // Same role with the consultant flag set: notifications are hidden again, and the profile
        // entry opens the consultant's profile instead of the doctor's.
        Activity consultant = settings("2", "1");
        assertEquals(View.GONE, consultant.findViewById(R.id.tvNotifications).getVisibility());
        assertEquals(ConsultantProfileActivity.class.getName(), opened(consultant, R.id.tvProfile));
    }

    /**
     * Clicks an entry and returns the activity it opened, so the test can work on that screen
     * directly.
     */
    private static Activity follow(Activity home, int entry) throws Exception {
        home.findViewById(entry).performClick();
        return TestSupport.follow(home, 100);
    }

    /**
     * All three fields are set on every call, so text from one attempt never carries into the
     * next; returns the latest toast.
     */
    private static String attempt(Activity screen, String current, String fresh, String confirm) throws Exception {
        ((EditText) screen.findViewById(R.id.edtCurrentPassword)).setText(current);
        ((EditText) screen.findViewById(R.id.edtNewPassword)).setText(fresh);
        ((EditText) screen.findViewById(R.id.edtConfirmPassword)).setText(confirm);
        screen.findViewById(R.id.btnChangePassword).performClick();
        // The longer wait gives the server round trip and its toast time to finish before the
        // toast is read.
        TestSupport.follow(screen, 1000);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void changingThePasswordChecksTheFieldsThenTheCurrentPassword() throws Exception {
        Activity screen = follow(settings("3", "0"), R.id.tvChangePassword);
        // Every step expects a different message, so a step that shows no toast would return the
        // previous text and fail. The order is: empty current password; three characters refused
        // as current; five refused as new, while seven-character passwords pass; confirm differing
        // from new; new equal to current.
        assertEquals(screen.getString(R.string.validation_msg_please_enter_old_password), attempt(screen, "", "", ""));
        assertEquals(screen.getString(R.string.validation_msg_please_enter_old_valid_password), attempt(screen, "abc", "", ""));
        assertEquals(screen.getString(R.string.validation_msg_please_enter_new_valid_password), attempt(screen, "secret1", "12345", ""));
        assertEquals(screen.getString(R.string.validation_msg_new_confirm_password_does_not_match), attempt(screen, "secret1", "secret2", "secret3"));
        assertEquals(screen.getString(R.string.validation_msg_new_password_must_be_different_from_current_password),
                attempt(screen, "secret1", "secret1", "secret1"));
        // Only this step reaches the server. A wrong current password comes back as the server's
        // message, and the screen stays open.
        assertEquals("The current password is wrong", attempt(screen, "wrong12", "secret2", "secret2"));
        assertFalse(screen.isFinishing());

        // secret1 is the password the sign-in registered, so this change succeeds and the screen
        // finishes.
        assertEquals("Password changed successfully", attempt(screen, "secret1", "secret2", "secret2"));
        assertTrue(screen.isFinishing());
    }

    private static void showsInTraditionalChinese(Activity home) throws Exception {
        StringBuilder texts = new StringBuilder();
        TestSupport.texts(home.getWindow().getDecorView(), texts);
        // The collected text is also the failure message, so a failing run shows what the screen
        // did display.
        assertTrue(texts.toString(), texts.toString().contains("首頁") && texts.toString().contains("遠距諮詢"));
        // Opening Settings again checks that screens reached through the drawer are translated as
        // well as the home.
        TestSupport.drawer(home, R.string.title_settings);
        assertEquals("設定", ((TextView) home.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("變更密碼", ((TextView) home.findViewById(R.id.tvChangePassword)).getText().toString());
    }

    @Test
    public void choosingALanguageSavesItAndRestartsTheHomeOnceInItAndTheAppStartsAgainInIt() throws Exception {
        Activity screen = follow(settings("3", "0"), R.id.tvLangauges);
        screen.findViewById(R.id.tvChienseTraditionalLangauge).performClick();
        // Runs the work the click posted, including the save and the restart, before the checks
        // below.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("zh-TW", UserPreferences.getInstance(screen).getLanguage());
        Intent restart = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        // A second started activity would mean the home was restarted twice.
        assertNull(shadowOf(screen).getNextStartedActivity());
        // The home is built from the exact intent the language screen sent, then checked in
        // Traditional Chinese.
        showsInTraditionalChinese(TestSupport.follow(Robolectric.buildActivity(MainActivity.class, restart).setup().get(), 100));

        RuntimeEnvironment.setQualifiers("en-rUS");  // a new start: the phone's language until the app applies its own
        Activity started = TestSupport.start();
        // Locale.TRADITIONAL_CHINESE is zh_TW, so this shows the app applied its saved zh-TW over
        // the en-US qualifiers.
        assertEquals(Locale.TRADITIONAL_CHINESE, Locale.getDefault());
        showsInTraditionalChinese(started);

        // Built directly, without the drawer, to check that a second choice also saves and
        // restarts exactly once.
        Activity again = Robolectric.buildActivity(ChangeLangaugeActivity.class).setup().get();
        again.findViewById(R.id.chkSelectMalay).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("ms", UserPreferences.getInstance(again).getLanguage());
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void theKioskIdIsRequiredAndSavedIntoTheProfile() throws Exception {
        Activity screen = follow(settings("3", "0"), R.id.tvKioskId);
        // With the field empty, pressing change must stop at the local check and show its toast.
        screen.findViewById(R.id.btnChangeKioskID).performClick();
        TestSupport.follow(screen, 100);
        assertEquals(screen.getString(R.string.validation_msg_please_enter_kiosk_id), ShadowToast.getTextOfLatestToast());

        ((EditText) screen.findViewById(R.id.edtCurrentId)).setText("K-42");
        screen.findViewById(R.id.btnChangeKioskID).performClick();
        TestSupport.follow(screen, 1000);
        assertTrue(screen.isFinishing());
        // Saving replaces only the kiosk id, stored as the staff unique number; the name from
        // sign-in survives in the profile.
        assertEquals("K-42", UserPreferences.getInstance(screen).getUserProfile().getStaffUniqueNo());
        assertEquals("Ann Lee", UserPreferences.getInstance(screen).getUserProfile().getName());
        assertNull(UserPreferences.getInstance(screen).getAccessTokenResponse());
    }
}
