/*
 * Decodes fixed 10-byte ECG list records. Each record holds a little-endian 16-bit year, a
 * one-based month, day, hour, minute and second, then level, flag and quality bytes. parseList
 * cuts a buffer into consecutive 10-byte slices and builds one item per slice.
 */
package com.evvelor.checkmelib.measurement;

import com.evvelor.checkmelib.log.CheckmeLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;

public class EcgItem implements Serializable {
    public EcgItem(byte[] buff) {
        // A wrong length leaves every field at its default, with time null; a null array throws
        // NullPointerException here.
        if (buff.length != 10)
            return;
        rawBytes = buff;
        // Little-endian: bytes 0x10, 0x02 give 16 + 2 × 256 = 528.
        int year = (buff[0] & 0xff) + ((buff[1] & 0xff) << 8);
        int month = (buff[2] & 0xff) - 1;//zero-based month
        int day = buff[3] & 0xff;
        int hour = buff[4] & 0xff;
        int min = buff[5] & 0xff;
        int second = buff[6] & 0xff;
        // GregorianCalendar uses the default time zone and is lenient, so out-of-range fields roll
        // over instead of failing.
        time = new GregorianCalendar(year, month, day, hour, min, second).getTime();

        level = (byte) (buff[7] & 0xff);
        flag = buff[8];
        quality = buff[9];
    }

    public static ArrayList<EcgItem> parseList(byte[] buff) {
        // Null, or a length not divisible by 10, returns null rather than an empty list; an empty
        // array passes and yields an empty list.
        if (null == buff || buff.length % 10 != 0) {
            CheckmeLog.error("ecg item buff length err!");
            return null;
        }
        int size = buff.length / 10;
        ArrayList<EcgItem> results = new ArrayList<>();

        for (int i = 0; i < size; i++) {
            byte[] itembuf = new byte[10];
            System.arraycopy(buff, i * 10, itembuf, 0, itembuf.length);
            EcgItem v = new EcgItem(itembuf);
            results.add(v);
        }
        return results;
    }

    public Date getTime2() {
        return time;
    }

    public byte getFlag() {
        return flag;
    }

    //time,level,flag,quality
    private Date time;
    private byte level;
    private byte flag;
    private byte quality;
    private byte[] rawBytes;


}
