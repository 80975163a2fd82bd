/*
 * Robolectric tests of a signed-in user's emergency contacts, driven through the contacts list and
 * the phone book picker it opens. Each test starts a fresh Backend, signs Ann Lee in and installs
 * a fake phone book of three people. ContactsTest supplies the screen and row helpers, and
 * FamilyTest supplies the dialog confirmation. Results are checked on screen and on the server,
 * whose user detail is read back through the app's own API client. Once the picker closes, its
 * result is handed back to the list by hand with receiveResult.
 */
package com.alnoro.activity;

import static com.alnoro.activity.ContactsTest.contacts;
import static com.alnoro.activity.ContactsTest.row;
import static com.alnoro.activity.FamilyTest.ok;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.alnoro.PhoneContacts;
import com.alnoro.R;
import com.alnoro.TestSupport;
import com.alnoro.api.RetrofitFactory;
import com.alnoro.api.request.ContactInfo;
import com.alnoro.api.request.ContactListRequest;
import com.alnoro.api.request.UserRequest;
import com.alnoro.api.response.EmergencyContacts;
import com.alnoro.api.response.ProfileResponse;
import com.alnoro.api.service.MainApi;
import com.alnoro.backend.Backend;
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
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** Emergency contacts from the drawer's Contacts: add from the phone book, edit, delete, at most 5. */
@RunWith(RobolectricTestRunner.class)
public class EmergencyContactsTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSingletons();
        backend = new Backend().start();
        System.setProperty("alnoro.backend", backend.url());
        // The signed-in user owns every contact stored here, and userId() reads that same saved
        // profile.
        TestSupport.signIn(backend, "Ann Lee", "ann@example.com", "3");
        PhoneContacts.install(true);
        // Zed Ong's number is written with a 00 prefix and spaces. The first test expects it to
        // reach the add dialog as +6590000003.
        PhoneContacts.add("1", "Zed Ong", "0065 9000 0003", null);
        PhoneContacts.add("2", "Bo Lee", "+6590000001", null);
        PhoneContacts.add("3", "Al Ng", "+6590000004", null);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private static MainApi api() {
        return RetrofitFactory.create(RuntimeEnvironment.getApplication()).createTrackerEncService(MainApi.class);
    }

    private static String userId() {
        return String.valueOf(UserPreferences.getInstance(RuntimeEnvironment.getApplication()).getUserId());
    }

    /**
     * Seeds count contacts in a single request, named Contact 0, Contact 1 and so on, with numbers
     * +6591000000, +6591000001 and so on. blockingFirst waits until they are stored.
     */
    private static void addContacts(int count) {
        ArrayList<ContactInfo> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            list.add(new ContactInfo("Contact " + i, "+659100000" + i, ""));
        }
        api().insertUserEmergencyContact(new ContactListRequest.ContactListRequestBuilder().withUserId(userId())
                .withContactData(list).build()).blockingFirst();
    }

    /**
     * Reads the contacts back from the server's user detail, so assertions see what was stored and
     * not only what the list shows.
     */
    private static ArrayList<EmergencyContacts> stored() {
        return new Gson().fromJson(api().getUserDetail(new UserRequest.UserRequestBuilder().withUserId(userId()).build())
                .blockingFirst(), ProfileResponse.class).getData().getEmeContactData();
    }

    /** Taps Add on a phone book row and enters the number in the dialog that opens. */
    private static Dialog addFromPhoneBook(Activity book, int position, String number) throws Exception {
        // Idling the main looper lets the Add click show its dialog before the test fetches it as
        // the latest dialog.
        row((RecyclerView) book.findViewById(R.id.rvContactList), position, R.id.tvAdd).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A null number keeps whatever number the dialog was filled with from the phone book.
        if (number != null) {
            ((EditText) dialog.findViewById(R.id.edtContactNumber)).setText(number);
        }
        dialog.findViewById(R.id.btnAdd).performClick();
        // Gives the server up to 1000 ms to answer the add.
        TestSupport.follow(book, 1000);
        return dialog;
    }

    @Test
    public void aContactIsAddedFromThePhoneBookThenEditedAndDeleted() throws Exception {
        Activity main = contacts(0);
        RecyclerView list = main.findViewById(R.id.rvPhoneBook);
        assertEquals(0, list.getAdapter().getItemCount());
        shadowOf(main).clickMenuItem(R.id.action_add);
        // The intent is only peeked, so it is still available for receiveResult once the phone
        // book closes.
        Intent request = shadowOf(main).peekNextStartedActivity();
        Activity book = TestSupport.follow(main, 1500);
        // The row at position 2 fills the dialog with +6590000003, which is Zed Ong's number
        // without the 00 prefix and the spaces.
        Dialog dialog = addFromPhoneBook(book, 2, null);
        assertEquals("+6590000003", ((EditText) dialog.findViewById(R.id.edtContactNumber)).getText().toString());
        assertEquals("Emergency contact added", ShadowToast.getTextOfLatestToast());
        book.onBackPressed();
        // The phone book's own result code is passed back to the list, which then shows the one
        // new contact.
        shadowOf(main).receiveResult(request, shadowOf(book).getResultCode(), null);
        TestSupport.follow(main, 1000);
        assertEquals(1, list.getAdapter().getItemCount());

        row(list, 0, R.id.ivEdit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.edtName)).setText("Zed O");
        // Only the name is changed, so the stored number must stay +6590000003.
        edit.findViewById(R.id.btnEdit).performClick();
        TestSupport.follow(main, 1000);
        assertEquals("Emergency contact updated", ShadowToast.getTextOfLatestToast());
        assertEquals("Zed O", stored().get(0).getName());
        assertEquals("+6590000003", stored().get(0).getContactNumber());

        row(list, 0, R.id.ivDelete).performClick();
        // Deleting asks for confirmation, and ok() accepts it.
        ok();
        TestSupport.follow(main, 1000);
        assertEquals("Emergency contact deleted", ShadowToast.getTextOfLatestToast());
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(0, stored().size());
    }

    @Test
    public void aNumberWithoutPlusOrUnderEightCharactersIsNotSent() throws Exception {
        Activity main = contacts(0);
        shadowOf(main).clickMenuItem(R.id.action_add);
        Activity book = TestSupport.follow(main, 1500);
        // Both numbers fail the same check: the first has no leading plus, and the second has only
        // 7 characters.
        for (String number : new String[]{"6590000003", "+659000"}) {
            addFromPhoneBook(book, 2, number);
            assertEquals(book.getString(R.string.validation_msg_please_enter_a_valid_contact_number), ShadowToast.getTextOfLatestToast());
        }
        assertEquals(0, stored().size());
    }

    @Test
    public void aSixthContactIsRefusedInThePhoneBookAndInTheList() throws Exception {
        // Four contacts on the server plus one added from the phone book reach the limit of 5.
        addContacts(4);
        Activity main = contacts(0);
        shadowOf(main).clickMenuItem(R.id.action_add);
        Intent request = shadowOf(main).peekNextStartedActivity();
        Activity book = TestSupport.follow(main, 1500);
        addFromPhoneBook(book, 0, null);
        // A sixth add from the phone book is refused with a toast, and the server still holds 5.
        row((RecyclerView) book.findViewById(R.id.rvContactList), 1, R.id.tvAdd).performClick();
        assertEquals(book.getString(R.string.you_can_t_add_more_than_5_contacts), ShadowToast.getTextOfLatestToast());
        assertEquals(5, stored().size());

        book.onBackPressed();
        shadowOf(main).receiveResult(request, shadowOf(book).getResultCode(), null);
        TestSupport.follow(main, 1000);
        // The phone book's toast is cleared, so the next assertion can only see a toast raised by
        // the list.
        ShadowToast.reset();
        shadowOf(main).clickMenuItem(R.id.action_add);
        assertEquals(main.getString(R.string.you_can_t_add_more_than_5_contacts), ShadowToast.getTextOfLatestToast());
        // At the limit, the list's add item only shows the toast and starts no activity.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void withoutContactsPermissionTheRationaleAsksAgainAndSettingsLeadBackToTheList() throws Exception {
        // The permission is denied up front, so the picker has to ask for it.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_CONTACTS);
        Activity main = contacts(1);
        shadowOf(main).clickMenuItem(R.id.action_add);
        // The intent the list started is built into a ContactsActivity here, which the test then
        // drives directly.
        Activity picker = Robolectric.buildActivity(ContactsActivity.class, TestSupport.nextStarted(main, 300)).setup().get();
        String[] asked = {Manifest.permission.READ_CONTACTS};
        assertEquals(Manifest.permission.READ_CONTACTS, shadowOf(picker).getLastRequestedPermission().requestedPermissions[0]);

        // With the rationale flag on, a denial (-1) shows an explanation. Confirming it asks again
        // with request code 100.
        shadowOf(picker.getPackageManager()).setShouldShowRequestPermissionRationale(asked[0], true);
        picker.onRequestPermissionsResult(100, asked, new int[]{-1});
        ok();
        assertEquals(100, shadowOf(picker).getLastRequestedPermission().requestCode);

        // With the flag off, as after a denial the user asked not to see again, confirming leads
        // to the app's settings.
        shadowOf(picker.getPackageManager()).setShouldShowRequestPermissionRationale(asked[0], false);
        picker.onRequestPermissionsResult(100, asked, new int[]{-1});
        ok();
        Intent started, settings = null;
        // Every started intent is drained and the last app-details settings intent is kept, so it
        // can be answered below.
        while ((started = shadowOf(picker).getNextStartedActivity()) != null) {
            settings = Settings.ACTION_APPLICATION_DETAILS_SETTINGS.equals(started.getAction()) ? started : settings;
        }
        // Granting before returning from settings lets the picker load the phone book, and all 3
        // entries appear.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        shadowOf(picker).receiveResult(settings, Activity.RESULT_CANCELED, null);
        TestSupport.nextStarted(picker, 1000);
        assertEquals(3, ((RecyclerView) picker.findViewById(R.id.rvContactList)).getAdapter().getItemCount());
    }
}
