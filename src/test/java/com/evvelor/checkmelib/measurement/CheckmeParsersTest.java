/*
 * Feeds hand-built byte buffers to the record parsers and the ECG waveform reader, then checks the
 * decoded values. record lays out one record as a seven-byte timestamp followed by that record's
 * own bytes, and join concatenates records into the buffer a parseList call takes. at gives the
 * Date each timestamp should decode to.
 */
package com.evvelor.checkmelib.measurement;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

/** The Checkme record parsers on made-up buffers (the wrong-length path logs through android.util.Log). */
@RunWith(RobolectricTestRunner.class)
public class CheckmeParsersTest {
    /** 2026-12-15 08:mm:00 as a record's first seven bytes (year little-endian, month from 1). */
    private static byte[] record(int minute, int... rest) {
        byte[] buff = new byte[7 + rest.length];
        // The month byte 12 counts from one; at passes 11 for the same month because
        // GregorianCalendar months start at 0.
        byte[] time = {(byte) 0xEA, 0x07, 12, 15, 8, (byte) minute, 0};
        System.arraycopy(time, 0, buff, 0, 7);
        for (int i = 0; i < rest.length; i++) {
            // The byte cast keeps values above 127, such as 140, which Java bytes hold as
            // negatives.
            buff[7 + i] = (byte) rest[i];
        }
        return buff;
    }

    private static byte[] join(byte[] a, byte[] b) {
        byte[] both = new byte[a.length + b.length];
        System.arraycopy(a, 0, both, 0, a.length);
        System.arraycopy(b, 0, both, a.length, b.length);
        return both;
    }

    private static Date at(int minute) {
        return new GregorianCalendar(2026, 11, 15, 8, minute, 0).getTime();
    }

    @Test
    public void itemsParseEachRecordOfTheList() {
        // Each ECG record is 7 + 3 = 10 bytes, and the flag is the second byte after the
        // timestamp.
        List<EcgItem> ecg = EcgItem.parseList(join(record(30, 3, 1, 0), record(45, 2, 0, 1)));
        assertEquals(at(30), ecg.get(0).getTime2());
        assertEquals(1, ecg.get(0).getFlag());
        assertEquals(at(45), ecg.get(1).getTime2());
        assertEquals(0, ecg.get(1).getFlag());

        // the first pulse is above 127: read unsigned
        List<Spo2Item> spo2 = Spo2Item.parseList(join(record(30, 0, 140, 97, 25, 0), record(45, 0, 72, 95, 8, 0)));
        assertEquals(at(30), spo2.get(0).getTime3());
        assertEquals(140, spo2.get(0).getPulseRate());
        assertEquals(97, spo2.get(0).getSpo2());
        // SpO2 records are 12 bytes, and perfusion is stored in tenths, so 25 gives 2.5 and 8
        // gives 0.8.
        assertEquals(2.5f, spo2.get(0).getPerfusion(), 0.001f);
        assertEquals(72, spo2.get(1).getPulseRate());
        assertEquals(0.8f, spo2.get(1).getPerfusion(), 0.001f);

        // 366 and 381 tenths of a degree, little-endian
        List<TempItem> temp = TempItem.parseList(join(record(30, 0, 0x6E, 0x01, 0), record(45, 1, 0x7D, 0x01, 0)));
        assertEquals(at(30), temp.get(0).getTime4());
        assertEquals(36.6f, temp.get(0).getTemperature(), 0.001f);
        assertEquals(1, temp.get(1).getStatus());
        assertEquals(38.1f, temp.get(1).getTemperature(), 0.001f);
    }

    @Test
    public void aBufferOfTheWrongLengthIsRefused() {
        // None of these lengths is a whole number of records: 15 is one and a half 10-byte ECG
        // records, while 13 and 12 are each one byte past a 12-byte SpO2 record and an 11-byte
        // temperature record.
        assertNull(EcgItem.parseList(new byte[15]));
        assertNull(Spo2Item.parseList(new byte[13]));
        assertNull(TempItem.parseList(new byte[12]));
    }

    @Test
    public void waveformSamplesStartAfterTwoBytesAChannel() {
        // channel bytes 0x80 and 0x80: 128 channels (read unsigned), so the samples start at 19 + 2 * 128
        int start = 19 + 2 * 128;
        byte[] buff = new byte[start + 6];
        buff[0] = (byte) 0x80;
        buff[1] = (byte) 0x80;
        buff[2] = 6; // data length
        buff[6] = (byte) 0xF4; // 500 Hz
        buff[7] = 0x01;
        byte[] data = {100, 0, (byte) 200, 0, 0x2C, 0x01}; // 100, 200, 300
        System.arraycopy(data, 0, buff, start, data.length);

        EcgWaveform waveform = new EcgWaveform(buff);
        // The rate is read little-endian from bytes 6 and 7: 0xF4 + 0x01 × 256 = 500.
        assertEquals(500, waveform.getSampleRate());
        // The raw data is exactly the data-length bytes starting at the sample offset. From 100,
        // 200 and 300, the pairs (100, 200) and (200, 300) give 150, 200, 250, 300.
        assertArrayEquals(data, waveform.getRawData());
        // each pair gives its mean, then its second sample
        assertArrayEquals(new int[]{150, 200, 250, 300}, waveform.getSamples());
    }
}
