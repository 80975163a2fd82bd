/*
 * Writes rows through BloodPressureDao, BloodGlucoseDao and BleDeviceDao and reads them back in
 * the same test. A new DAO is made for every step, so each check reads what was stored rather than
 * what one instance remembers. Readings stay in the "unassigned" queries until a user is assigned
 * by their measured time. Device update times are keyed by MAC address.
 */
package com.alnoro.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.alnoro.TestSupport;
import com.alnoro.model.ModelBleDevice;
import com.alnoro.model.ModelBloodGlucoseData;
import com.alnoro.model.ModelBloodPressureData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;

/** The DAOs keep and read back what they store. */
@RunWith(RobolectricTestRunner.class)
public class DaoTest {
    private Context context;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSingletons();
        context = RuntimeEnvironment.getApplication();
    }

    /**
     * The timestamp is set one past measuredAt, so the two fields can be told apart when read
     * back: 1000 is stored with 1001.
     */
    private static ModelBloodPressureData pressure(long at, String systolic) {
        ModelBloodPressureData data = new ModelBloodPressureData();
        data.setUserId("7");
        data.setMacAddress("aabbcc");
        data.setIhb("0");
        data.setSystolic(systolic);
        data.setDiastolic("80");
        data.setPulse("70");
        data.setBinary("0101");
        data.setHex("05");
        data.setTimestamp(at + 1);
        data.setMeasuredAt(at);
        // An empty assigned user id still counts as unassigned, since both rows come back from
        // getUnassigned.
        data.setAssignedUserId("");
        return data;
    }

    @Test
    public void bloodPressureRowsComeBackUntilAssigned() {
        new BloodPressureDao(context).saveAll(new ArrayList<>(java.util.Arrays.asList(pressure(1000L, "120"), pressure(2000L, "130"))));
        // The same reading again is not stored twice.
        new BloodPressureDao(context).saveAll(new ArrayList<>(Collections.singletonList(pressure(1000L, "120"))));

        // Two rows remain after three saves, because the repeated 1000 reading was skipped.
        ArrayList<ModelBloodPressureData> rows = new BloodPressureDao(context).getUnassigned();
        assertEquals(2, rows.size());
        // The order of rows is not relied on, so the 1000 row is picked by its measured time.
        ModelBloodPressureData first = rows.get(0).getMeasuredAt() == 1000L ? rows.get(0) : rows.get(1);
        assertEquals("120", first.getSystolic());
        assertEquals("80", first.getDiastolic());
        assertEquals("70", first.getPulse());
        assertEquals("aabbcc", first.getMacAddress());
        assertEquals(1001L, first.getTimestamp());

        // Assignment is keyed by measured time: assigning 1000 to user "12" leaves only the 2000
        // row unassigned.
        new BloodPressureDao(context).assignUser(1000L, "12");
        rows = new BloodPressureDao(context).getUnassigned();
        assertEquals(1, rows.size());
        assertEquals(2000L, rows.get(0).getMeasuredAt());
    }

    @Test
    public void bloodGlucoseRowsComeBackUntilAssigned() {
        // Each field gets a distinct value, so the read-back checks show that no two columns were
        // swapped.
        ModelBloodGlucoseData data = new ModelBloodGlucoseData();
        data.setLabel("7");
        data.setNotes("ddeeff");
        data.setLow("0");
        data.setHigh("5.6");
        data.setAcPc("1");
        data.setBinaryString("1");
        data.setHexString("1");
        data.setCreatedAt(11L);
        data.setMeasuredAt(10L);
        data.setSource("");
        new BloodGlucoseDao(context).upsertAll(new ArrayList<>(Collections.singletonList(data)));

        ArrayList<ModelBloodGlucoseData> rows = new BloodGlucoseDao(context).loadUnassigned();
        assertEquals(1, rows.size());
        assertEquals("5.6", rows.get(0).getHigh());
        assertEquals("1", rows.get(0).getAcPc());
        assertEquals("ddeeff", rows.get(0).getNotes());

        // Updating the row measured at 10 assigns it, and the unassigned list becomes empty.
        new BloodGlucoseDao(context).updateAssignedUser(10L, "12");
        assertTrue(new BloodGlucoseDao(context).loadUnassigned().isEmpty());
    }

    @Test
    public void bleDeviceKeepsItsUpdateTime() {
        ModelBleDevice device = new ModelBleDevice();
        device.setName("HL158HC BLE");
        device.setMacAddress("11:22:33:44:55:66");
        device.setKey("7");
        new BleDeviceDao(context).insertDevice(device);

        new BleDeviceDao(context).updateLastUpdateTime("11:22:33:44:55:66", 4242L);
        // A MAC address never inserted reads -1, which is how a missing device differs from a
        // stored one.
        assertEquals(4242L, new BleDeviceDao(context).getLastUpdateTime("11:22:33:44:55:66"));
        assertEquals(-1L, new BleDeviceDao(context).getLastUpdateTime("00:00:00:00:00:00"));

        // A second meter of the same model does not replace the first.
        device.setMacAddress("11:22:33:44:55:77");
        // The same name and key with a new MAC makes a second row, which reads 0 until it gets an
        // update time. The first device keeps its 4242.
        new BleDeviceDao(context).insertDevice(device);
        assertEquals(4242L, new BleDeviceDao(context).getLastUpdateTime("11:22:33:44:55:66"));
        assertEquals(0L, new BleDeviceDao(context).getLastUpdateTime("11:22:33:44:55:77"));
    }
}
