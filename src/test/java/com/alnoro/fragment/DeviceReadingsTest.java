/*
 * Drives the trend screen opened by ReadingsTest.trendScreen by posting device readings as an
 * EventBleDeviceTests event. With two readings, DialogFragmentNewReading lists them, and each row
 * is either assigned to a family member through the picker activity, which pick answers, or
 * ignored. With one reading, DialogFragmentLiveResult shows it. Assigned readings are read back
 * from the local Backend through stored. The last two tests call DialogFragmentLiveResult directly
 * and check its status text for pressure and glucose values.
 */
package com.alnoro.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alnoro.R;
import com.alnoro.TestSupport;
import com.alnoro.activity.ECGChartActivity;
import com.alnoro.activity.ReadingsTest;
import com.alnoro.api.response.FamilyUser;
import com.alnoro.backend.Backend;
import com.alnoro.backend.Seed;
import com.alnoro.base.BaseApplication;
import com.alnoro.database.BloodPressureDao;
import com.alnoro.event.EventBleDeviceTests;
import com.alnoro.model.IModelBloodTest;
import com.alnoro.model.ModelBloodGlucoseData;
import com.alnoro.model.ModelBloodPressureData;
import com.alnoro.model.ModelEcgData;
import com.alnoro.utils.UserPreferences;
import com.github.mikephil.charting.charts.LineChart;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

/** From the trend screen: readings a device sends are assigned or shown live; the ECG chart. */
@RunWith(RobolectricTestRunner.class)
public class DeviceReadingsTest {
    private Backend backend;
    private String userId;

    @Before
    public void setUp() throws Exception {
        // Singletons are cleared so nothing from an earlier test carries into this sign-in.
        TestSupport.resetSingletons();
        backend = new Backend().start();
        System.setProperty("alnoro.backend", backend.url());
        TestSupport.signIn(backend, "Ann Lee", "ann@example.com", "3");
        userId = String.valueOf(UserPreferences.getInstance(RuntimeEnvironment.getApplication()).getUserId());
        // The first family member created for this user; the tests address it as member 100.
        Seed.call(backend, "insert-user-family-detail", "{user_id:" + userId + ",name:'Bo Lee',gender:'m'}");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private JsonObject stored() {
        // Fetches what the backend holds for member 100 and returns its data object, whose arrays
        // the tests read under keys such as HL158HCBLE.
        return Seed.call(backend, "for-user-get-device-data", "{user_id:" + userId + ",user_family_id:'100'}").getAsJsonObject("data");
    }

    /**
     * measuredAt is in milliseconds; pulse is fixed at 70.
     */
    private static ModelBloodPressureData pressure(long at, String sys, String dia) {
        ModelBloodPressureData data = new ModelBloodPressureData();
        data.setMeasuredAt(at);
        data.setSystolic(sys);
        data.setDiastolic(dia);
        data.setPulse("70");
        return data;
    }

    /** Posts what the scan service posts for a device's readings; the dialog the screen shows. */
    private static <T extends android.support.v4.app.DialogFragment> T deviceSends(Activity trend, Class<T> type, IModelBloodTest... tests) throws Exception {
        // The tests are copied into a new ArrayList, with null and "" as the event's other
        // arguments.
        EventBus.getDefault().post(new EventBleDeviceTests(null, new ArrayList<>(Arrays.asList(tests)), ""));
        TestSupport.follow(trend, 300);
        // After 300 ms the dialog is looked up by its tag, the simple class name; if it is absent,
        // the cast passes null through.
        return type.cast(((FragmentActivity) trend).getSupportFragmentManager().findFragmentByTag(type.getSimpleName()));
    }

    private static void pick(Activity trend, int memberId) throws Exception {
        // The picker is the next activity the trend screen starts. The result sends back its
        // EXTRA_SELECTION_DATA_INDEX as index (-1 if absent), with a FamilyUser holding only the
        // member id. Then 1000 ms run so the assignment can reach the backend.
        Intent picker = TestSupport.nextStarted(trend, 300);
        FamilyUser user = new FamilyUser();
        user.setMemberId(memberId);
        shadowOf(trend).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("data", user).putExtra("index", picker.getIntExtra("EXTRA_SELECTION_DATA_INDEX", -1)));
        TestSupport.follow(trend, 1000);
    }

    private static View row(DialogFragmentNewReading dialog, int position, int id) {
        // Layout is forced first: RecyclerView creates view holders only in a layout pass, and
        // without one findViewHolderForAdapterPosition returns null.
        return laidOut(dialog.getView().findViewById(R.id.rvNewReading)).findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private static RecyclerView laidOut(RecyclerView list) {
        // An exact 1000 by 5000 pixel size is tall enough for every row the tests touch to be
        // bound.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 5000);
        return list;
    }

    @Test
    public void deviceReadingsAreAssignedToAMemberOrIgnored() throws Exception {
        Activity trend = ReadingsTest.trendScreen(R.id.llTrendBP);
        ArrayList<ModelBloodPressureData> rows = new ArrayList<>(Arrays.asList(pressure(1_700_000_000_000L, "150", "95"), pressure(1_700_000_600_000L, "118", "76")));
        // Both readings are saved as unassigned rows first, so the test can check at the end that
        // assigning and ignoring each clear theirs.
        new BloodPressureDao(trend).saveAll(rows);
        DialogFragmentNewReading dialog = deviceSends(trend, DialogFragmentNewReading.class, rows.get(0), rows.get(1));

        // Assigning row 0 to member 100 stores 150 on the backend and takes the row out of the
        // list. Position 0 then holds the 118 reading, which is ignored.
        row(dialog, 0, R.id.llParent).performClick();
        pick(trend, 100);
        assertEquals("150", stored().getAsJsonArray("HL158HCBLE").get(0).getAsJsonObject().get("sys").getAsString());
        row(dialog, 0, R.id.btnIgnore).performClick();

        assertTrue(new BloodPressureDao(trend).getUnassigned().isEmpty());
        // Once the list is empty the dialog is expected to close. It passes if the dialog is
        // removing, has no Dialog, or is not showing.
        assertTrue(dialog.isRemoving() || dialog.getDialog() == null || !dialog.getDialog().isShowing());
    }

    @Test
    public void aDoubleTappedIgnoreDropsOneGlucoseRow() throws Exception {
        Activity trend = ReadingsTest.trendScreen(R.id.llTrendBG);
        // Only the second reading gets a measuredAt; the first keeps the model's default.
        ModelBloodGlucoseData later = glucose("95", "01");
        later.setMeasuredAt(1_700_000_600_000L);
        DialogFragmentNewReading dialog = deviceSends(trend, DialogFragmentNewReading.class, glucose("180", "10"), later);

        View ignore = row(dialog, 0, R.id.btnIgnore);
        // Two clicks on the same view must drop only one row, so one of the two readings remains.
        ignore.performClick();
        ignore.performClick();

        assertEquals(1, ((RecyclerView) dialog.getView().findViewById(R.id.rvNewReading)).getAdapter().getItemCount());
    }

    @Test
    public void oneGlucoseReadingShowsLiveWithItsStatusSharesAndUploads() throws Exception {
        Activity trend = ReadingsTest.trendScreen(R.id.llTrendBG);
        ModelBloodGlucoseData glucose = new ModelBloodGlucoseData();
        glucose.setHigh("180");
        glucose.setAcPc("10");
        glucose.setMeasuredAt(1_700_000_000_000L);
        // A single reading opens the live result instead of the list.
        DialogFragmentLiveResult live = deviceSends(trend, DialogFragmentLiveResult.class, glucose);

        assertEquals("180", ((TextView) live.getView().findViewById(R.id.tvFirstValue)).getText().toString());
        // 180 mg/dL shows as 10.00, the value the share text gives as 10.0 mmol/L; indicator 10
        // reads as Post meal.
        assertEquals("10.00", ((TextView) live.getView().findViewById(R.id.tvSecondValue)).getText().toString());
        assertEquals("Post meal", ((TextView) live.getView().findViewById(R.id.tvThirdValue)).getText().toString());
        // A resolvable activity for text/plain ACTION_SEND is registered. The started intent is a
        // chooser that wraps the send intent in EXTRA_INTENT.
        ResolveInfo sharer = new ResolveInfo();
        sharer.activityInfo = new ActivityInfo();
        sharer.activityInfo.packageName = "com.example.chat";
        sharer.activityInfo.name = "Chat";
        shadowOf(trend.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), sharer);
        live.getView().findViewById(R.id.ivShare).performClick();
        Intent share = shadowOf(trend).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Ann Lee: blood sugar 10.0 mmol/L (180 mg/dL). Her blood sugar is borderline.", share.getStringExtra(Intent.EXTRA_TEXT));

        TestSupport.follow(trend, 100);
        // Adding the reading to a member goes through the picker and then a confirmation dialog,
        // whose positive button uploads it.
        live.getView().findViewById(R.id.btnAddUser).performClick();
        pick(trend, 100);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.follow(trend, 1000);
        JsonObject reading = stored().getAsJsonArray("HL568HCBLE").get(0).getAsJsonObject();
        assertEquals("180", reading.get("high_blood").getAsString());
        assertEquals("10", reading.get("indicator").getAsString());
        // is_manual is "0" for a reading from a device, while DashboardTest stores its readings
        // with "1".
        assertEquals("0", reading.get("is_manual").getAsString());
    }

    @Test
    public void anAssignedEcgIsListedAndOpensItsWaveform() throws Exception {
        Activity trend = ReadingsTest.trendScreen(R.id.llTrendECG);
        // The waveform lists are cleared and refilled. The test expects the second primary list,
        // which has two values, to be the chart for the second ECG reading.
        BaseApplication.getInstance().clearStrings();
        BaseApplication.getInstance().getStringsPrimary().addAll(Arrays.asList("[10, -20, 30, 5]", "[1, 2]"));
        BaseApplication.getInstance().getStringsSecondary().addAll(Arrays.asList("[70, 71]", "[60]"));
        // The second ECG has an empty second value and an empty last text.
        DialogFragmentNewReading dialog = deviceSends(trend, DialogFragmentNewReading.class,
                new ModelEcgData("72", "110", "380", "400", "Normal", new Date(1_700_000_000_000L)),
                new ModelEcgData("65", "", "370", "390", "", new Date(1_700_000_600_000L)));
        // Both ECGs are assigned to member 0, the patient. After the first leaves the list, the
        // second is at position 0 and is assigned the same way.
        row(dialog, 0, R.id.llParent).performClick();
        pick(trend, 0);
        row(dialog, 0, R.id.llParent).performClick();
        pick(trend, 0);

        RecyclerView list = laidOut(trend.findViewById(R.id.rvECGReading));
        assertEquals(2, list.getAdapter().getItemCount());
        // The first list row holds the later reading, whose first value is 65. Its chart has the
        // two entries of the second primary list.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rlParent).performClick();
        Activity chart = TestSupport.follow(trend, 300);
        assertEquals(ECGChartActivity.class, chart.getClass());
        assertEquals("65", ((TextView) chart.findViewById(R.id.tvHRReading)).getText().toString());
        assertEquals(2, ((LineChart) chart.findViewById(R.id.lineChart)).getData().getDataSetByIndex(0).getEntryCount());
    }

    private static String status(FragmentActivity host, IModelBloodTest test) {
        // showNow attaches the fragment synchronously, so its view can be read at once. dismiss
        // removes it before the next call on the same host.
        DialogFragmentLiveResult result = DialogFragmentLiveResult.newInstance(test, true, "Ann", "f");
        result.showNow(host.getSupportFragmentManager(), null);
        String status = ((TextView) result.getView().findViewById(R.id.tvResultMessage)).getText().toString();
        result.dismiss();
        return status;
    }

    private static ModelBloodGlucoseData glucose(String mgdl, String meal) {
        ModelBloodGlucoseData data = new ModelBloodGlucoseData();
        data.setHigh(mgdl);
        data.setAcPc(meal);
        return data;
    }

    @Test
    public void theBandsJoinSystolicWithDiastolicAndLeaveNoGlucoseGaps() {
        // ECGChartActivity serves here only as a FragmentActivity to host the dialogs.
        FragmentActivity host = Robolectric.buildActivity(ECGChartActivity.class).setup().get();
        // Each pair is expected to take the band of whichever value is out of the normal range:
        // systolic 150 gives high, diastolic 85 borderline, diastolic 100 very high, systolic 85
        // low. Glucose values between whole numbers must still land in a band: with indicator 01,
        // 99.5 is borderline and 125.5 high; with indicator 10, 139.5 is borderline and 199.5
        // high.
        assertEquals("Your blood pressure is high.", status(host, pressure(0, "150", "70")));
        assertEquals("Your blood pressure is normal.", status(host, pressure(0, "120", "70")));
        assertEquals("Your blood pressure is borderline.", status(host, pressure(0, "120", "85")));
        assertEquals("Your blood pressure is very high.", status(host, pressure(0, "120", "100")));
        assertEquals("Your blood pressure is low.", status(host, pressure(0, "85", "70")));
        assertEquals("Your blood sugar is borderline.", status(host, glucose("99.5", "01")));
        assertEquals("Your blood sugar is high.", status(host, glucose("125.5", "01")));
        assertEquals("Your blood sugar is borderline.", status(host, glucose("139.5", "10")));
        assertEquals("Your blood sugar is high.", status(host, glucose("199.5", "10")));
    }

    @Test
    public void aVeryHighSystolicWithALowDiastolicIsNotReportedAsLow() {
        FragmentActivity host = Robolectric.buildActivity(ECGChartActivity.class).setup().get();
        // Systolic 170 must set the band even though diastolic 55 is low.
        assertEquals("Your blood pressure is very high.", status(host, pressure(0, "170", "55")));
    }
}
