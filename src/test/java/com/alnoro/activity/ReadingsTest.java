/*
 * Tests the trend screen and the manual reading screen against a local Backend, with a signed-in
 * owner and one seeded family member. Readings are seeded through Seed calls, charted values are
 * read from the first data set of the BarChart, and uploads are checked by reading the stored
 * device data back from the server. trendScreen reaches the chart from the splash, and manual and
 * submit drive the manual entry screen through its member picker. In these tests an empty member
 * id stands for the owner's own readings, and 100 for the seeded member.
 */
package com.alnoro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.alnoro.R;
import com.alnoro.TestSupport;
import com.alnoro.api.response.FamilyUser;
import com.alnoro.backend.Backend;
import com.alnoro.backend.Seed;
import com.alnoro.services.DeviceListUpdateService;
import com.alnoro.utils.UserPreferences;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** From the app's start: the trend screen of a device and member, and a manual reading. */
@RunWith(RobolectricTestRunner.class)
public class ReadingsTest {
    private Backend backend;
    /**
     * The signed-in user's id as a string, read once after signIn; every seed and read-back
     * carries it.
     */
    private String userId;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSingletons();
        backend = new Backend().start();
        System.setProperty("alnoro.backend", backend.url());
        TestSupport.signIn(backend, "Ann Lee", "ann@example.com", "3");
        userId = String.valueOf(UserPreferences.getInstance(RuntimeEnvironment.getApplication()).getUserId());
        // Seeds the one family member; the trend screen's user spinner lists this name second, and
        // the tests treat its member id as 100.
        Seed.call(backend, "insert-user-family-detail", "{user_id:" + userId + ",name:'Bo Lee',gender:'m'}");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Inserts one manual reading of device 1 for a member, with "" meaning the owner. time is
     * spliced in inside quotes, while values is spliced in unquoted as an object literal.
     */
    private void reading(String member, String time, String values) {
        Seed.call(backend, "insert-user-device-data", "{user_id:" + userId + ",user_family_id:'" + member
                + "',device_id:'1',is_manual:'1',reading_time:'" + time + "',device_data:" + values + "}");
    }

    /** Splash, the patient home, then a dashboard trend tile: the trend screen it opens. */
    public static Activity trendScreen(int tile) throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Robolectric only records the service the splash started, so it is created and started
        // here by hand before following on to the home screen.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(DeviceListUpdateService.class, service).create().startCommand(0, 1);
        Activity home = TestSupport.follow(splash, 3500);
        home.findViewById(tile).performClick();
        return TestSupport.follow(home, 1000);
    }

    private static float[] bars(Activity trend) {
        // Collects the y value of every entry in data set 0, in entry order.
        BarData data = ((BarChart) trend.findViewById(R.id.barChart)).getData();
        float[] values = new float[data.getDataSetByIndex(0).getEntryCount()];
        for (int i = 0; i < values.length; i++) {
            values[i] = data.getDataSetByIndex(0).getEntryForIndex(i).getY();
        }
        return values;
    }

    @Test
    public void theTrendScreenChartsTheMembersReadingsByDurationAndReturnsTheMember() throws Exception {
        reading("", "01-Dec-2026 08:00", "{sys:'120',dia:'80',pulse:'70'}");
        reading("", "01-Dec-2026 20:00", "{sys:'140',dia:'90',pulse:'70'}");
        reading("", "03-Dec-2026 08:00", "{sys:'110',dia:'70',pulse:'70'}");
        reading("100", "02-Dec-2026 08:00", "{sys:'150',dia:'95',pulse:'80'}");

        Activity trend = trendScreen(R.id.llTrendBP);
        assertEquals(UserReadingActivity.class, trend.getClass());
        assertEquals("No device connected", ((TextView) trend.findViewById(R.id.tvDeviceConnectionMessage)).getText().toString());
        trend.findViewById(R.id.tvDeviceSettingIn).performClick();
        assertEquals(DeviceListActivity.class.getName(), TestSupport.nextStarted(trend, 300).getComponent().getClassName());
        trend.findViewById(R.id.ivAddUser).performClick();
        assertEquals(AddUserActivity.class.getName(), TestSupport.nextStarted(trend, 300).getComponent().getClassName());
        // The default duration gives four bars, a systolic and a diastolic mean for each of the
        // two days with owner readings. The first day's 120 and 140 give 130, and its 80 and 90
        // give 85; the member's reading is left out.
        assertEquals(4, bars(trend).length);
        assertEquals(130f, bars(trend)[0], 0.01);
        assertEquals(85f, bars(trend)[1], 0.01);

        Spinner duration = trend.findViewById(R.id.spnReportDuration);
        // Position 2 puts all three owner readings into one pair: (120 + 140 + 110) / 3 = 123.33.
        duration.setSelection(2);
        TestSupport.follow(trend, 300);
        assertEquals(2, bars(trend).length);
        assertEquals(123.33f, bars(trend)[0], 0.01);

        Spinner user = trend.findViewById(R.id.spnUser);
        assertEquals("Bo Lee", ((FamilyUser) user.getItemAtPosition(1)).getName());
        // Choosing the member reloads the chart, so the test waits until the member's only
        // reading, systolic 150, is shown.
        user.setSelection(1);
        TestSupport.until(trend, () -> ((BarChart) trend.findViewById(R.id.barChart)).getData() != null && bars(trend)[0] == 150f);
        assertEquals(150f, bars(trend)[0], 0.01);

        trend.onBackPressed();
        // Back returns the chosen member's id, 100, in the DATA extra.
        assertEquals(100, shadowOf(trend).getResultIntent().getIntExtra("DATA", -1));
    }

    @Test
    public void theWeeklyChartKeepsTheWeekOfNewYearApartFromTheYearsFirstWeek() throws Exception {
        reading("", "03-Jan-2023 12:00", "{sys:'120',dia:'80',pulse:'70'}");
        reading("", "31-Dec-2023 12:00", "{sys:'140',dia:'90',pulse:'70'}");

        Activity trend = trendScreen(R.id.llTrendBP);
        ((Spinner) trend.findViewById(R.id.spnReportDuration)).setSelection(1);
        TestSupport.follow(trend, 300);
        // The weekly view gives two systolic/diastolic pairs. 140 at index 2 shows that the
        // reading on the year's last day forms its own week after the early-January one, rather
        // than merging into the first week.
        assertEquals(4, bars(trend).length);
        assertEquals(140f, bars(trend)[2], 0.01);
    }

    @Test
    public void aManualReadingGoesToTheChosenMemberAndBackToTheTrend() throws Exception {
        Activity trend = trendScreen(R.id.llTrendBP);
        trend.findViewById(R.id.llAddManualReading).performClick();
        // The manual screen is built from the intent the trend screen started, so open can later
        // carry its result back.
        Intent open = TestSupport.nextStarted(trend, 300);
        Activity manual = Robolectric.buildActivity(TakeManualReadingActivity.class, open).setup().get();
        ((EditText) manual.findViewById(R.id.edtSystolic)).setText("150");
        ((EditText) manual.findViewById(R.id.edtDiastolic)).setText("70");
        ((EditText) manual.findViewById(R.id.edtPulse)).setText("72");
        manual.findViewById(R.id.btnSubmitToServer).performClick();

        // A valid entry opens the member picker instead of uploading; the upload follows the
        // picker's result.
        Intent picker = TestSupport.nextStarted(manual, 300);
        assertEquals(FamilyUserListActivity.class.getName(), picker.getComponent().getClassName());
        FamilyUser bo = new FamilyUser();
        bo.setMemberId(100);
        // The picker's result is a FamilyUser under "data" with only the member id set, here 100
        // for the seeded member.
        shadowOf(manual).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("data", bo));
        TestSupport.follow(manual, 1000);
        assertEquals(Activity.RESULT_OK, shadowOf(manual).getResultCode());

        // After the manual screen's result reaches the trend screen, selecting the member must
        // chart the new reading's 150 and 70.
        shadowOf(trend).receiveResult(open, Activity.RESULT_OK, null);
        ((Spinner) trend.findViewById(R.id.spnUser)).setSelection(1);
        TestSupport.until(trend, () -> ((BarChart) trend.findViewById(R.id.barChart)).getData() != null && bars(trend)[0] == 150f);
        assertEquals(150f, bars(trend)[0], 0.01);
        assertEquals(70f, bars(trend)[1], 0.01);
    }

    /**
     * Runs the device-list service directly and idles a plain activity for 500, then opens the
     * manual screen for one reading type through newIntent.
     */
    private Activity manual(String type) throws Exception {
        Robolectric.buildService(DeviceListUpdateService.class, new Intent()).create().startCommand(0, 1);
        TestSupport.follow(Robolectric.buildActivity(android.app.Activity.class).setup().get(), 500);
        return Robolectric.buildActivity(TakeManualReadingActivity.class,
                TakeManualReadingActivity.newIntent(RuntimeEnvironment.getApplication(), type)).setup().get();
    }

    /** Submits the shown panel; when it is valid, picks the member and waits for the upload. */
    private static Intent submit(Activity manual, int memberId) throws Exception {
        manual.findViewById(R.id.btnSubmitToServer).performClick();
        Intent picker = TestSupport.nextStarted(manual, 100);
        // A null picker means the entry was refused before any member choice, which the tests
        // assert for out-of-range values.
        if (picker != null) {
            FamilyUser user = new FamilyUser();
            user.setMemberId(memberId);
            shadowOf(manual).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("data", user));
            TestSupport.follow(manual, 1000);
        }
        return picker;
    }

    /**
     * Returns the first stored reading under the device slug for the member, taken from the
     * server's data object.
     */
    private com.google.gson.JsonObject stored(String member, String slug) {
        return Seed.call(backend, "for-user-get-device-data", "{user_id:" + userId + ",user_family_id:'" + member + "'}")
                .getAsJsonObject("data").getAsJsonArray(slug).get(0).getAsJsonObject();
    }

    @Test
    public void glucoseInEitherUnitIsConvertedAndSentWithTheChosenMeal() throws Exception {
        Activity manual = manual("Glucose");
        EditText mgdl = manual.findViewById(R.id.edtHighBloodReading);
        EditText mmol = manual.findViewById(R.id.edtHighBloodReadingMolUnit);
        // The focused field drives the conversion: typing into the mmol field fills mg/dL, and the
        // reverse after refocusing. The asserted pairs match a factor near 18.02, since 5.55 ×
        // 18.02 ≈ 100 and 180 / 18.02 ≈ 9.99.
        mmol.requestFocus();
        mmol.setText("5.55");
        assertEquals("100", mgdl.getText().toString());
        mgdl.requestFocus();
        mgdl.setText("180");
        assertEquals("9.99", mmol.getText().toString());
        ((EditText) manual.findViewById(R.id.edtIndicatorReading)).setText(manual.getString(R.string.post_meal));
        manual.findViewById(R.id.edtDate).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so 11 is December. The main looper is idled after each
        // confirm so the time picker that follows the date is showing.
        date.updateDate(2026, 11, 1);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(9, 5);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("01-Dec-2026 09:05", ((EditText) manual.findViewById(R.id.edtDate)).getText().toString());
        // Member 0 uploads as the owner, whose reading is read back below under an empty member
        // id.
        submit(manual, 0);

        assertEquals("180", stored("", "HL568HCBLE").get("high_blood").getAsString());
        // The post-meal choice is stored as indicator "10".
        assertEquals("10", stored("", "HL568HCBLE").get("indicator").getAsString());
        assertEquals("1", stored("", "HL568HCBLE").get("is_manual").getAsString());
        assertEquals("01-Dec-2026 09:05 ", stored("", "HL568HCBLE").get("reading_time").getAsString());
    }

    @Test
    public void weightGivesTheBmiFromTheProfileHeightAndOutOfRangeEntriesAreRefused() throws Exception {
        Activity manual = manual("Weight and BMI");
        EditText weight = manual.findViewById(R.id.edtWeightReading);
        weight.setText("70");
        // BMI uses the profile height; taking BMI as kg/m², 24.22 at 70 kg matches a height of
        // about 1.70 m.
        assertEquals("24.22", ((EditText) manual.findViewById(R.id.edtBMI)).getText().toString());
        weight.setText("200");
        // 200 kg is over the 180 kg limit, so no picker opens and the range message is toasted.
        assertNull(submit(manual, 100));
        assertEquals("Please enter a weight from 5 to 180 kg", ShadowToast.getTextOfLatestToast());

        // The temperature radio button switches panels: 42 is refused, while 36.8 uploads under
        // the CheckmeTEMP slug with device id 6.
        manual.findViewById(R.id.rbBT).performClick();
        EditText temperature = manual.findViewById(R.id.edtPTTCValueReading);
        temperature.setText("42");
        assertNull(submit(manual, 100));
        temperature.setText("36.8");
        submit(manual, 100);
        assertEquals("36.8", stored("100", "CheckmeTEMP").get("ptt_value").getAsString());
        assertEquals(6, stored("100", "CheckmeTEMP").get("device_id").getAsInt());
    }

    @Test
    public void aLoneDecimalPointInTheMmolFieldIsWaitedOn() throws Exception {
        Activity manual = manual("Glucose");
        EditText mmol = manual.findViewById(R.id.edtHighBloodReadingMolUnit);
        mmol.requestFocus();
        // A lone "." is typed first, and the later 5.55 must still convert to 100.
        mmol.setText(".");
        mmol.setText("5.55");
        assertEquals("100", ((EditText) manual.findViewById(R.id.edtHighBloodReading)).getText().toString());
    }
}
