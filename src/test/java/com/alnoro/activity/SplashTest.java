/*
 * Covers the splash screen's start-up work against a fresh Backend for each test. Starting the
 * splash queues DeviceListUpdateService, whose run fills ApiDeviceCache. A minimum version above
 * the app's own version stops the splash with a dialog. Otherwise the role stored in the saved
 * profile decides which home activity starts next. TestSupport.nextStarted is used to read the
 * activity the splash launched.
 */
package com.alnoro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.alnoro.TestSupport;
import com.alnoro.api.response.UserProfileResponse;
import com.alnoro.backend.Backend;
import com.alnoro.manager.ApiDeviceCache;
import com.alnoro.services.DeviceListUpdateService;
import com.alnoro.utils.UserPreferences;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The app's start: the device catalogue, the version check and the route by role. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSingletons();
        backend = new Backend().start();
        System.setProperty("alnoro.backend", backend.url());
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Each call builds a new SplashActivity and takes it through setup, so one test can run the
     * start-up twice.
     */
    private Activity start() {
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    /**
     * Saves a minimal profile with id 5 and the given role id; no such user exists on the backend.
     */
    private static void signedInAs(String role) {
        UserPreferences.getInstance(RuntimeEnvironment.getApplication()).saveUserProfile(new Gson().fromJson(
                "{\"id\":5,\"user_role_id\":" + role + ",\"name\":\"Cy\"}", UserProfileResponse.UserProfile.class));
    }

    @Test
    public void theStartedServiceFillsTheDeviceCatalogue() throws Exception {
        start();
        // Robolectric only records the started service, so the test takes its intent and runs
        // DeviceListUpdateService by hand.
        Intent service = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(DeviceListUpdateService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(DeviceListUpdateService.class, service).create().startCommand(0, 1);
        // A second splash start runs after the service, and then the catalogue entry for
        // "HL568HCBLE" is read back from the cache.
        TestSupport.nextStarted(start(), 1000);
        assertEquals("HL568HCBLE", ApiDeviceCache.getInstance().getResponse("HL568HCBLE").getDeviceSlug());
    }

    @Test
    public void anOutdatedVersionGetsTheUpdateDialogInsteadOfTheApp() throws Exception {
        // With the backend asking for at least "2.0", no activity starts within 3500 ms and a
        // dialog is left showing.
        backend.minimumVersion = "2.0";
        Activity splash = start();
        assertNull(TestSupport.nextStarted(splash, 3500));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aSignedInDoctorOpensTheDoctorHomeAndAPatientTheirs() throws Exception {
        // Role "2" is routed to MainActivityDoctor and role "3" to MainActivity. The second
        // profile overwrites the first before the second splash starts.
        signedInAs("2");
        assertEquals(MainActivityDoctor.class.getName(), TestSupport.nextStarted(start(), 3500).getComponent().getClassName());
        signedInAs("3");
        assertEquals(MainActivity.class.getName(), TestSupport.nextStarted(start(), 3500).getComponent().getClassName());
    }
}
