/*
 * Converts bytes to hex and binary text, and regroups binary text into hex, with helpers for digit
 * checks and fixed-length splitting.
 */
package com.alnoro.utils;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ByteUtils {

    private static final char[] HEX_CHARS = "0123456789ABCDEF".toCharArray();

    public static String bytesToHex(byte[] bytes) {
        char[] hexChars = new char[bytes.length * 2];
        for (int j = 0; j < bytes.length; j++) {
            // Masking with 0xFF stops sign extension, so v stays in 0..255 and each nibble indexes
            // the table; the byte 0xA5 gives "A5".
            int v = bytes[j] & 0xFF;
            hexChars[j * 2] = HEX_CHARS[v >>> 4];
            hexChars[j * 2 + 1] = HEX_CHARS[v & 0x0F];
        }
        return new String(hexChars);
    }

    public static String toBinaryString(byte n) {
        // OR-ing in 256 forces a ninth bit so that leading zeros survive, and substring then drops
        // it: 5 gives 100000101, returned as 00000101.
        return Integer.toBinaryString(n & 255 | 256).substring(1);
    }

    public static String bytesToBinary(byte[] bytes) {

        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(toBinaryString(b));
        }
        return sb.toString();
    }

    public static String binaryToHexPairs(String data) {

        StringBuilder sb = new StringBuilder();
        ArrayList<String> parts = splitByLength(data, 8);
        // splitByLength returns null when the text is shorter than 8, so the whole text becomes
        // one group, and empty text gives "".
        if (parts == null) {
            parts = new ArrayList<String>();
            if (!data.isEmpty()) {
                parts.add(data);
            }
        }
        for (String s : parts) {
            // Each group is parsed as base 2 and printed as lowercase hex without padding,
            // followed by a space: "0000111111111111" gives "f ff ".
            String hex = Integer.toHexString(Integer.parseInt(s, 2));
            sb.append(hex).append(" ");
        }

        return sb.toString();
    }

    public static boolean isNumeric(String input) {
        if (!TextUtils.isEmpty(input)) {
            String expression = "^(([0-9]*)|(([0-9]*)))$";
            CharSequence inputStr = input;
            Pattern pattern = Pattern.compile(expression);
            Matcher matcher = pattern.matcher(inputStr);
            return matcher.matches();
        }
        // Null or empty input counts as numeric.
        return true;
    }

    public static ArrayList<String> splitByLength(String input, int len) {
        if (len > input.length()) {
            return null;
        }
        ArrayList<String> result = new ArrayList<String>();
        for (int i = 0; i < input.length(); i = i + len) {
            // The last piece may be shorter: "abcdefghij" with len 4 gives abcd, efgh and ij.
            result.add(input.substring(i, Math.min(len, Math.abs(input.length() - i)) + i));
        }
        return result;
    }
}
