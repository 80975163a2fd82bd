// Stand-in for the vendor scale SDK's byte helpers (com.calrovia.ble.utils, not served). The scale
// takes numbers in the Bluetooth health-device formats of IEEE 11073-20601, least significant
// byte first: SFLOAT (4-bit exponent, 12-bit mantissa) and FLOAT (8-bit exponent, 24-bit
// mantissa), each worth mantissa * 10^exponent.
package com.calrovia.ble.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class ByteUtils {

    /**
     * value as an SFLOAT in 2 bytes. Height 1.75 gives mantissa 175, exponent -2: {0xAF, 0xE0}.
     */
    public static byte[] floatToShortBytes(float value) {
        int raw = toIeee11073(value, 2045, -8, 7, 0x07FF, 0x07FE, 0x0802, 12);
        return new byte[]{(byte) raw, (byte) (raw >> 8)};
    }

    /**
     * value as a FLOAT in 4 bytes. 65.0 gives mantissa 65, exponent 0: {0x41, 0, 0, 0}.
     */
    public static byte[] floatToBytes(float value) {
        int raw = toIeee11073(value, 8388605, -128, 127, 0x007FFFFF, 0x007FFFFE, 0x00800002, 24);
        return new byte[]{(byte) raw, (byte) (raw >> 8), (byte) (raw >> 16), (byte) (raw >> 24)};
    }

    /**
     * Takes the shortest decimal that reads back as value (Float.toString), drops its trailing
     * zeros, and rounds off digits until the mantissa fits; returns exponent and mantissa packed
     * in the given mantissa width, or the NaN and infinity codes.
     */
    private static int toIeee11073(float value, int maxMantissa, int minExponent, int maxExponent,
                                   int nan, int positiveInfinity, int negativeInfinity, int mantissaBits) {
        if (Float.isNaN(value)) return nan;
        if (Float.isInfinite(value)) return value > 0 ? positiveInfinity : negativeInfinity;
        BigDecimal decimal = new BigDecimal(Float.toString(value)).stripTrailingZeros();
        // exponent = -scale; a scale above -minExponent keeps too many places
        if (decimal.scale() > -minExponent) {
            decimal = decimal.setScale(-minExponent, RoundingMode.HALF_UP);
        }
        while (decimal.unscaledValue().abs().compareTo(BigDecimal.valueOf(maxMantissa).toBigInteger()) > 0) {
            decimal = decimal.setScale(decimal.scale() - 1, RoundingMode.HALF_UP);
        }
        if (decimal.signum() == 0) return 0;
        decimal = decimal.stripTrailingZeros();
        int exponent = -decimal.scale();
        int mantissa = decimal.unscaledValue().intValue();
        // Whole numbers too large for the exponent range spell their zeros out in the mantissa
        while (exponent > maxExponent && Math.abs(mantissa) * 10L <= maxMantissa) {
            mantissa *= 10;
            exponent--;
        }
        if (exponent > maxExponent) return value > 0 ? positiveInfinity : negativeInfinity;
        int mantissaMask = (1 << mantissaBits) - 1;
        return (exponent << mantissaBits) | (mantissa & mantissaMask);
    }
}
