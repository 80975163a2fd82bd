/*
 * Drives the patient's doctor screens end to end in Robolectric against a local backend that each
 * test starts and stops. Setup signs a patient in and keeps the patient's id, and the doctor
 * helper seeds doctors with a stored position. Location is faked through the shadow
 * LocationManager, so permissions and an enabled provider must be set before the contacts screen
 * opens. Screens started by a click are opened from the recorded intent, and their results are
 * handed back by hand with the shared helpers from DoctorProfileTest.
 */
package com.alnoro.activity;

import static com.alnoro.activity.DoctorProfileTest.open;
import static com.alnoro.activity.DoctorProfileTest.returnResult;
import static com.alnoro.activity.DoctorProfileTest.row;
import static com.alnoro.TestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.widget.TextView;

import com.alnoro.R;
import com.alnoro.TestSupport;
import com.alnoro.api.response.doctor.Doctor;
import com.alnoro.backend.Backend;
import com.alnoro.backend.Seed;
import com.alnoro.event.EventMarkerSix;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

/** A patient's doctors (Contacts, Doctors tab) and the doctors near the patient, added and removed. */
@RunWith(RobolectricTestRunner.class)
public class DoctorLinksTest {
    private Backend backend;
    private String patientId;

    @Before
    public void setUp() throws Exception {
        // Singletons are cleared first so that no session or cached user from an earlier test
        // leaks into this one.
        TestSupport.resetSingletons();
        backend = new Backend().start();
        // The app reads this property to find its server, so it has to be set before any activity
        // is built.
        System.setProperty("alnoro.backend", backend.url());
        TestSupport.signIn(backend, "Ann Lee", "ann@example.com", "3");
        // The patient's id is taken from the data object of the login reply, and later seeds and
        // checks use it as the user id.
        patientId = Seed.call(backend, "login", "{\"email\":\"ann@example.com\",\"password\":\"secret1\"}").getAsJsonObject("data").get("id").getAsString();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** A doctor with a place, as update-doctor stores it; the doctor's id. */
    private String doctor(String name, double latitude, double longitude) {
        String id = backend.createUser(name, name.replace(" ", "").toLowerCase() + "@example.com", "secret1", "2").get("id").getAsString();
        Seed.call(backend, "update-doctor", "{\"id\":\"" + id + "\",\"latitude\":\"" + latitude + "\",\"longitude\":\"" + longitude + "\"}");
        return id;
    }

    /**
     * Reads the screen's status text, which the tests use to spot empty lists and "not found"
     * states.
     */
    private static String message(Activity activity) {
        return ((TextView) activity.findViewById(R.id.tvMessage)).getText().toString();
    }

    /**
     * Goes through row(), which lays the list out first so that the requested position has a bound
     * view.
     */
    private static String name(RecyclerView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.tvDoctorName)).getText().toString();
    }

    @Test
    public void aPatientFindsDoctorsNearAGivenLocationAddsOneAndSeesItPending() throws Exception {
        // One doctor in Paris and two close to the simulated fix, so the search should list only
        // the near pair.
        doctor("Dr Far", 48.85, 2.35);
        doctor("Dr Cy", 1.35, 103.85);
        doctor("Dr Ada", 1.31, 103.81);
        // Permission and an enabled GPS provider must both be in place before the screen asks for
        // updates, or no listener is registered.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Activity main = ContactsTest.contacts(2);
        RecyclerView mine = main.findViewById(R.id.rvDoctor);
        // Waiting for the empty-state message makes sure the first load of the patient's doctors
        // has finished before anything is added.
        until(main, () -> message(main).equals(main.getString(R.string.no_doctor_message)));

        shadowOf(main).clickMenuItem(R.id.action_add);
        shadowOf(Looper.getMainLooper()).idle();
        // The add menu only records a started intent, and open() builds the doctors-near-me screen
        // from it.
        Activity near = open(main);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(1.30);
        here.setLongitude(103.80);
        // The fix at 1.30, 103.80 goes to the registered listener, and the nearby search runs from
        // it; Ada at 1.31, 103.81 is nearer than Cy at 1.35, 103.85, and the assertions expect her
        // first.
        shadowOf(locations).simulateLocation(here);
        RecyclerView list = near.findViewById(R.id.rvDoctorList);
        until(near, () -> list.getAdapter().getItemCount() == 2);
        assertEquals("Dr Ada", name(list, 0));
        assertEquals("Dr Cy", name(list, 1));
        ((SearchView) near.findViewById(R.id.searchView)).setQuery("cy", false);
        until(near, () -> name(list, 0).equals("Dr Cy"));  // the adapter filters on a thread of its own
        assertEquals(1, list.getAdapter().getItemCount());
        row(list, 0).findViewById(R.id.tvAdd).performClick();
        // The add button hides once the link request has gone through for that row.
        until(near, () -> !row(list, 0).findViewById(R.id.tvAdd).isShown());
        row(list, 0).findViewById(R.id.llParent).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Tapping the row opens the doctor's profile in add mode, marked by the IS_ADD extra.
        assertTrue(shadowOf(near).getNextStartedActivity().getBooleanExtra("IS_ADD", false));
        near.onBackPressed();
        // Going back sets a result whose DATA extra holds the doctors added on this screen.
        ArrayList<Doctor> added = shadowOf(near).getResultIntent().getParcelableArrayListExtra("DATA");
        assertEquals("Dr Cy", added.get(0).getName());

        // The result is delivered to the contacts screen, which then shows Cy with a pending badge
        // because the doctor has not yet answered.
        returnResult(main, near);
        until(main, () -> mine.getAdapter().getItemCount() == 1);
        assertEquals("Dr Cy", name(mine, 0));
        assertTrue(row(mine, 0).findViewById(R.id.tvPending).isShown());
    }

    @Test
    public void withNoDoctorWithin50KmTheSearchShowsDoctorNotFound() throws Exception {
        doctor("Dr Far", 48.85, 2.35);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // Only the network provider is enabled here, which shows that a network fix alone is
        // enough to start the search.
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Activity main = ContactsTest.contacts(2);
        shadowOf(main).clickMenuItem(R.id.action_add);
        shadowOf(Looper.getMainLooper()).idle();
        Activity near = open(main);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(1.30);
        here.setLongitude(103.80);
        shadowOf(locations).simulateLocation(here);
        until(near, () -> message(near).equals(near.getString(R.string.doctor_not_found)));
        assertTrue(near.findViewById(R.id.tvMessage).isShown());
        // With no result, the message replaces the list and the search field is hidden.
        assertFalse(near.findViewById(R.id.searchView).isShown());
    }

    @Test
    public void closingDoctorsNearMeBeforeALocationFixStopsListeningForOne() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Activity main = ContactsTest.contacts(2);
        shadowOf(main).clickMenuItem(R.id.action_add);
        shadowOf(Looper.getMainLooper()).idle();
        ActivityController<DoctorsActivity> near = Robolectric.buildActivity(DoctorsActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        // Setting the screen up registers exactly one location listener while it waits for a fix.
        assertEquals(1, shadowOf(locations).getLocationUpdateListeners().size());
        near.get().onBackPressed();
        near.pause().stop().destroy();
        // Leaving before any fix arrives must unregister that listener, so the count drops back to
        // zero.
        assertEquals(0, shadowOf(locations).getLocationUpdateListeners().size());
    }

    @Test
    public void anAcceptedDoctorShowsInThePatientsDoctorsAndIsRemovedFromItsProfile() throws Exception {
        String doctorId = doctor("Dr Cy", 1.35, 103.85);
        // Seeds a link request straight through the backend, so the contacts screen first shows it
        // as pending.
        Seed.call(backend, "add-doctor-to-user", "{\"user_id\":\"" + patientId + "\",\"doctor_id\":\"" + doctorId + "\"}");
        Activity main = ContactsTest.contacts(2);
        RecyclerView mine = main.findViewById(R.id.rvDoctor);
        until(main, () -> mine.getAdapter().getItemCount() == 1);
        assertTrue(row(mine, 0).findViewById(R.id.tvPending).isShown());

        // Status "2" is the doctor's answer that the test treats as accepted.
        Seed.call(backend, "responce-to-users-request", "{\"user_id\":\"" + patientId + "\",\"doctor_id\":\"" + doctorId + "\",\"status\":\"2\"}");
        // Posting this event is what makes the contacts screen reload, and after the reload the
        // pending badge disappears.
        EventBus.getDefault().post(new EventMarkerSix());
        until(main, () -> !row(mine, 0).findViewById(R.id.tvPending).isShown());

        row(mine, 0).findViewById(R.id.llParent).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Activity profile = open(main);
        until(profile, () -> ((TextView) profile.findViewById(R.id.tvDoctorName)).getText().toString().equals("Dr Cy"));
        // The add button is hidden for a doctor who is already linked.
        assertFalse(profile.findViewById(R.id.btnAdd).isShown());
        profile.findViewById(R.id.btnRemove).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        until(profile, profile::isFinishing);
        returnResult(main, profile);
        until(main, () -> message(main).equals(main.getString(R.string.no_doctor_message)));
        // The backend confirms that the link is gone, not only the screen.
        assertEquals(0, Seed.call(backend, "users-doctor-list", "{\"user_id\":\"" + patientId + "\"}").getAsJsonArray("data").size());
    }
}
