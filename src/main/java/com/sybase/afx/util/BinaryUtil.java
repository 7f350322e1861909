/*
 * Converts byte arrays to and from hex and base64 text, and getBinary reads the hex form of a
 * binary value. Hex output is lower case while hex input takes either case, so toStringBase16
 * output always parses back through fromStringBase16. Base64 uses the standard java.util.Base64
 * alphabet.
 */
package com.sybase.afx.util;

import java.util.Base64;

public abstract class BinaryUtil {
    /**
     * Index is the nibble value, so HEX[10] is 'a'.
     */
    private static final char[] HEX = "0123456789abcdef".toCharArray();

    /**
     * Two hex digits a byte, in either letter case. Odd length or a non-hex digit throws
     * IllegalArgumentException.
     */
    public static byte[] fromStringBase16(String text) {
        int n = text.length();
        if (n % 2 != 0) {
            throw new IllegalArgumentException("odd length of hex text: " + n);
        }
        byte[] data = new byte[n / 2];
        for (int i = 0; i < n; i += 2) {
            int hi = Character.digit(text.charAt(i), 16);
            int lo = Character.digit(text.charAt(i + 1), 16);
            if (hi < 0 || lo < 0) {
                throw new IllegalArgumentException("invalid hex text: " + text);
            }
            // For "a3" hi is 10 and lo is 3, giving (10 << 4) | 3 = 163, stored as the byte -93.
            data[i / 2] = (byte) ((hi << 4) | lo);
        }
        return data;
    }

    public static String toStringBase16(byte[] data) {
        char[] text = new char[data.length * 2];
        for (int i = 0; i < data.length; i++) {
            // The shift keeps the sign, so byte -85 (0xAB) gives -6; the mask turns that into 10,
            // the digit 'a'.
            text[2 * i] = HEX[(data[i] >> 4) & 0xF];
            text[2 * i + 1] = HEX[data[i] & 0xF];
        }
        return new String(text);
    }

    public static byte[] fromStringBase64(String text) {
        // The basic decoder throws IllegalArgumentException on line breaks or characters outside
        // the alphabet.
        return Base64.getDecoder().decode(text);
    }

    public static String toStringBase64(byte[] data) {
        return Base64.getEncoder().encodeToString(data);
    }

    /**
     * Parses the text form of a binary value, which is base 16.
     */
    public static byte[] getBinary(String text) {
        return fromStringBase16(text);
    }

    public static byte[] getNullableBinary(String text) {
        // Only null is passed through; an empty string gives an empty array.
        return text == null ? null : getBinary(text);
    }
}
