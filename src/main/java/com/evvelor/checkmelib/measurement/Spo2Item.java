/*
 * Decodes fixed 12-byte SpO2 records. Each record holds the same seven-byte timestamp layout as
 * EcgItem, then status, pulse rate, SpO2 percentage, perfusion in tenths and a trailer byte.
 * parseList splits a buffer into 12-byte slices, one item each.
 */
package com.evvelor.checkmelib.measurement;

import com.evvelor.checkmelib.log.CheckmeLog;

import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;

public class Spo2Item {

    public Spo2Item(byte[] buff) {
        // On a wrong length it logs and returns with all fields at their defaults; a null array
        // throws NullPointerException.
        if (buff.length != 12) {
            CheckmeLog.error("SPO2 buf length error");
            return;
        }
        rawBytes = buff;
        int year = (buff[0] & 0xff) + ((buff[1] & 0xff) << 8);
        // The wire month is one-based but Calendar months start at zero, so byte 1 becomes
        // Calendar.JANUARY.
        int month = (buff[2] & 0xff) - 1;//zero-based month
        int day = buff[3] & 0xff;
        int hour = buff[4] & 0xff;
        int min = buff[5] & 0xff;
        int second = buff[6] & 0xff;
        time = new GregorianCalendar(year, month, day, hour, min, second).getTime();

        status = buff[7];
        // Masked to 0–255, so byte 0x96 reads as 150, not -106.
        pulseRate = buff[8] & 0xff;
        spo2 = buff[9] & 0xff;
        // Perfusion arrives in tenths: byte 25 gives 2.5.
        perfusion = ((buff[10] & 0xff) / 10f);
        trailer = buff[11];
    }

    public static ArrayList<Spo2Item> parseList(byte[] buff) {
        // Returns null, not an empty list, for null or for a length not divisible by 12.
        if (null == buff || buff.length % 12 != 0) {
            CheckmeLog.error("SPO2Item item buff length err!");
            return null;
        }
        int size = buff.length / 12;
        ArrayList<Spo2Item> results = new ArrayList<>();

        for (int i = 0; i < size; i++) {
            byte[] itembuf = new byte[12];
            System.arraycopy(buff, i * 12, itembuf, 0, itembuf.length);
            Spo2Item v = new Spo2Item(itembuf);
            results.add(v);
        }
        return results;
    }

    public Date getTime3() {
        return time;
    }

    public int getPulseRate() {
        return pulseRate;
    }

    public int getSpo2() {
        return spo2;
    }

    public float getPerfusion() {
        return perfusion;
    }

    public byte getTrailer() {
        return trailer;
    }


    private Date time;
    private byte status;
    private int pulseRate;
    private int spo2;//%
    private float perfusion;
    private byte trailer;
    private byte[] rawBytes;


}
