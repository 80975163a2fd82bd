package com.alnoro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import com.alnoro.R;
import com.alnoro.TestSupport;
import com.alnoro.api.RetrofitFactory;
import com.alnoro.api.request.UserRequest;
import com.alnoro.api.service.MainApi;
import com.alnoro.backend.Backend;
import com.alnoro.simplecropimage.CropImage;
import com.alnoro.utils.PermissionUtils;
import com.alnoro.utils.UserPreferences;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** The patient's profile, from Settings: view, edit with a camera picture, save, questionnaire, forced mode; a new patient's. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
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

    private ProfileActivity profile() throws Exception {
        TestSupport.signIn(backend, "Ann Lee", "ann@example.com", "3");
        Activity home = TestSupport.start();
        TestSupport.drawer(home, R.string.title_settings);
        home.findViewById(R.id.tvProfile).performClick();
        // The profile entry under Settings opens ProfileActivity, followed for up to 1500 ms.
        return (ProfileActivity) TestSupport.follow(home, 1500);
    }

    private JsonObject stored() {
        String id = String.valueOf(UserPreferences.getInstance(RuntimeEnvironment.getApplication()).getUserId());
        // Reads the user back from the backend, so the asserts check what was saved rather than
        // what the screen shows.
        return RetrofitFactory.create(RuntimeEnvironment.getApplication()).createTrackerEncService(MainApi.class)
                .getUserDetail(new UserRequest.UserRequestBuilder().withUserId(id).build()).blockingFirst().getAsJsonObject("data");
    }

    /** Grants the permissions and gives the phone an app for the intent. */
    private static void canHandle(Activity activity, String action, String[] permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
        // This component exists only so the intent has somewhere to resolve.
        ComponentName app = new ComponentName("com.example.camera", "com.example.camera.Main");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(app);
        IntentFilter filter = new IntentFilter(action);
        // Android resolves implicit intents only to filters that carry the DEFAULT category, so
        // without it the capture action would find no app.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(app, filter);
    }

    @Test
    public void theProfileIsShownEditedWithACameraPictureAndSaved() throws Exception {
        ProfileActivity screen = profile();
        assertEquals("Ann Lee", ((EditText) screen.findViewById(R.id.edtUserName)).getText().toString());
        // The contact number stays read-only until edit mode.
        assertFalse(screen.findViewById(R.id.edtContactNumber).isEnabled());

        screen.onOptionsItemSelected(new RoboMenuItem(R.id.action_edit));
        ((EditText) screen.findViewById(R.id.edtCountryCode)).setText("60");
        ((EditText) screen.findViewById(R.id.edtContactNumber)).setText("87654321");
        ((Spinner) screen.findViewById(R.id.spnGender)).setSelection(2);
        ((Spinner) screen.findViewById(R.id.spnCity)).setSelection(2);
        // rbYes is saved as is_diabetics "Y".
        screen.findViewById(R.id.rbYes).performClick();

        canHandle(screen, MediaStore.ACTION_IMAGE_CAPTURE, PermissionUtils.PermissionGroups.CAMERA_STORAGE);
        screen.findViewById(R.id.ivPickImage).performClick();
        TestSupport.follow(screen, 100);
        // The picker dialog's camera entry starts the capture intent.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvCamera).performClick();
        Intent camera = shadowOf(screen).getNextStartedActivity();
        assertEquals("content", ((android.net.Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getScheme());
        // The screen created the photo file in its pictures folder before starting the camera.
        // Writing a few bytes to it stands in for the captured picture.
        File photo = screen.getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles()[0];
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{1, 2, 3});
        }
        // The camera returns no data, so the screen goes on with the file it created and starts
        // the crop screen with its path.
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = shadowOf(screen).getNextStartedActivity();
        assertEquals(CropImage.class.getName(), crop.getComponent().getClassName());
        // The crop result returns that same path, which becomes the profile picture.
        shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("image-path", crop.getStringExtra("image-path")));

        screen.onOptionsItemSelected(new RoboMenuItem(R.id.action_save));
        // Saving is asynchronous, so the screen is given time before the backend is read.
        TestSupport.follow(screen, 1500);
        JsonObject user = stored();
        assertEquals("60", user.get("country_code").getAsString());
        assertEquals("87654321", user.get("mobile_number").getAsString());
        // Gender item 2 is saved as "f", and city item 2 as Kuala Lumpur, which is also cached in
        // the preferences.
        assertEquals("f", user.get("gender").getAsString());
        assertEquals("Kuala Lumpur", user.get("city_name").getAsString());
        assertEquals("Y", user.get("is_diabetics").getAsString());
        // The backend keeps the picture under its file name.
        assertEquals(photo.getName(), user.get("profile_picture").getAsString());
        assertEquals("Kuala Lumpur", UserPreferences.getInstance(screen).getUserProfile().getCityName());
    }

    @Test
    public void theQuestionnaireButtonOpensTheQuestionnaireWithTheAnswers() throws Exception {
        ProfileActivity screen = profile();
        screen.findViewById(R.id.btnQuestionnaire).performClick();
        assertEquals(QuestionnaireLandingActivity.class.getName(), TestSupport.nextStarted(screen, 1500).getComponent().getClassName());
    }

    @Test
    public void anIncompleteProfileMustBeSavedBeforeLeaving() throws Exception {
        TestSupport.signIn(backend, "Ann Lee", "ann@example.com", "3");
        UserPreferences prefs = UserPreferences.getInstance(RuntimeEnvironment.getApplication());
        com.alnoro.api.response.UserProfileResponse.UserProfile incomplete = prefs.getUserProfile();
        // A blank height makes the cached profile incomplete, so the app's start opens the profile
        // directly with its fields editable.
        incomplete.setHeight("");
        prefs.saveUserProfile(incomplete);

        Activity screen = TestSupport.start();
        assertTrue(screen instanceof ProfileActivity);
        assertTrue(screen.findViewById(R.id.edtHeight).isEnabled());
        // Back is refused while the profile is unsaved.
        screen.onBackPressed();
        assertFalse(screen.isFinishing());

        ((Spinner) screen.findViewById(R.id.spnGender)).setSelection(1);
        ((Spinner) screen.findViewById(R.id.spnCity)).setSelection(1);
        // With gender and city chosen, saving succeeds and the screen finishes.
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.action_save));
        TestSupport.follow(screen, 1500);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aNewPatientPicksACityOfTheCatalogueSavesAndReachesTheDashboardWithItsPromos() throws Exception {
        Activity start = TestSupport.start();
        start.findViewById(R.id.llUser).performClick();
        // The user entry on the start screen leads to registration.
        Activity login = TestSupport.follow(start, 100);
        ((EditText) login.findViewById(R.id.etName)).setText("Ann Lee");
        ((EditText) login.findViewById(R.id.etEmail)).setText("ann@example.com");
        ((EditText) login.findViewById(R.id.etPassword)).setText("secret1");
        login.findViewById(R.id.btnRegister).performClick();
        // Main is built from the intent the login started, and main in turn starts the profile
        // screen for the new patient.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, TestSupport.nextStarted(login, 2000)).setup().get();
        Intent forced = TestSupport.nextStarted(main, 2000);
        ProfileActivity screen = Robolectric.buildActivity(ProfileActivity.class, forced).setup().get();
        TestSupport.until(screen, () -> ((EditText) screen.findViewById(R.id.edtUserName)).length() > 0);

        ((Spinner) screen.findViewById(R.id.spnGender)).setSelection(2);
        ((Spinner) screen.findViewById(R.id.spnCity)).setSelection(3);
        ((EditText) screen.findViewById(R.id.edtHeight)).setText("165");
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.action_save));
        // Saving without a date of birth is refused with a toast.
        assertEquals(screen.getString(R.string.validation_msg_dob_should_not_be_blank), ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.edtDob)).setText("Mar-1990");
        // "Mar-1990" is stored as "1-Mar-1990", the first of the month. City item 3 is saved as
        // Penang.
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.action_save));
        TestSupport.until(screen, screen::isFinishing);
        assertEquals("Penang", stored().get("city_name").getAsString());
        assertEquals("1-Mar-1990", stored().get("dob").getAsString());

        // Handing the profile's result code back to main lets it go on to the dashboard.
        shadowOf(main).receiveResult(forced, shadowOf(screen).getResultCode(), null);
        RecyclerView promos = main.findViewById(R.id.rvPromo);
        // Promos count as loaded once the first row's image has a drawable.
        TestSupport.until(main, () -> promos.getChildCount() > 0 && ((ImageView) promos.getChildAt(0).findViewById(R.id.ivPromo)).getDrawable() != null);
        assertTrue(((ImageView) promos.getChildAt(0).findViewById(R.id.ivPromo)).getDrawable() != null);
        // Nothing more is started, so main no longer forces the profile.
        assertEquals(null, TestSupport.nextStarted(main, 500));
    }
}
