package com.alnoro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.location.LocationManager;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alnoro.R;
import com.alnoro.TestSupport;
import com.alnoro.backend.Backend;
import com.alnoro.backend.Seed;
import com.alnoro.database.BloodPressureDao;
import com.alnoro.devices.BleMeter;
import com.alnoro.fragment.DialogFragmentNewReading;
import com.alnoro.manager.DeviceManager;
import com.alnoro.model.ModelBleDevice;
import com.alnoro.services.BluetoothLeScanService;
import com.alnoro.utils.UserPreferences;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** From the trend screen: finding, registering and reading meters and scales; managing devices. */
@RunWith(RobolectricTestRunner.class)
public class DevicesTest {
    private Backend backend;
    private String userId;
    private ServiceController<BluetoothLeScanService> scanService;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSingletons();
        backend = new Backend().start();
        System.setProperty("alnoro.backend", backend.url());
        TestSupport.signIn(backend, "Ann Lee", "ann@example.com", "3");
        userId = String.valueOf(UserPreferences.getInstance(RuntimeEnvironment.getApplication()).getUserId());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        DeviceManager.getInstance().getDevicesByMac().clear();
        DeviceManager.getInstance().setSelectedDevice(null);
    }

    @After
    public void tearDown() {
        if (scanService != null) {
            scanService.destroy();
        }
        backend.stop();
    }

    /** Runs the app's start requests for the scan service as the system would. */
    private void startServices() {
        Intent start;
        while ((start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (start.getComponent().getClassName().equals(BluetoothLeScanService.class.getName())) {
                if (scanService == null) {
                    scanService = Robolectric.buildService(BluetoothLeScanService.class, start).create();
                }
                scanService.withIntent(start).startCommand(0, 1);
            }
        }
    }

    /** The trend screen's device setting button: the device list it opens, scanning. */
    private Activity deviceList(Activity trend) throws Exception {
        startServices();
        trend.findViewById(R.id.tvDeviceSettingIn).performClick();
        Activity list = TestSupport.follow(trend, 500);
        assertEquals(DeviceListActivity.class, list.getClass());
        startServices();
        return list;
    }

    private static View row(Activity list, int position) {
        RecyclerView rows = list.findViewById(R.id.rvPairedDevice);
        rows.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1000, 2000);
        return rows.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.llItemLayout);
    }

    @Test
    public void aMeterIsFoundRegisteredAndItsStoredReadingsCollectedForAssigning() throws Exception {
        BleMeter meter = new BleMeter("HL158HC-BLE", "A4:C1:38:00:00:01", false)
                .pressure(150, 95, 80, true, 1_700_000_000_000L).pressure(118, 76, 70, false, 1_700_000_600_000L);
        Activity trend = ReadingsTest.trendScreen(R.id.llTrendBP);
        Activity list = deviceList(trend);
        meter.advertise();
        TestSupport.follow(list, 200);
        row(list, 0).performClick();
        TestSupport.follow(list, 1500);

        assertTrue(list.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        ModelBleDevice chosen = shadowOf(list).getResultIntent().getParcelableExtra("DATA");
        assertEquals(meter.mac(), chosen.getMacAddress());
        assertEquals(meter.mac(), DeviceManager.getInstance().getSelectedDevice().getMacAddress());
        JsonObject registered = Seed.call(backend, "users-registered-devices", "{user_id:" + userId + "}");
        assertEquals("a4c138000001", registered.getAsJsonObject("data").getAsJsonArray("devices").get(0).getAsJsonObject().get("mac_address").getAsString());
        assertTrue(UserPreferences.getInstance(trend).hasMacAddress(meter.mac()));

        meter.advertise();
        TestSupport.follow(trend, 500);
        assertEquals(2, new BloodPressureDao(trend).getUnassigned().size());
        assertEquals(80, DeviceManager.getInstance().getBattery(meter.mac()));
        DialogFragmentNewReading dialog = (DialogFragmentNewReading) ((FragmentActivity) trend).getSupportFragmentManager()
                .findFragmentByTag(DialogFragmentNewReading.class.getSimpleName());
        assertNotNull(dialog);
    }
}
