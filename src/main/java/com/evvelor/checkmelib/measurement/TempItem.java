/*
 * Decodes fixed 11-byte temperature records. Each record holds the seven-byte timestamp layout
 * shared with EcgItem and Spo2Item, a status byte, a little-endian temperature in tenths and a
 * trailer byte. parseList cuts a buffer into 11-byte slices, one item each.
 */
package com.evvelor.checkmelib.measurement;

import com.evvelor.checkmelib.log.CheckmeLog;

import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;

public class TempItem {

    private Date time;
    private byte status;
    private float temperature;
    private byte trailer;
    private byte[] rawBytes;


    public TempItem(byte[] buff) {
        // On a wrong length it logs and returns, leaving time null and temperature at 0.
        if (buff.length != 11) {
            CheckmeLog.error("Temp buf length error");
            return;
        }
        rawBytes = buff;
        int year = (buff[0] & 0xff) + ((buff[1] & 0xff) << 8);
        int month = (buff[2] & 0xff) - 1;//zero-based month
        int day = buff[3] & 0xff;
        int hour = buff[4] & 0xff;
        int min = buff[5] & 0xff;
        int second = buff[6] & 0xff;
        time = new GregorianCalendar(year, month, day, hour, min, second).getTime();

        status = buff[7];
        // Unsigned 16-bit little-endian: bytes 0x6E, 0x01 give 110 + 256 = 366, so the temperature
        // is 36.6.
        int tmp = ((buff[8] & 0xff) + ((buff[9] & 0xff) << 8));
        temperature = (tmp / 10f);
        trailer = buff[10];
    }

    public static ArrayList<TempItem> parseList(byte[] buff) {
        // Null, or a length not divisible by 11, returns null; an empty array yields an empty
        // list.
        if (null == buff || buff.length % 11 != 0) {
            CheckmeLog.error("TempItem item buff length err!");
            return null;
        }
        int size = buff.length / 11;
        ArrayList<TempItem> results = new ArrayList<>();

        for (int i = 0; i < size; i++) {
            byte[] itembuf = new byte[11];
            System.arraycopy(buff, i * 11, itembuf, 0, itembuf.length);
            TempItem v = new TempItem(itembuf);
            results.add(v);
        }
        return results;
    }

    public Date getTime4() {
        return time;
    }

    public byte getStatus() {
        return status;
    }

    public float getTemperature() {
        return temperature;
    }

}
