/*
 * Parses an ECG waveform block: a header of little-endian fields, then signed 16-bit words. The
 * constructor expands those words into the samples array and also copies the data bytes raw into
 * rawData. If a length check fails it logs and returns early, which leaves samples and rawData
 * null.
 */
package com.evvelor.checkmelib.measurement;

import com.evvelor.checkmelib.log.CheckmeLog;

import java.io.Serializable;

public class EcgWaveform implements Serializable {
    public EcgWaveform(byte[] buff) {
        if (buff == null || buff.length < 21) {
            CheckmeLog.error("ECG waveform buff length err!");
            return;
        }
        // Channel count is the mean of bytes 0 and 1, rounded down, so 1 and 2 give 1. It sets the
        // data start to 19 + 2 × count, so a count of 1 starts data at byte 21.
        channelCount = ((buff[0] & 0xff) + (buff[1] & 0xff)) / 2;
        sampleRate = (buff[6] & 0xff) + ((buff[7] & 0xff) << 8);
        // Cast to short, so 0xFFFF becomes -1 rather than 65535.
        gain = (short) (((buff[8] & 0xff) + ((buff[9] & 0xff) << 8)));
        baseline = (buff[10] & 0xff) + ((buff[11] & 0xff) << 8);
        lead = (buff[12] & 0xff) + ((buff[13] & 0xff) << 8);
        peak = (buff[14] & 0xff) + ((buff[15] & 0xff) << 8);
        status = (buff[16] & 0xff);
        average = (buff[19] & 0xff) + ((buff[20] & 0xff) << 8);
        flagA = buff[17];
        flagB = buff[18];
        int dataLength = (buff[2] & 0xff) + ((buff[3] & 0xff) << 8) + ((buff[4] & 0xff) << 16) + ((buff[5] & 0xff) << 24);
        int dataStart = 19 + (2 * channelCount);
        // A length with its top byte's high bit set is negative and fails the first test. The last
        // test uses buff.length - dataStart rather than dataStart + dataLength, because that sum
        // could overflow int.
        if (dataLength < 2 || dataStart > buff.length || dataLength > buff.length - dataStart) {
            CheckmeLog.error("ECG waveform data length err!");
            return;
        }
        samples = new int[dataLength - 2];
        int data1, data2;
        // the read position advances by two bytes per pair of samples
        for (int ecgIndex = 0, i = dataStart; ecgIndex < dataLength - 2 && i + 3 < buff.length; i += 2) {
            data1 = (short) ((buff[i] & 0xff) + ((buff[i + 1] & 0xff) << 8));
            data2 = (short) ((buff[i + 1 + 1] & 0xff) + ((buff[i + 1 + 1 + 1] & 0xff) << 8));

            this.putSample((short) ((data1 + data2) / 2), ecgIndex++);
            this.putSample((short) data2, ecgIndex++);
        }
        rawData = new byte[dataLength];
        System.arraycopy(buff, dataStart, rawData, 0, dataLength);
    }

    private void putSample(int data, int index) {
        // Drops a write past the end, which happens when dataLength - 2 is odd and the last pass
        // has room for only its first sample.
        if (index >= samples.length) {
            CheckmeLog.warn("add ECG data err!");
            return;
        }
        samples[index] = data;
    }


    public int[] getSamples() {
        return samples;
    }

    public byte[] getRawData() {
        return rawData;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public int getBaseline() {
        return baseline;
    }

    public int getPeak() {
        return peak;
    }

    public int getAverage() {
        return average;
    }

    private int channelCount;
    private int sampleRate;
    private int gain;
    private int baseline;
    private int lead;
    private int peak;
    private int status;
    private int average;
    private byte flagA;
    private byte flagB;
    private byte[] rawData;
    private int[] samples;


}
