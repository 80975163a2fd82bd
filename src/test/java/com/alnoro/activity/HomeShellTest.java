/*
 * Robolectric tests drive the patient and doctor home activities against a local Backend that is
 * started fresh for each test and reached through the "alnoro.backend" system property. Each test
 * signs a user in through TestSupport and launches the home activity. It then works the navigation
 * drawer, the home tabs, the launch extras, the invite share sheet, the web pages or logout.
 * Assertions check which fragment is shown, which dialogs are up and which activity starts next.
 * Singletons are reset and the backend is started before every test, and the backend is stopped
 * after it, so no session or preference state carries over.
 */
package com.alnoro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;

import com.alnoro.R;
import com.alnoro.TestSupport;
import com.alnoro.backend.Backend;
import com.alnoro.database.BleDeviceDao;
import com.alnoro.fragment.ConnectedAppsFragment;
import com.alnoro.fragment.ConsultantCallHistoryFragment;
import com.alnoro.fragment.ConsultantCategoryFragment;
import com.alnoro.fragment.ConsultantFragment;
import com.alnoro.fragment.ContactFragment;
import com.alnoro.fragment.ExportDataFragment;
import com.alnoro.fragment.HelpFragment;
import com.alnoro.fragment.HomeFragment;
import com.alnoro.fragment.HomeInnerNewFragment;
import com.alnoro.fragment.MyOrdersFragment;
import com.alnoro.fragment.MyWellnessActivityCategoryMarketFragment;
import com.alnoro.fragment.PrivacyPolicyFragment;
import com.alnoro.fragment.ReminderFragment;
import com.alnoro.fragment.SettingsFragment;
import com.alnoro.utils.UserPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Locale;

/** The patient's home shell from the app's start: drawer, first screen, tabs, invite, web pages, logout. */
@RunWith(RobolectricTestRunner.class)
public class HomeShellTest {
    /**
     * Created in setUp and stopped in tearDown, so each test sees only the users and data it seeds
     * itself.
     */
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        // Cleared first so that state an earlier test left in singletons cannot leak into this
        // test's sign-in or assertions.
        TestSupport.resetSingletons();
        backend = new Backend().start();
        // Set before any sign-in or activity launch, so that everything the test starts is given
        // this backend's URL.
        System.setProperty("alnoro.backend", backend.url());
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Signs in with the given role code and starts the app. The cast holds for the patient role
     * "3", which lands on MainActivity; the doctor test uses "2" and casts to MainActivityDoctor
     * instead.
     */
    private MainActivity home(String role) throws Exception {
        TestSupport.signIn(backend, "Ann Lee", "ann@example.com", role);
        return (MainActivity) TestSupport.start();
    }

    @Test
    public void eachDrawerEntryOpensItsScreenAndBackAsksBeforeLeaving() throws Exception {
        MainActivity main = home("3");
        // Pairs each drawer title with the fragment it must place in fragmentContainer. Home comes
        // last, so the loop ends back on the home screen before logout and back are tried.
        Object[][] entries = {{R.string.title_export, ExportDataFragment.class}, {R.string.title_contacts, ContactFragment.class},
                {R.string.title_connected_apps, ConnectedAppsFragment.class}, {R.string.title_wellness_activity_order_history, MyOrdersFragment.class},
                {R.string.title_call_history, ConsultantCallHistoryFragment.class}, {R.string.title_reminder, ReminderFragment.class},
                {R.string.title_settings, SettingsFragment.class}, {R.string.title_help, HelpFragment.class},
                {R.string.title_privacy, PrivacyPolicyFragment.class}, {R.string.title_home, HomeFragment.class}};
        for (Object[] entry : entries) {
            TestSupport.drawer(main, (Integer) entry[0]);
            assertEquals(entry[1], TestSupport.shown(main, R.id.fragmentContainer).getClass());
        }
        // Logout only raises the confirmation dialog fragment; nothing is cleared until its submit
        // button is pressed, as the logout tests show.
        TestSupport.drawer(main, R.string.title_logout);
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("DialogFragmentCustomAlert").isAdded());

        // A pause and resume cycle must leave exactly one item decoration on the drawer's menu
        // list, not add a second one.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        assertEquals(1, ((RecyclerView) main.findViewById(R.id.rvNavigationMenu)).getItemDecorationCount());

        // Back on the home screen raises an exit dialog instead of finishing the activity.
        main.onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(main.isFinishing());
    }

    @Test
    public void theExtrasPickTheFirstScreen() throws Exception {
        // Signed in before either launch, because both intents start MainActivity directly without
        // going through the splash.
        TestSupport.signIn(backend, "Ann Lee", "ann@example.com", "3");
        // An EXTRA_CALL_ID extra makes the call history screen the first one shown instead of
        // home.
        MainActivity call = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("EXTRA_CALL_ID", "7")).setup().get();
        assertTrue(TestSupport.shown(call, R.id.fragmentContainer) instanceof ConsultantCallHistoryFragment);

        // The consultant intent opens home with the consultant category page inside homeContainer.
        // follow is given 300 ms so the switch has happened before the checks.
        MainActivity incoming = Robolectric.buildActivity(MainActivity.class,
                MainActivity.getConsultantIntent(RuntimeEnvironment.getApplication(), "4", "2.00", "1", "Dr Bo", null)).setup().get();
        TestSupport.follow(incoming, 300);
        assertTrue(TestSupport.shown(incoming, R.id.fragmentContainer) instanceof HomeFragment);
        assertTrue(TestSupport.shown(incoming, R.id.homeContainer) instanceof ConsultantCategoryFragment);
    }

    @Test
    public void theHomeTabsShowTheirPagesInsideTheHomeScreen() throws Exception {
        MainActivity main = home("3");
        // Home keeps its own inner container; the inner home page is what it shows first.
        assertTrue(TestSupport.shown(main, R.id.homeContainer) instanceof HomeInnerNewFragment);
        HomeFragment homeFragment = (HomeFragment) main.getSupportFragmentManager().findFragmentByTag("HomeFragment");

        // Tab switches replace only the page in homeContainer; the assertSame below checks that
        // the outer HomeFragment stays the same instance.
        homeFragment.selectConsultantTab(null);
        TestSupport.follow(main, 300);
        assertTrue(TestSupport.shown(main, R.id.homeContainer) instanceof ConsultantCategoryFragment);
        homeFragment.selectMarketTab(null);
        TestSupport.follow(main, 300);
        assertTrue(TestSupport.shown(main, R.id.homeContainer) instanceof MyWellnessActivityCategoryMarketFragment);
        assertSame(homeFragment, main.getSupportFragmentManager().findFragmentByTag("HomeFragment"));

        // openConsultant puts ConsultantFragment in as the activity's current fragment. Back
        // removes it, leaving no current fragment and the market page still inside home.
        homeFragment.openConsultant("3", null);
        TestSupport.follow(main, 300);
        assertTrue(main.getCurrentFragment() instanceof ConsultantFragment);
        main.onBackPressed();
        TestSupport.follow(main, 300);
        assertNull(main.getCurrentFragment());
        assertTrue(TestSupport.shown(main, R.id.homeContainer) instanceof MyWellnessActivityCategoryMarketFragment);

        // After a market page is opened, a drawer entry must drop every fragment held in
        // homeContainer, so no fragment left in the manager carries that container's id.
        homeFragment.openMarketPlace("2", null);
        TestSupport.follow(main, 300);
        TestSupport.drawer(main, R.string.title_settings);
        for (android.support.v4.app.Fragment shown : main.getSupportFragmentManager().getFragments()) {
            assertTrue(shown.getId() != R.id.homeContainer);
        }
        // With settings showing, back still raises the exit dialog rather than leaving.
        main.onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void inviteOpensTheShareSheetWithTheAppsTextAndLink() throws Exception {
        MainActivity main = home("3");
        // A plain-text ACTION_SEND target is registered so the send intent has an app to resolve
        // to.
        ComponentName sharer = new ComponentName("com.example.chat", "com.example.chat.Share");
        shadowOf(main.getPackageManager()).addActivityIfNotPresent(sharer);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addDataType("text/plain");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(main.getPackageManager()).addIntentFilterForActivity(sharer, filter);

        TestSupport.drawer(main, R.string.title_invite_friends);
        // Invite starts a chooser that wraps the send intent; its text is the invite message, then
        // a space, then the app's link.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(main.getString(R.string.msg_invite_friend) + " https://www.healthapp.example.", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void helpAndPrivacyLoadTheirPagesOrTheOfflinePageAndKeepTheLocaleWithNoSavedLanguage() throws Exception {
        MainActivity main = home("3");
        // Set after the app has started. Opening help must leave the default locale as Germany,
        // because no language was saved for this user.
        Locale.setDefault(Locale.GERMANY);
        TestSupport.drawer(main, R.string.title_help);
        // With a network up, help loads the FAQ address with its app query.
        assertEquals("https://www.health-portal.example/faq/?app=true", shadowOf((WebView) main.findViewById(R.id.webView)).getLastLoadedUrl());
        assertEquals(Locale.GERMANY, Locale.getDefault());

        // With no active network, privacy loads the bundled offline page instead of its web
        // address.
        shadowOf((ConnectivityManager) main.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        TestSupport.drawer(main, R.string.title_privacy);
        assertEquals("file:///android_asset/webpage/no_network.html", shadowOf((WebView) main.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void logoutClearsTheSessionAndReadingsAndOpensTheRoleChoice() throws Exception {
        MainActivity main = home("3");
        // A push token and a stored meter are put in place so that the assertions can see logout
        // wipe both.
        UserPreferences.getInstance(main).setDeviceFcmToken("token-1");
        com.alnoro.model.ModelBleDevice meter = new com.alnoro.model.ModelBleDevice();
        meter.setName("HL158HC BLE");
        meter.setMacAddress("a1b2c3d4e5f6");
        BleDeviceDao.create(main).insertDevice(meter);
        TestSupport.drawer(main, R.string.title_logout);
        // Pressing the dialog's submit button is what performs the logout.
        main.getSupportFragmentManager().findFragmentByTag("DialogFragmentCustomAlert").getView().findViewById(R.id.btnSubmit).performClick();

        // nextStarted is given up to 2000 ms to see the role choice screen start. After that, the
        // login flag, the token, the stored devices and the activity are all checked as ended.
        assertEquals(UserSelectionActivity.class.getName(), TestSupport.nextStarted(main, 2000).getComponent().getClassName());
        assertFalse(UserPreferences.getInstance(main).isLoggedIn());
        assertEquals("", UserPreferences.getInstance(main).getDeviceFcmToken());
        assertTrue(BleDeviceDao.create(main).getAllDevices().isEmpty());
        assertTrue(main.isFinishing());
    }

    @Test
    public void aDoctorsLogoutEndsTheSessionTheSameWay() throws Exception {
        // Role "2" lands on MainActivityDoctor, whose drawer logout goes through the same dialog
        // and the same role choice screen.
        TestSupport.signIn(backend, "Dr Bo", "bo@example.com", "2");
        MainActivityDoctor main = (MainActivityDoctor) TestSupport.start();
        TestSupport.drawer(main, R.string.title_logout);
        main.getSupportFragmentManager().findFragmentByTag("DialogFragmentCustomAlert").getView().findViewById(R.id.btnSubmit).performClick();

        assertEquals(UserSelectionActivity.class.getName(), TestSupport.nextStarted(main, 2000).getComponent().getClassName());
        assertFalse(UserPreferences.getInstance(main).isLoggedIn());
    }
}
