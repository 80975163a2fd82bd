/*
 * Exercises the Contacts section of a signed-in patient's home against a fresh backend and a
 * PhoneContacts provider holding three numbered contacts, one with a photo. contacts opens the
 * drawer entry and moves the pager to a tab, and row scrolls a list so the asked row has a view
 * holder. FamilyTest's helpers seed and read the family members on the backend. The picker tests
 * open the phone-contact list from the add menu item. They check which contacts it offers, how a
 * chosen one is stored as a member, and how the home list refreshes when the picker's result comes
 * back.
 */
package com.alnoro.activity;

import static com.alnoro.activity.FamilyTest.addMember;
import static com.alnoro.activity.FamilyTest.click;
import static com.alnoro.activity.FamilyTest.members;
import static com.alnoro.activity.FamilyTest.ok;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.TextView;

import com.alnoro.PhoneContacts;
import com.alnoro.R;
import com.alnoro.TestSupport;
import com.alnoro.adapters.ContactAdapter;
import com.alnoro.api.response.FamilyUser;
import com.alnoro.backend.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Drawer Contacts from the app's start: the family tab, adding members from the phone's contacts. */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest {
    /**
     * Started in setUp and stopped in tearDown.
     */
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSingletons();
        backend = new Backend().start();
        System.setProperty("alnoro.backend", backend.url());
        TestSupport.signIn(backend, "Ann Lee", "ann@example.com", "3");
        // Granting READ_CONTACTS lets the picker read this provider. Installing clears any
        // contacts left by an earlier test.
        PhoneContacts.install(true);
        // The three numbers differ in format. The first becomes 006590000003 once spaces are
        // dropped. The second matches the member +6590000001 that two tests add, so the picker
        // leaves it out.
        PhoneContacts.add("1", "Zed Ong", "0065 9000 0003", new byte[]{1, 2, 3});
        PhoneContacts.add("2", "Bo Lee", "+65 9000-0001", null);
        PhoneContacts.add("3", "Al Ng", "+6590000004", null);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** The drawer's Contacts item on the patient home, then the given tab. */
    static Activity contacts(int tab) throws Exception {
        // follow from the splash runs 36 steps of 100 ms (waited 0 to 3500 inclusive), enough for
        // it to start the home screen.
        Activity main = TestSupport.follow(Robolectric.buildActivity(SplashActivity.class).setup().get(), 3500);
        RecyclerView drawer = main.findViewById(R.id.rvNavigationMenu);
        // The entry is matched by its title text, not by position, so reordering the drawer does
        // not break the lookup.
        for (int p = 0; p < drawer.getAdapter().getItemCount(); p++) {
            // row scrolls the entry into sight first. Without that,
            // findViewHolderForAdapterPosition gives null for a row that is not laid out.
            View item = row(drawer, p, R.id.tvItemTitle);
            if (((TextView) item).getText().toString().equals(main.getString(R.string.title_contacts))) {
                drawer.findViewHolderForAdapterPosition(p).itemView.performClick();
                break;
            }
        }
        TestSupport.follow(main, 300);
        ((ViewPager) main.findViewById(R.id.viewPagerContact)).setCurrentItem(tab);
        TestSupport.follow(main, 1000);
        return main;
    }

    /** A view in a list row, scrolled into sight. */
    static View row(RecyclerView list, int position, int id) {
        list.scrollToPosition(position);
        // Idling lets the scroll lay the row out before its view holder is asked for.
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    @Test
    public void theFamilyTabListsMembersOpensOneAndDeletesOne() throws Exception {
        addMember("Bo Lee", "+6590000001", "170");
        addMember("Cy Tan", "+6590000002", "170");
        Activity main = contacts(1);
        RecyclerView list = main.findViewById(R.id.rvFamilyUser);
        // Both seeded members appear, in the order added.
        assertEquals(2, list.getAdapter().getItemCount());

        row(list, 0, R.id.llParent).performClick();
        Intent profile = shadowOf(main).getNextStartedActivity();
        assertEquals("Bo Lee", ((FamilyUser) profile.getParcelableExtra("EXTRA_DATA")).getName());

        // Row 1 is the second member. After the delete, the remaining member is checked both in
        // the list and on the backend.
        row(list, 1, R.id.ivDelete).performClick();
        TestSupport.follow(main, 1000);
        assertEquals("Family member deleted", ShadowToast.getTextOfLatestToast());
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Bo Lee", members().get(0).getName());
    }

    @Test
    public void aPhoneContactIsAddedAsAMemberWithItsPhoto() throws Exception {
        addMember("Bo Lee", "+6590000001", "170");
        Activity main = contacts(1);
        shadowOf(main).clickMenuItem(R.id.action_add);
        // peek leaves the intent queued, so follow still builds the picker from it. The same
        // intent is used later to deliver the picker's result to the home screen.
        Intent request = shadowOf(main).peekNextStartedActivity();
        Activity picker = TestSupport.follow(main, 1500);
        RecyclerView list = picker.findViewById(R.id.rvContactList);
        ContactAdapter adapter = (ContactAdapter) list.getAdapter();
        // Three contacts less the one already a member leaves two, sorted by name, so the contact
        // whose name sorts first is at 0 and the photo contact is at 1.
        assertEquals(2, adapter.getItemCount());
        assertEquals("Al Ng", adapter.getContact(0).getNickname());

        row(list, 1, R.id.tvAdd).performClick();
        TestSupport.follow(picker, 1000);
        assertEquals("Family member added", ShadowToast.getTextOfLatestToast());
        // Leaving the picker sets its result to RESULT_OK once a member was added.
        picker.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // Index 1 because the member seeded at the start of the test is index 0.
        FamilyUser zed = members().get(1);
        assertEquals("Zed Ong", zed.getName());
        assertEquals("006590000003", zed.getMobileNumber());
        // The stored picture name comes from the contact's name with its space replaced by an
        // underscore.
        assertTrue(zed.getProfilePicture().endsWith("/Zed_Ong.jpg"));

        // The home list reloads on this result and now shows the seeded member and the added one.
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, null);
        TestSupport.follow(main, 1000);
        assertEquals(2, ((RecyclerView) main.findViewById(R.id.rvFamilyUser)).getAdapter().getItemCount());
    }

    @Test
    public void aContactWithOnlyAnEmailIsAddedAsAMember() throws Exception {
        PhoneContacts.addEmail("4", "Di Koh", "di@example.com");
        Activity main = contacts(1);
        shadowOf(main).clickMenuItem(R.id.action_add);
        Activity picker = TestSupport.follow(main, 1500);
        RecyclerView list = picker.findViewById(R.id.rvContactList);
        // No member is seeded, so all four contacts are listed by name and the email-only contact
        // falls at index 2 among them.
        assertEquals("Di Koh", ((ContactAdapter) list.getAdapter()).getContact(2).getNickname());
        row(list, 2, R.id.tvAdd).performClick();
        TestSupport.follow(picker, 1000);
        assertEquals("Family member added", ShadowToast.getTextOfLatestToast());
        assertEquals("Di Koh", members().get(0).getName());
    }

    @Test
    public void turningThePhoneOnTheFamilyTabKeepsTheAppRunning() throws Exception {
        Activity main = contacts(1);
        main.recreate();
        TestSupport.follow(main, 500);
        Activity turned = null;
        // recreate builds a new MainActivity. It is found among the resumed activities, keeping
        // the last match.
        for (Activity resumed : androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry.getInstance()
                .getActivitiesInStage(androidx.test.runner.lifecycle.Stage.RESUMED)) {
            turned = resumed instanceof MainActivity ? resumed : turned;
        }
        assertTrue(main.isDestroyed());
        assertTrue(turned != null && turned != main);
    }

    @Test
    public void theContactSearchFiltersOnceTypingPauses() throws Exception {
        Activity main = contacts(1);
        shadowOf(main).clickMenuItem(R.id.action_add);
        Activity picker = TestSupport.follow(main, 1500);
        RecyclerView.Adapter<?> adapter = ((RecyclerView) picker.findViewById(R.id.rvContactList)).getAdapter();
        ((SearchView) picker.findViewById(R.id.searchView)).setQuery("ze", false);
        // nextStarted is used only to run the looper: 100 ms gives two steps, about 200 ms of
        // looper time, and the list still holds all three contacts.
        TestSupport.nextStarted(picker, 100);
        assertEquals(3, adapter.getItemCount());
        // Real time has to pass as well as looper time before the filter runs. The next call runs
        // four more steps, after which only the one matching contact remains.
        Thread.sleep(400);
        TestSupport.nextStarted(picker, 300);
        assertEquals(1, adapter.getItemCount());
    }
}
