/*
 * Runs the sign-in flow from the splash against a fresh local Backend, with no user signed in.
 * signInScreen goes from the splash through the role choice to LoginActivity, and fill types the
 * three fields. Each test then presses register or login and checks which home starts, what the
 * preferences hold, or which toast shows.
 */
package com.alnoro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.alnoro.R;
import com.alnoro.TestSupport;
import com.alnoro.backend.Backend;
import com.alnoro.utils.UserPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** From the app's start: the role choice, registering and signing in, a wrong password. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSingletons();
        backend = new Backend().start();
        // The server's URL is set before the splash is built, so every screen in the test reaches
        // it.
        System.setProperty("alnoro.backend", backend.url());
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** Splash, then the role choice, then the sign-in screen of that role. */
    private Activity signInScreen(int choice) throws Exception {
        // With no session, the splash leads to the role choice within the 3500 given to follow.
        Activity start = TestSupport.follow(Robolectric.buildActivity(SplashActivity.class).setup().get(), 3500);
        assertTrue(start instanceof UserSelectionActivity);
        start.findViewById(choice).performClick();
        Activity login = TestSupport.follow(start, 100);
        assertTrue(login instanceof LoginActivity);
        return login;
    }

    private static void fill(Activity login, String name, String email, String password) {
        ((EditText) login.findViewById(R.id.etName)).setText(name);
        ((EditText) login.findViewById(R.id.etEmail)).setText(email);
        ((EditText) login.findViewById(R.id.etPassword)).setText(password);
    }

    @Test
    public void aRegisteredPatientLandsOnThePatientHome() throws Exception {
        Activity login = signInScreen(R.id.llUser);
        fill(login, "Ann Lee", "ann@example.com", "secret1");
        login.findViewById(R.id.btnRegister).performClick();

        assertEquals(MainActivity.class.getName(), TestSupport.nextStarted(login, 2000).getComponent().getClassName());
        // Registering a patient stores profile number 3 and the typed name.
        assertEquals("3", UserPreferences.getInstance(login).getProfileNumber());
        assertEquals("Ann Lee", UserPreferences.getInstance(login).getUserName());
    }

    @Test
    public void aRegisteredDoctorLandsOnTheDoctorHome() throws Exception {
        Activity login = signInScreen(R.id.llDoctor);
        fill(login, "Dr Bo", "bo@example.com", "secret1");
        login.findViewById(R.id.btnRegister).performClick();

        assertEquals(MainActivityDoctor.class.getName(), TestSupport.nextStarted(login, 2000).getComponent().getClassName());
    }

    @Test
    public void aWrongPasswordShowsTheServersMessageAndStays() throws Exception {
        Activity login = signInScreen(R.id.llUser);
        fill(login, "Ann Lee", "ann@example.com", "secret1");
        login.findViewById(R.id.btnRegister).performClick();
        TestSupport.follow(login, 2000);
        // Clearing the session sends the splash back to the role choice, while the account stays
        // on the server for the login below.
        UserPreferences.getInstance(login).clearSession();

        Activity again = signInScreen(R.id.llUser);
        fill(again, "", "ann@example.com", "wrong");
        again.findViewById(R.id.btnLogin).performClick();

        // follow returns the same activity, so no screen was started, and the toast carries the
        // server's message.
        assertEquals(again, TestSupport.follow(again, 2000));
        assertEquals("Invalid email or password", ShadowToast.getTextOfLatestToast());
        assertFalse(again.isFinishing());
        assertFalse(UserPreferences.getInstance(again).isLoggedIn());
    }

    @Test
    public void emptyFieldsAreNotSent() throws Exception {
        Activity login = signInScreen(R.id.llUser);
        // With name and email blank, login is refused before sending: the required-field toast
        // shows and no activity starts.
        fill(login, "", "", "secret1");
        login.findViewById(R.id.btnLogin).performClick();

        assertEquals(login.getString(R.string.error_required_field), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(login).getNextStartedActivity());
    }
}
