/*
 * Exercises a doctor's own Settings screens through Robolectric against a local backend: profile
 * details, place, opening hours, reading thresholds and the consultant variant of the profile. The
 * screens are reached through the real flow, from splash to home to drawer to the Settings entry,
 * and activities started along the way are rebuilt from their recorded intents by open(). Results
 * are sent back to the caller by returnResult(), and stored values are checked straight against
 * the backend with Seed calls. The static helpers open, returnResult, row and text are also used
 * by other tests in the package.
 */
package com.alnoro.activity;

import static com.alnoro.activity.DoctorSideTest.signInDoctor;
import static com.alnoro.TestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alnoro.R;
import com.alnoro.TestSupport;
import com.alnoro.backend.Backend;
import com.alnoro.backend.Seed;
import com.alnoro.utils.PermissionUtils;
import com.alnoro.utils.UserPreferences;
import com.google.android.gms.maps.model.LatLng;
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

import java.lang.reflect.Field;
import java.util.Map;

/** A doctor's own profile from Settings: details, place and hours edited and read back; reading thresholds. */
@RunWith(RobolectricTestRunner.class)
public class DoctorProfileTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        // Clears cached singletons, such as the stored session, so that each test starts signed
        // out.
        TestSupport.resetSingletons();
        backend = new Backend().start();
        System.setProperty("alnoro.backend", backend.url());
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** Settings on the doctor's home, then the given entry; the screen it opens. */
    private static Activity settings(int entry) throws Exception {
        // The splash screen needs about 3500 ms of simulated time before it forwards to the
        // doctor's home.
        Activity home = TestSupport.follow(Robolectric.buildActivity(SplashActivity.class).setup().get(), 3500);
        ((DrawerLayout) home.findViewById(R.id.drawerLayout)).openDrawer(Gravity.START);
        TestSupport.follow(home, 300);
        ((RecyclerView) home.findViewById(R.id.rvNavigationMenu)).getChildAt(1).performClick();
        TestSupport.follow(home, 300);
        home.findViewById(entry).performClick();
        // follow() advances the clock and returns the activity that is shown next, here the screen
        // that the entry opened.
        return TestSupport.follow(home, 300);
    }

    /** Opens what caller started, lets the test work in it, and hands its result back to caller. */
    static Activity open(Activity caller) {
        // Only the most recent unconsumed started intent is used, so each click has to be followed
        // by exactly one open().
        Intent started = shadowOf(caller).getNextStartedActivity();
        try {
            return Robolectric.buildActivity(Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started).setup().get();
        } catch (ClassNotFoundException e) {
            // An unknown class name fails the test rather than leaving the test to go on without
            // the screen.
            throw new AssertionError(e);
        }
    }

    static void returnResult(Activity caller, Activity callee) {
        // Passes the callee's own intent, result code and result data, so the caller's
        // onActivityResult sees what the callee set.
        shadowOf(caller).receiveResult(callee.getIntent(), shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static View row(RecyclerView list, int position) {
        // A detached RecyclerView binds no rows until it is measured and laid out; 1000 by 5000
        // pixels is tall enough for the rows these tests reach.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 5000);
        // The lookup returns null for a position that is not laid out, so a position past the
        // laid-out rows throws here.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void pickTime(View field, int hour, int minute) throws Exception {
        field.performClick();
        // The click shows the picker after a short delay, so the clock is advanced before the
        // dialog is fetched.
        TestSupport.follow((Activity) field.getContext(), 100);
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Sets the time directly and confirms with the positive button, as a user would.
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void aDoctorEditsProfilePlaceAndHoursAndSeesThemBack() throws Exception {
        // Role "0" gives a doctor whose profile screen is DoctorProfileActivity, while "1" further
        // down gives the consultant one.
        signInDoctor(backend, "0");
        Activity profile = settings(R.id.tvProfile);
        assertTrue(profile instanceof DoctorProfileActivity);
        until(profile, () -> text(profile, R.id.tvDoctorName).equals("Dr Bo"));
        assertEquals("+6512345678", text(profile, R.id.edtPhone));

        profile.findViewById(R.id.ivEditProfile).performClick();
        Activity edit = open(profile);
        ((EditText) edit.findViewById(R.id.edtEducation)).setText("MD");
        ((EditText) edit.findViewById(R.id.edtSpecialization)).setText("Cardiology");
        ((EditText) edit.findViewById(R.id.edtCountryCode)).setText("65");
        ((EditText) edit.findViewById(R.id.edtSpeaks)).setText("English");
        ((EditText) edit.findViewById(R.id.edtCurrentlyIn)).setText("Singapore");
        edit.findViewById(R.id.edtAddress).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The address field starts a place picker, and the test answers it with an address and
        // coordinates as if one had been chosen.
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("address", "1 Clinic Road").putExtra("latitude", 1.30).putExtra("longitude", 103.80));
        shadowOf(edit).clickMenuItem(R.id.action_save);
        until(edit, edit::isFinishing);
        returnResult(profile, edit);
        until(profile, () -> text(profile, R.id.edtAddress).equals("1 Clinic Road"));
        // Education and specialization are joined as "MD (Cardiology)".
        assertEquals("MD (Cardiology)", text(profile, R.id.tvEducation));
        JsonObject stored = Seed.call(backend, "doctor-detail", "{\"doctor_id\":\"" + doctorId() + "\"}").getAsJsonObject("data");
        // The date of birth was not on the form, so it must come back as seeded, showing that the
        // save kept it.
        assertEquals("01-Jan-1980", stored.get("dob").getAsString());
        // The latitude 1.30 is stored and read back as the string "1.3".
        assertEquals("1.3", stored.get("latitude").getAsString());
        ViewGroup map = (ViewGroup) ((ViewGroup) profile.findViewById(R.id.mapView)).getChildAt(0);
        assertEquals(1, map.getChildCount());
        // The map holds one marker view, and its tag is the saved position.
        assertEquals(new LatLng(1.30, 103.80), map.getChildAt(0).getTag());

        profile.findViewById(R.id.ivEditTime).performClick();
        Activity hours = open(profile);
        RecyclerView days = hours.findViewById(R.id.rvHoursList);

        // Position 1 is Monday, and its add button inserts an hours row just below it at position
        // 2.
        row(days, 1).findViewById(R.id.ivAdd).performClick();  // Monday
        TestSupport.follow(hours, 100);
        pickTime(row(days, 2).findViewById(R.id.edtOpeningHours), 9, 0);
        pickTime(row(days, 2).findViewById(R.id.edtClosingHours), 17, 30);
        shadowOf(hours).clickMenuItem(R.id.action_save);
        until(hours, hours::isFinishing);
        returnResult(profile, hours);
        RecyclerView opening = profile.findViewById(R.id.rvOpeningHours);
        // 9:00 and 17:30 come back in 12-hour form as "09:00 AM - 05:30 PM".
        until(profile, () -> ((TextView) row(opening, 1).findViewById(R.id.tvTime)).getText().toString().equals("09:00 AM - 05:30 PM"));
        assertEquals("Monday", ((TextView) row(opening, 1).findViewById(R.id.tvDay)).getText().toString());
    }

    @Test
    public void aCancelledCameraLeavesTheDoctorsPictureAsItWas() throws Exception {
        signInDoctor(backend, "0");
        Activity profile = settings(R.id.tvProfile);
        until(profile, () -> text(profile, R.id.tvDoctorName).equals("Dr Bo"));
        profile.findViewById(R.id.ivEditProfile).performClick();
        Activity edit = open(profile);
        // FileProvider keeps the files folder of the first test that used it; each test has its own.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionUtils.PermissionGroups.CAMERA_STORAGE);
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Main");
        // A fake camera activity with an image-capture filter makes the capture intent resolve, so
        // the camera option can start it.
        shadowOf(edit.getPackageManager()).addActivityIfNotPresent(camera);
        IntentFilter filter = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(edit.getPackageManager()).addIntentFilterForActivity(camera, filter);
        edit.findViewById(R.id.ivPickImage).performClick();
        TestSupport.follow(edit, 100);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvCamera).performClick();
        // Cancelling returns no data, and the later save must send no picture.
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        ((EditText) edit.findViewById(R.id.edtCountryCode)).setText("65");
        ((EditText) edit.findViewById(R.id.edtSpeaks)).setText("English");
        ((EditText) edit.findViewById(R.id.edtCurrentlyIn)).setText("Singapore");
        shadowOf(edit).clickMenuItem(R.id.action_save);
        until(edit, edit::isFinishing);
        JsonObject stored = Seed.call(backend, "doctor-detail", "{\"doctor_id\":\"" + doctorId() + "\"}").getAsJsonObject("data");
        assertEquals("Singapore", stored.get("currently_in").getAsString());
        // Only the text fields changed: the stored record has no profile_picture key.
        assertFalse(stored.has("profile_picture"));
    }

    private static String doctorId() {
        // The doctor's id is whatever the app stored at sign-in.
        return String.valueOf(UserPreferences.getInstance(RuntimeEnvironment.getApplication()).getUserId());
    }

    @Test
    public void theDoctorsReadingThresholdsAreGroupedByDeviceSavedAndReadBack() throws Exception {
        signInDoctor(backend, "0");
        Activity thresholds = settings(R.id.tvNotifications);
        assertTrue(thresholds instanceof DoctorNotificationsActivity);
        RecyclerView groups = thresholds.findViewById(R.id.rvNotification);
        // Three device groups are expected, with the blood pressure monitor first and the body
        // composition scale last.
        until(thresholds, () -> groups.getAdapter().getItemCount() == 3);
        assertEquals("Blood Pressure Monitor", ((TextView) row(groups, 0).findViewById(R.id.tvDeviceType)).getText().toString());
        assertEquals("Body Composition Scale", ((TextView) row(groups, 2).findViewById(R.id.tvDeviceType)).getText().toString());
        // Tapping a group expands it and shows its per-key list, which is laid out before its
        // first row is edited.
        row(groups, 0).findViewById(R.id.llDevice).performClick();
        TestSupport.follow(thresholds, 100);
        ((EditText) row(row(groups, 0).findViewById(R.id.rvDeviceKey), 0).findViewById(R.id.edtHigh)).setText("150");
        thresholds.findViewById(R.id.btnUpdate).performClick();
        until(thresholds, () -> "Default readings updated".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject sys = Seed.call(backend, "get-default-reading-for-doctor", "{\"doctor_id\":\"" + doctorId() + "\"}")
                .getAsJsonObject("data").getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals("sys", sys.get("device_key").getAsString());
        assertEquals("150", sys.get("high_reading").getAsString());
        // Only the high value of the first key, "sys", was changed, so its low value keeps the
        // seeded 90.
        assertEquals("90", sys.get("low_reading").getAsString());
    }

    @Test
    public void inRatingModeTheFormIsCheckedThenSavedAndTheConsultantsProfileReloadsWhileTheEditStaysOpen() throws Exception {
        signInDoctor(backend, "1");
        Activity profile = settings(R.id.tvProfile);
        assertTrue(profile instanceof ConsultantProfileActivity);
        until(profile, () -> text(profile, R.id.tvConsultantName).equals("Dr Bo"));
        shadowOf(profile).clickMenuItem(R.id.action_edit);
        Activity edit = open(profile);
        ((EditText) edit.findViewById(R.id.edtDoctorName)).setText("Bo");
        shadowOf(edit).clickMenuItem(R.id.action_save);
        // "Bo" fails the name check, so the save stops at the toast and nothing is sent.
        assertEquals(edit.getString(R.string.validation_msg_please_enter_a_valid_user_name), ShadowToast.getTextOfLatestToast());
        ((EditText) edit.findViewById(R.id.edtDoctorName)).setText("Dr Bo Tan");
        ((EditText) edit.findViewById(R.id.edtCountryCode)).setText("65");
        ((EditText) edit.findViewById(R.id.edtSpeaks)).setText("English");
        ((EditText) edit.findViewById(R.id.edtCurrentlyIn)).setText("Singapore");
        ((EditText) edit.findViewById(R.id.edtOverview)).setText("Sports nutrition");
        shadowOf(edit).clickMenuItem(R.id.action_save);
        until(profile, () -> text(profile, R.id.tvOverview).equals("Sports nutrition"));
        assertEquals("Dr Bo Tan", text(profile, R.id.tvConsultantName));
        // In this mode a successful save reloads the caller's profile, and the edit screen stays
        // open instead of finishing.
        assertFalse(edit.isFinishing());
    }

    @Test
    public void theNotificationsScreenShowsItsTitledToolbar() {
        // The screen is built from the intent returned by its own createIntent factory.
        Activity screen = Robolectric.buildActivity(NotificationsActivity.class,
                NotificationsActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get();
        assertEquals(screen.getString(R.string.title_notifications), text(screen, R.id.tvTitle));
    }
}
