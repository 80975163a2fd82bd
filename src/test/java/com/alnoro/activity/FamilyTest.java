/*
 * Robolectric tests of a signed-in patient's family members, from the splash screen through the
 * dashboard, the add form, a member's profile and the member picker used by manual readings. Each
 * test starts a fresh Backend and signs Ann Lee in. Members are seeded and read back through the
 * app's own API client, so the tests check what the server holds as well as what is shown. click
 * and ok idle the main looper after each action, so posted work such as dialogs runs before the
 * next step; ok is also used by the emergency contacts tests.
 */
package com.alnoro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.alnoro.R;
import com.alnoro.TestSupport;
import com.alnoro.adapters.FamilyUserAdapter;
import com.alnoro.api.RetrofitFactory;
import com.alnoro.api.request.UserProfile;
import com.alnoro.api.request.UserRequest;
import com.alnoro.api.response.FamilyUser;
import com.alnoro.api.response.FamilyUserListResponse;
import com.alnoro.api.service.MainApi;
import com.alnoro.backend.Backend;
import com.alnoro.crypto.AesCrypto;
import com.alnoro.event.EventAuthResponse;
import com.alnoro.utils.UserPreferences;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/** Family members from the app's start: add, view, edit, delete, pick one, the family tab. */
@RunWith(RobolectricTestRunner.class)
public class FamilyTest {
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

    private Activity home() throws Exception {
        // With a patient profile saved, the splash screen must lead to MainActivity and not to the
        // doctor's shell.
        Activity main = TestSupport.follow(Robolectric.buildActivity(SplashActivity.class).setup().get(), 3500);
        assertTrue(main instanceof MainActivity);
        return main;
    }

    /** A member saved through the app's own API client, as AddUserActivity posts one. */
    static void addMember(String name, String mobile, String height) {
        // Only name, height, mobile, gender "m" and the owner's user id are set. The date of birth
        // stays unset, which the profile test relies on.
        UserProfile member = new UserProfile.UserProfileBuilder().withName(name).withHeight(height).withMobileNo(mobile).withGender("m")
                .withUserId(String.valueOf(UserPreferences.getInstance(RuntimeEnvironment.getApplication()).getUserId())).build();
        // The member's JSON is encrypted with AesCrypto and posted as a multipart body, with the
        // first argument null. blockingFirst waits for the server to store it.
        api().insertUserFamilyDetail(null, RequestBody.create(MediaType.parse("multipart/form-data"),
                AesCrypto.getInstance().encrypt(new Gson().toJson(member)))).blockingFirst();
    }

    /** The signed-in user's members as the backend lists them. */
    static ArrayList<FamilyUser> members() {
        // Lists the members stored for the signed-in user id. The signed-in user is not in this
        // list, so it is empty until a member is added.
        JsonObject list = api().listUserFamilyDetail(new UserRequest.UserRequestBuilder().withUserId(
                String.valueOf(UserPreferences.getInstance(RuntimeEnvironment.getApplication()).getUserId())).build()).blockingFirst();
        return new Gson().fromJson(list, FamilyUserListResponse.class).getData();
    }

    private static MainApi api() {
        return RetrofitFactory.create(RuntimeEnvironment.getApplication()).createTrackerEncService(MainApi.class);
    }

    /** Clicks as a person does: ButterKnife takes one click a frame. */
    static void click(Activity activity, int id) {
        // The idle also runs whatever the click posted, so a dialog or toast it raises exists when
        // the caller looks for it.
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Confirms the latest dialog. */
    static void ok() {
        // The latest dialog may be a support or a framework AlertDialog, and either way its
        // positive button is clicked.
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        (dialog instanceof AlertDialog ? ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE)
                : ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Weight 70 and waist 32 are fixed. Only name and height vary, the two fields that the
     * validation test changes.
     */
    private static void fill(Activity form, String name, String height) throws Exception {
        ((EditText) form.findViewById(R.id.edtUserName)).setText(name);
        ((EditText) form.findViewById(R.id.edtHeight)).setText(height);
        ((EditText) form.findViewById(R.id.edtWeight)).setText("70");
        ((EditText) form.findViewById(R.id.edtWaist)).setText("32");
    }

    private static void pickBirthMonthAndGender(Activity form) throws Exception {
        // Tapping the date field opens a picker whose default is accepted, and the saved date then
        // starts with day 1.
        click(form, R.id.edtDob);
        ok();
        ((Spinner) form.findViewById(R.id.spnGender)).setSelection(1);
        // 100 ms lets the spinner's selection reach the form before it is submitted.
        TestSupport.follow(form, 100);
    }

    @Test
    public void aMemberAddedFromTheDashboardKeepsEachFieldUnderItsOwnName() throws Exception {
        Activity main = home();
        click(main, R.id.ivAddUser);
        Activity add = TestSupport.follow(main, 300);
        fill(add, "Bo Lee", "170");
        pickBirthMonthAndGender(add);
        ((RadioButton) add.findViewById(R.id.rbYes)).setChecked(true);
        // The diabetic Yes radio must come back from the server as "Y".
        click(add, R.id.btnAddUser);
        TestSupport.follow(add, 1500);

        // Success means a toast and RESULT_OK for the dashboard that opened the form.
        assertEquals("Family member added", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        FamilyUser bo = members().get(0);
        assertEquals("Bo Lee", bo.getName());
        assertEquals("Y", bo.getDiabetic());
        assertEquals(null, bo.getCountryCode());
        assertEquals("m", bo.getGender());
        // The date is day 1 with a three-letter month and a four-digit year, for example
        // 1-Mar-1990.
        assertTrue(bo.getDob().matches("1-[A-Z][a-z]{2}-\\d{4}"));
    }

    @Test
    public void theAddFormStopsAtItsFirstFailedCheckAndSendsNothing() throws Exception {
        Activity main = home();
        click(main, R.id.ivAddUser);
        Activity add = TestSupport.follow(main, 300);
        // "Bo" alone fails the name check, while "Bo Lee" passes it.
        fill(add, "Bo", "170");
        click(add, R.id.btnAddUser);
        assertEquals(add.getString(R.string.validation_msg_please_enter_a_valid_user_name), ShadowToast.getTextOfLatestToast());
        fill(add, "Bo Lee", "170");
        click(add, R.id.btnAddUser);
        // A missing date is the next check, and the ok() after it accepts a date dialog, which
        // fills the date so the gender check comes next.
        assertEquals(add.getString(R.string.validation_msg_dob_should_not_be_blank), ShadowToast.getTextOfLatestToast());
        ok();
        click(add, R.id.btnAddUser);
        assertEquals(add.getString(R.string.please_select_gender), ShadowToast.getTextOfLatestToast());
        pickBirthMonthAndGender(add);
        // Heights 145 and 249 are both refused while 170 passes, so the allowed range lies between
        // them.
        for (String height : new String[]{"145", "249"}) {
            fill(add, "Bo Lee", height);
            click(add, R.id.btnAddUser);
            assertEquals(add.getString(R.string.validation_msg_please_enter_a_valid_height), ShadowToast.getTextOfLatestToast());
        }
        TestSupport.follow(add, 500);
        // No submit passed every check, so the form stays open and the server has no member.
        assertFalse(add.isFinishing());
        assertEquals(0, members().size());
    }

    /** The member picker as a manual weight reading opens it: dashboard, trend, manual reading, submit. */
    private Activity picker() throws Exception {
        Activity main = home();
        click(main, R.id.llTrendWeight);
        Activity readings = TestSupport.follow(main, 1000);
        click(readings, R.id.llAddManualReading);
        Activity manual = TestSupport.follow(readings, 1000);
        ((RadioButton) manual.findViewById(R.id.rbBMI)).setChecked(true);
        ((EditText) manual.findViewById(R.id.edtWeightReading)).setText("70");
        // A BMI reading with weight 70 is submitted, and the activity that opens next is the
        // member picker.
        click(manual, R.id.btnSubmitToServer);
        return TestSupport.follow(manual, 1500);
    }

    @Test
    public void aManualReadingPicksTheUserFirstOrAMemberFoundByName() throws Exception {
        addMember("Bo Lee", "+6590000001", "170");
        addMember("Cy Tan", "+6590000002", "170");
        Activity picker = picker();
        RecyclerView list = picker.findViewById(R.id.rvFamilyUserList);
        FamilyUserAdapter adapter = (FamilyUserAdapter) list.getAdapter();
        // The signed-in user is listed first with member id 0, followed by both members, for 3
        // rows.
        assertEquals(3, adapter.getItemCount());
        assertEquals("Ann Lee", adapter.getItem(0).getName());
        assertEquals(0, adapter.getItem(0).getMemberId());

        ((SearchView) picker.findViewById(R.id.searchView)).setQuery("cy", false);
        // The query "cy" matches "Cy Tan" despite the case, leaving one row.
        TestSupport.follow(picker, 300);
        assertEquals(1, adapter.getItemCount());
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvAssign).performClick();
        // Assigning returns RESULT_OK with the member as data and index 0, the row's position in
        // the filtered list.
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals("Cy Tan", ((FamilyUser) shadowOf(picker).getResultIntent().getParcelableExtra("data")).getName());
        assertEquals(0, shadowOf(picker).getResultIntent().getIntExtra("index", -1));
    }

    /**
     * Set by onEvent while this test is registered on the EventBus, so it holds the list the
     * picker posts.
     */
    private FamilyUserListResponse posted;

    @Subscribe
    public void onEvent(EventAuthResponse event) {
        posted = event.getResponse();
    }

    @Test
    public void afterAnAddThePickerReloadsAndPostsTheNewList() throws Exception {
        Activity picker = picker();
        shadowOf(picker).clickMenuItem(R.id.action_add);
        Intent add = shadowOf(picker).getNextStartedActivity();
        assertEquals(AddUserActivity.class.getName(), add.getComponent().getClassName());
        // The member is added through the API instead of the form, and RESULT_OK is then returned
        // to the picker as if AddUserActivity had saved it.
        addMember("Bo Lee", "+6590000001", "170");
        // The test is registered only around the result, so only the reload's post is captured.
        EventBus.getDefault().register(this);
        shadowOf(picker).receiveResult(add, Activity.RESULT_OK, null);
        TestSupport.follow(picker, 1000);
        EventBus.getDefault().unregister(this);
        // The screen shows the user plus Bo Lee, while the posted list holds only members, so Bo
        // Lee is its first entry.
        assertEquals(2, ((RecyclerView) picker.findViewById(R.id.rvFamilyUserList)).getAdapter().getItemCount());
        assertEquals("Bo Lee", posted.getData().get(0).getName());
    }

    @Test
    public void aMemberIsViewedEditedAndDeletedFromTheDashboard() throws Exception {
        addMember("Bo Lee", "+6590000001", "170");
        Activity main = home();
        ((Spinner) main.findViewById(R.id.spnUser)).setSelection(1);
        // Selecting Bo Lee, who has a height, stays on the dashboard, and the menu's view-profile
        // item opens his profile.
        TestSupport.follow(main, 300);
        shadowOf(main).clickMenuItem(R.id.action_view_profile);
        Activity profile = TestSupport.follow(main, 500);
        EditText weight = profile.findViewById(R.id.edtWeight);
        assertEquals("Bo Lee", ((EditText) profile.findViewById(R.id.edtUserName)).getText().toString());
        // Fields stay disabled until edit is chosen from the menu.
        assertFalse(weight.isEnabled());

        shadowOf(profile).clickMenuItem(R.id.action_edit);
        weight.setText("64");
        shadowOf(profile).clickMenuItem(R.id.action_save);
        TestSupport.follow(profile, 1000);
        assertEquals(profile.getString(R.string.validation_msg_dob_should_not_be_blank), ShadowToast.getTextOfLatestToast());
        // A save without a date of birth is refused and nothing reaches the server, so the stored
        // date is still null.
        assertEquals(null, members().get(0).getDob());
        ((EditText) profile.findViewById(R.id.edtDob)).setText("Mar-1990");
        ((RadioButton) profile.findViewById(R.id.rbYes)).setChecked(true);
        shadowOf(profile).clickMenuItem(R.id.action_save);
        TestSupport.follow(profile, 1000);
        // With a date and Yes set, the save reaches the server, and the mobile number the form
        // left alone is kept.
        assertEquals("Profile updated", ShadowToast.getTextOfLatestToast());
        assertEquals("64", members().get(0).getWeight());
        assertEquals("Y", members().get(0).getDiabetic());
        assertEquals("+6590000001", members().get(0).getMobileNumber());

        // Removing asks for confirmation. Once confirmed, the member is deleted, RESULT_OK is set
        // and the profile finishes.
        click(profile, R.id.btnRemove);
        ok();
        TestSupport.follow(profile, 1000);
        assertEquals("Family member deleted", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(profile).getResultCode());
        assertTrue(profile.isFinishing());
        assertEquals(0, members().size());
    }

    @Test
    public void aMemberWithoutHeightOpensInEditModeAndCannotGoBackUntilSaved() throws Exception {
        // An empty height is the only difference from the member in the view-and-edit test.
        addMember("Bo Lee", "+6590000001", "");
        Activity main = home();
        ((Spinner) main.findViewById(R.id.spnUser)).setSelection(1);
        // Selecting such a member opens FamilyUserProfileActivity straight away, without using the
        // menu.
        Activity profile = TestSupport.follow(main, 500);
        assertTrue(profile instanceof FamilyUserProfileActivity);
        assertTrue(profile.findViewById(R.id.edtHeight).isEnabled());
        profile.onBackPressed();
        // Back does not close the profile while the height is still missing.
        assertFalse(profile.isFinishing());
    }
}
