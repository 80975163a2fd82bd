/*
 * Opens Export from the drawer through ReminderTest.openFromDrawer and confirms one row of the
 * user list, then checks the intent the app starts and its toast. For a known member the intent is
 * a chooser whose text is a link; the test fetches that link from the local Backend to see which
 * readings it serves. For a profile the backend does not know, no intent is started and a message
 * is toasted.
 */
package com.alnoro.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.alnoro.R;
import com.alnoro.TestSupport;
import com.alnoro.api.response.UserProfileResponse;
import com.alnoro.backend.Backend;
import com.alnoro.backend.Seed;
import com.alnoro.utils.UserPreferences;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.net.URL;

/** From the app's start: the export link for the signed-in patient or a family member. */
@RunWith(RobolectricTestRunner.class)
public class ExportTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSingletons();
        backend = new Backend().start();
        // Nobody is signed in here, because each test sets up its own profile.
        System.setProperty("alnoro.backend", backend.url());
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** The member's row in the export list, confirmed; the intent the app starts then. */
    private static Intent export(int row) throws Exception {
        // The tests use row 0 for the user's own row and later rows for family members.
        Activity main = ReminderTest.openFromDrawer("Export");
        RecyclerView list = main.findViewById(R.id.rvUserList);
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.llParent).performClick();
        TestSupport.follow(main, 100);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSubmit).performClick();
        // The refused case expects null here, since no share is started.
        return TestSupport.nextStarted(main, 2000);
    }

    @Test
    public void aMembersLinkIsSharedAndServesThatMembersReadings() throws Exception {
        TestSupport.signIn(backend, "Ann Lee", "ann@example.com", "3");
        String member = Seed.call(backend, "insert-user-family-detail", "{user_id:'1',name:'Bo Lee'}").getAsJsonObject("data").get("id").getAsString();
        // One pressure reading each for the patient (family id "") and the member, with different
        // systolic values so the served data shows whose it is.
        for (String family : new String[]{"", member}) {
            Seed.call(backend, "insert-user-device-data", "{user_id:'1',user_family_id:'" + family + "',device_id:'1',"
                    + "reading_time:'15-Dec-2026 08:30:00',device_data:{sys:'" + (family.isEmpty() ? "118" : "131") + "'}}");
        }

        Intent chooser = export(1);

        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", share.getType());
        assertEquals("Your readings are ready to share", ShadowToast.getTextOfLatestToast());
        // The link in EXTRA_TEXT is opened with URL.openStream and parsed as JSON. Only the
        // member's 131 reading may come back, not the patient's 118.
        JsonObject served = new JsonParser().parse(new InputStreamReader(new URL(share.getStringExtra(Intent.EXTRA_TEXT)).openStream())).getAsJsonObject();
        com.google.gson.JsonArray pressure = served.getAsJsonObject("data").getAsJsonArray("HL158HCBLE");
        assertEquals(1, pressure.size());
        assertEquals("131", pressure.get(0).getAsJsonObject().get("sys").getAsString());
    }

    @Test
    public void aRefusedExportShowsTheMessageAndSharesNothing() throws Exception {
        // A profile the backend does not know: its own row is listed, the export is refused.
        JsonObject unknown = backend.createUser("Cy", "cy@example.com", "secret1", "3");
        // The profile goes straight into preferences without signIn.
        unknown.addProperty("id", 5);
        UserPreferences.getInstance(RuntimeEnvironment.getApplication()).saveUserProfile(
                new Gson().fromJson(unknown, UserProfileResponse.UserProfile.class));

        assertNull(export(0));
        assertEquals("Unknown user", ShadowToast.getTextOfLatestToast());
    }
}
