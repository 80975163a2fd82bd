/*
 * Tests the trend screen's device flows against a fresh Backend and a signed-in user with location
 * permission, GPS and Bluetooth turned on. trendScreen opens a trend screen and deviceList opens
 * the device list from it. BleMeter makes a meter or scale advertise, and the scan service then
 * reports it to the list. Robolectric only records service starts, so startServices delivers the
 * queued ones to a single BluetoothLeScanService. behind and backTo move the trend screen through
 * the lifecycle Android would give it when the list covers it and later closes. Assertions read
 * the local DAOs, UserPreferences, DeviceManager and, through Seed, the backend's records.
 * manageDevices and delete cover removing devices from Settings. The last test covers the
 * catalogue download service.
 */
package com.alnoro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.alnoro.R;
import com.alnoro.TestSupport;
import com.alnoro.backend.Backend;
import com.alnoro.backend.Seed;
import com.alnoro.database.BloodGlucoseDao;
import com.alnoro.database.BloodPressureDao;
import com.alnoro.devices.BleMeter;
import com.alnoro.fragment.DialogFragmentLiveResult;
import com.alnoro.fragment.DialogFragmentNewReading;
import com.alnoro.manager.ApiDeviceCache;
import com.alnoro.services.DeviceListUpdateService;
import com.alnoro.manager.DeviceManager;
import com.alnoro.model.ModelBleDevice;
import com.alnoro.services.BluetoothLeScanService;
import com.alnoro.utils.UserPreferences;
import com.alnoro.app.AppSession;
import com.alnoro.helper.DeviceInfoLoader;
import com.alnoro.helper.DeviceInfoTask;
import com.calrovia.ble.bean.LsDeviceInfo;
import com.google.gson.JsonObject;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** From the trend screen: finding, registering and reading meters and scales; managing devices. */
@RunWith(RobolectricTestRunner.class)
public class DevicesTest {
    /**
     * Started in setUp and stopped last in tearDown, after the scan service it may serve.
     */
    private Backend backend;
    /**
     * Read once after sign-in and used in every Seed call that names the user.
     */
    private String userId;
    /**
     * Null until the first start request for the scan service. Later starts reuse it, and tearDown
     * destroys it.
     */
    private ServiceController<BluetoothLeScanService> scanService;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSingletons();
        backend = new Backend().start();
        System.setProperty("alnoro.backend", backend.url());
        TestSupport.signIn(backend, "Ann Lee", "ann@example.com", "3");
        userId = String.valueOf(UserPreferences.getInstance(RuntimeEnvironment.getApplication()).getUserId());
        // The scan needs location permission, a GPS provider that is on and Bluetooth that is on.
        // Tests that want the prompts turn one of these off again.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    }

    @After
    public void tearDown() {
        if (scanService != null) {
            scanService.destroy();
        }
        // The device manager outlives the test's application.
        DeviceManager.getInstance().getDevicesByMac().clear();
        DeviceManager.getInstance().setSelectedDevice(null);
        backend.stop();
    }

    /** Runs the app's start requests for the scan service as the system would. */
    private void startServices() {
        Intent start;
        // Each call takes one request off the queue, so the loop drains it. Requests for other
        // services are dropped.
        while ((start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (start.getComponent().getClassName().equals(BluetoothLeScanService.class.getName())) {
                if (scanService == null) {
                    // Built once. A second start only calls onStartCommand again, as Android does
                    // for a running service.
                    scanService = Robolectric.buildService(BluetoothLeScanService.class, start).create();
                }
                scanService.withIntent(start).startCommand(0, 1);
            }
        }
    }

    /** The trend screen's device setting button: the device list it opens, scanning. */
    private Activity deviceList(Activity trend) throws Exception {
        // The trend screen may already have asked for the scan service. Running that request first
        // lets the list find a running scan.
        startServices();
        trend.findViewById(R.id.tvDeviceSettingIn).performClick();
        Activity list = TestSupport.follow(trend, 500);
        assertEquals(DeviceListActivity.class, list.getClass());
        // Run again for requests the list made on opening.
        startServices();
        return list;
    }

    /** The trend screen stops behind the device list it opened. */
    private static void behind(Activity trend) {
        // follow built the list without pausing the trend screen, so pause and stop are called
        // here to match what Android would do. Tests that check what happens while the trend
        // screen is away call this first.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(trend);
        InstrumentationRegistry.getInstrumentation().callActivityOnStop(trend);
    }

    /** The device list closes as Android closes it: it pauses, then the trend screen comes back. */
    private void backTo(Activity trend, Activity list) throws Exception {
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(list);
        // The trend screen comes back after the list pauses, the order Android uses when an
        // activity closes.
        InstrumentationRegistry.getInstrumentation().callActivityOnStart(trend);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(trend);
        // A short run lets the resumed trend screen make its service requests, which startServices
        // then delivers before the longer run.
        TestSupport.follow(trend, 100);
        startServices();
        TestSupport.follow(trend, 500);
    }

    private static DialogFragmentNewReading offered(Activity trend) {
        // Looked up by the tag the dialog is shown under. Null when no readings were offered.
        return (DialogFragmentNewReading) ((FragmentActivity) trend).getSupportFragmentManager()
                .findFragmentByTag(DialogFragmentNewReading.class.getSimpleName());
    }

    private static View row(Activity list, int position) {
        RecyclerView rows = list.findViewById(R.id.rvPairedDevice);
        // Exact measure and layout give the list a size without a window, so its rows are laid out
        // and their view holders exist.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1000, 2000);
        return rows.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.llItemLayout);
    }

    @Test
    public void aMeterIsFoundRegisteredAndBackOnTheTrendScreenItsStoredReadingsAreOffered() throws Exception {
        // Two stored pressure readings, ten minutes apart, the first with its last flag set.
        BleMeter meter = new BleMeter("HL158HC-BLE", "A4:C1:38:00:00:01", false)
                .pressure(150, 95, 80, true, 1_700_000_000_000L).pressure(118, 76, 70, false, 1_700_000_600_000L);
        Activity trend = ReadingsTest.trendScreen(R.id.llTrendBP);
        Activity list = deviceList(trend);
        behind(trend);
        // The trend screen is behind the list, so the readings must wait until it returns.
        meter.advertise();
        TestSupport.follow(list, 200);
        row(list, 0).performClick();
        // The row click registers the meter on the backend, so this run is longer than the others.
        TestSupport.follow(list, 1500);

        assertTrue(list.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        ModelBleDevice chosen = shadowOf(list).getResultIntent().getParcelableExtra("DATA");
        assertEquals(meter.mac(), chosen.getMacAddress());
        assertEquals(meter.mac(), DeviceManager.getInstance().getSelectedDevice().getMacAddress());
        JsonObject registered = Seed.call(backend, "users-registered-devices", "{user_id:" + userId + "}");
        // The backend keeps the address in lower case with the colons dropped: A4:C1:38:00:00:01
        // becomes a4c138000001.
        assertEquals("a4c138000001", registered.getAsJsonObject("data").getAsJsonArray("devices").get(0).getAsJsonObject().get("mac_address").getAsString());
        assertTrue(UserPreferences.getInstance(trend).hasMacAddress(meter.mac()));

        backTo(trend, list);
        java.util.ArrayList<com.alnoro.model.ModelBloodPressureData> rows = new BloodPressureDao(trend).getUnassigned();
        assertEquals(2, rows.size());
        // The DAO's order is not relied on. The reading is picked by its timestamp.
        com.alnoro.model.ModelBloodPressureData first = rows.get(0).getMeasuredAt() == 1_700_000_000_000L ? rows.get(0) : rows.get(1);
        // The flag true comes back as 1.
        assertEquals("150/95 80 1", first.getSystolic() + "/" + first.getDiastolic() + " " + first.getPulse() + " " + first.getIhb());
        assertEquals(80, DeviceManager.getInstance().getBattery(meter.mac()));
        assertEquals(2, offered(trend).getArguments().getParcelableArrayList("EXTRA_DATA").size());
    }

    @Test
    public void readingsCollectedWhileTheTrendScreenWasAwayAreOfferedWhenItComesBack() throws Exception {
        // Registered on the backend before the app starts, so the meter is recognised without
        // being clicked in the list.
        Seed.call(backend, "register-mac-address", "{user_id:" + userId + ",device_id:'2',mac_address:'a4c138000012'}");
        Activity trend = ReadingsTest.trendScreen(R.id.llTrendBG);
        Activity list = deviceList(trend);
        behind(trend);
        new BleMeter("HL568HC-BLE", "A4:C1:38:00:00:12", true).glucose(180, 1_700_000_000_000L).advertise();
        TestSupport.follow(list, 500);
        // The reading is stored at once, but no dialog is shown while the trend screen is stopped.
        assertEquals(1, new BloodGlucoseDao(list).loadUnassigned().size());
        assertNull(offered(trend));

        backTo(trend, list);
        // On return, the waiting reading is offered; its value is in the high field.
        com.alnoro.model.ModelBloodGlucoseData waiting = offered(trend).getArguments().<com.alnoro.model.ModelBloodGlucoseData>getParcelableArrayList("EXTRA_DATA").get(0);
        assertEquals("180", waiting.getHigh());
    }

    @Test
    public void turningThePhoneWhileReadingsAreOfferedKeepsTheAppRunning() throws Exception {
        java.util.ArrayList<com.alnoro.model.ModelBloodPressureData> kept = new java.util.ArrayList<>();
        for (int i = 0; i < 2; i++) {
            com.alnoro.model.ModelBloodPressureData reading = new com.alnoro.model.ModelBloodPressureData();
            // Systolic values 120 and 121, with timestamps ten minutes apart, so the two readings
            // differ.
            reading.setSystolic("12" + i);
            reading.setDiastolic("80");
            reading.setPulse("70");
            reading.setMeasuredAt(1_700_000_000_000L + i * 600_000L);
            kept.add(reading);
        }
        new BloodPressureDao(RuntimeEnvironment.getApplication()).saveAll(kept);
        Activity trend = ReadingsTest.trendScreen(R.id.llTrendBP);
        assertEquals(2, offered(trend).getArguments().getParcelableArrayList("EXTRA_DATA").size());

        // The landscape qualifier makes recreate a real configuration change.
        RuntimeEnvironment.setQualifiers("+land");
        trend.recreate();
        TestSupport.follow(trend, 500);
        Activity turned = null;
        // recreate builds a new trend screen. It is found among the resumed activities, keeping
        // the last match.
        for (Activity resumed : androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry.getInstance()
                .getActivitiesInStage(androidx.test.runner.lifecycle.Stage.RESUMED)) {
            turned = resumed instanceof UserReadingActivity ? resumed : turned;
        }
        assertTrue(trend.isDestroyed());
        // The new screen offers the same two readings, so the offer survives the change.
        assertEquals(2, offered(turned).getArguments().getParcelableArrayList("EXTRA_DATA").size());
    }

    @Test
    public void aScaleIsPairedToAFamilyMemberAndSavedOnThePhone() throws Exception {
        // One family member, so the scale's dialogs have someone to pair it with.
        Seed.call(backend, "insert-user-family-detail", "{user_id:" + userId + ",name:'Bo Lee',gender:'m',height:'180',dob:'05-Mar-1990'}");
        Activity trend = ReadingsTest.trendScreen(R.id.llTrendWeight);
        Activity list = deviceList(trend);
        // Unlike the meter tests, behind is not called; the list works with the trend screen still
        // running.
        new BleMeter("1144B-Scale", "A4:C1:38:00:00:31", false).advertise();
        TestSupport.follow(list, 200);
        row(list, 0).performClick();
        TestSupport.follow(list, 200);
        // Two dialogs follow the row click, and item 1 is picked in each.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        TestSupport.follow(list, 200);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        TestSupport.follow(list, 1000);

        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        // A scale is saved on the phone rather than made the selected device.
        assertEquals(null, DeviceManager.getInstance().getSelectedDevice());
        // Saved under the address in upper case with the colons dropped: A4:C1:38:00:00:31 becomes
        // A4C138000031.
        LsDeviceInfo saved = DeviceInfoLoader.load(list, AppSession.class.getName()).getDeviceMap().get("A4C138000031");
        assertEquals(2, saved.e());
        assertEquals("1144B-Scale", saved.d());
    }

    /** Settings from the drawer, then Manage device. */
    private static Activity manageDevices() throws Exception {
        Activity home = TestSupport.follow(Robolectric.buildActivity(SplashActivity.class).setup().get(), 3500);
        RecyclerView menu = home.findViewById(R.id.rvNavigationMenu);
        // Each row is scrolled to and laid out before its view holder is read. The loop goes on
        // after a match, so every row is checked.
        for (int i = 0; i < menu.getAdapter().getItemCount(); i++) {
            menu.scrollToPosition(i);
            menu.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
            menu.layout(0, 0, 1000, 2000);
            View item = menu.findViewHolderForAdapterPosition(i).itemView;
            if (((TextView) item.findViewById(R.id.tvItemTitle)).getText().toString().equals(home.getString(R.string.title_settings))) {
                item.performClick();
            }
        }
        TestSupport.follow(home, 300);
        home.findViewById(R.id.tvManageDevice).performClick();
        // follow returns the Manage device screen that the button starts.
        return TestSupport.follow(home, 1000);
    }

    private static void delete(Activity manage, int position) {
        RecyclerView rows = manage.findViewById(R.id.rvDeviceList);
        rows.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1000, 2000);
        rows.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.ivDelete).performClick();
    }

    @Test
    public void aSavedScaleAndARegisteredMeterAreDeleted() throws Exception {
        // The meter is known three ways: on the backend, in UserPreferences in lower case, and as
        // DeviceManager's selection with colons. Deleting it must clear all three.
        Seed.call(backend, "register-mac-address", "{user_id:" + userId + ",device_id:'2',mac_address:'a4c138000021'}");
        com.alnoro.api.response.DeviceInfo meter = new com.alnoro.api.response.DeviceInfo();
        meter.setAddress("a4c138000021");
        UserPreferences.getInstance(RuntimeEnvironment.getApplication()).addMacAddress(meter);
        LsDeviceInfo scale = new LsDeviceInfo("02", "A4C138000032", "1144B-Scale", "A4:C1:38:00:00:32", 0);
        scale.setDeviceId("A4C138000032");
        // The scale is saved on the phone only, giving a second row.
        new DeviceInfoTask(RuntimeEnvironment.getApplication(), scale).execute();
        // The meter as the device list selects it, with colons.
        ModelBleDevice selected = new ModelBleDevice();
        selected.setMacAddress("A4:C1:38:00:00:21");
        DeviceManager.getInstance().setSelectedDevice(selected);

        Activity manage = manageDevices();
        assertEquals(ManageDeviceActivity.class, manage.getClass());
        RecyclerView rows = manage.findViewById(R.id.rvDeviceList);
        assertEquals(2, rows.getAdapter().getItemCount());
        // Row 0 is the scale, which is confirmed through a framework AlertDialog. The meter's
        // confirmation below is a support AlertDialog, hence the two lookups.
        delete(manage, 0);
        ((android.app.AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.follow(manage, 200);
        assertTrue(DeviceInfoLoader.load(manage, AppSession.class.getName()).getDeviceMap().isEmpty());
        delete(manage, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.follow(manage, 1000);

        // Each check reads a different store, and tvMessage shows once the list is empty.
        assertEquals(0, Seed.call(backend, "users-registered-devices", "{user_id:" + userId + "}").getAsJsonObject("data").getAsJsonArray("devices").size());
        assertFalse(UserPreferences.getInstance(manage).hasMacAddress("a4c138000021"));
        assertNull(DeviceManager.getInstance().getSelectedDevice());
        assertEquals(View.VISIBLE, manage.findViewById(R.id.tvMessage).getVisibility());
    }

    @Test
    public void locationAndBluetoothAreTurnedOnBeforeTheScan() throws Exception {
        LocationManager location = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.LOCATION_SERVICE);
        // Both are turned off, so the list asks for location first and then for Bluetooth.
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        Activity trend = ReadingsTest.trendScreen(R.id.llTrendBG);
        Activity list = deviceList(trend);
        assertEquals(list.getString(R.string.enable_location_scan_device), message());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(list).getNextStartedActivityForResult().intent;
        // Intents started earlier without an action are skipped until the settings intent is
        // reached.
        while (settings.getAction() == null) {
            settings = shadowOf(list).getNextStartedActivityForResult().intent;
        }
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.getAction());
        shadowOf(list).clearNextStartedActivities();
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The result is cancelled, yet the Bluetooth prompt follows, so the next step is taken on
        // the provider state that was turned on just before.
        shadowOf(list).receiveResult(settings, Activity.RESULT_CANCELED, null);

        assertEquals(list.getString(R.string.enable_bluetooth_scan_device), message());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.follow(list, 100);
        assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
        // The shadow adapter only changes state, so the state change the app waits for is
        // broadcast here.
        list.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        TestSupport.follow(list, 100);
        // The scan starts only now, so its request is delivered before the meter advertises.
        startServices();
        new BleMeter("HL568HC-BLE", "A4:C1:38:00:00:12", true).advertise();
        TestSupport.follow(list, 100);
        // A meter not yet registered is listed with the register action.
        assertEquals("Glucose", ((TextView) row(list, 0).findViewById(R.id.tvDeviceName)).getText().toString());
        assertEquals(list.getString(R.string.register), ((TextView) row(list, 0).findViewById(R.id.tvDeviceState)).getText().toString());
    }

    private static String message() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void aMeterRegisteredBeforeIsKnownAtTheStartAndOnlyItsNewReadingsAreOffered() throws Exception {
        // Registered in advance, so the row shows connect and readings are taken without a click.
        Seed.call(backend, "register-mac-address", "{user_id:" + userId + ",device_id:'2',mac_address:'a4c138000011'}");
        BleMeter meter = new BleMeter("HL568HC-BLE", "A4:C1:38:00:00:11", true).glucose(180, 1_700_000_000_000L);
        Activity trend = ReadingsTest.trendScreen(R.id.llTrendBG);
        Activity list = deviceList(trend);
        meter.advertise();
        TestSupport.follow(list, 300);
        assertEquals(list.getString(R.string.connect), ((TextView) row(list, 0).findViewById(R.id.tvDeviceState)).getText().toString());
        assertEquals("180", new BloodGlucoseDao(list).loadUnassigned().get(0).getHigh());
        // Each new reading is also shown live on the trend screen.
        assertEquals("180", liveValue(trend));

        meter.glucose(99, 1_700_000_600_000L).advertise();
        TestSupport.follow(list, 300);
        // The second reading is added beside the first, giving two unassigned readings.
        assertEquals(2, new BloodGlucoseDao(list).loadUnassigned().size());
        assertEquals("99", liveValue(trend));
        row(list, 0).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        // Clicking a meter that is already registered keeps one entry on the backend.
        assertEquals(1, Seed.call(backend, "users-registered-devices", "{user_id:" + userId + "}").getAsJsonObject("data").getAsJsonArray("devices").size());
    }

    /** The first value of the live result the trend screen showed last. */
    private static String liveValue(Activity trend) {
        String value = null;
        // Every shown live result is checked and the last one found wins. Null if none was shown.
        for (android.support.v4.app.Fragment fragment : ((FragmentActivity) trend).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DialogFragmentLiveResult) {
                value = ((TextView) fragment.getView().findViewById(R.id.tvFirstValue)).getText().toString();
            }
        }
        return value;
    }

    @Test
    public void theCatalogueIsCachedBySlugAndTheServiceStopsAlsoOffline() throws Exception {
        // Building the splash queues the catalogue service's start, which is taken and run here.
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        DeviceListUpdateService online = Robolectric.buildService(DeviceListUpdateService.class, start).create().startCommand(0, 1).get();
        // Up to 30 runs of two looper steps each give the service time to fetch the catalogue and
        // stop itself.
        for (int i = 0; i < 30 && !shadowOf(online).isStoppedBySelf(); i++) {
            TestSupport.follow(Robolectric.buildActivity(Activity.class).get(), 100);
        }
        // The key is the device's name without its hyphen: HL568HC-BLE becomes HL568HCBLE.
        assertEquals("Blood Glucose Meter", ApiDeviceCache.getInstance().getResponse("HL568HCBLE").getDeviceName());
        assertTrue(shadowOf(online).isStoppedBySelf());

        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(null);
        // With no active network the service stops at once, with no looper run needed, and uses
        // start id 2.
        DeviceListUpdateService offline = Robolectric.buildService(DeviceListUpdateService.class, start).create().startCommand(0, 2).get();
        assertTrue(shadowOf(offline).isStoppedBySelf());
    }
}
