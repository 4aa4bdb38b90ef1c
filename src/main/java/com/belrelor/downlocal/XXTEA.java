/*
 * Implements the XXTEA block cipher over int arrays, plus conversions between bytes and
 * little-endian ints. Encrypt and Decrypt change the given array in place and return it. The byte
 * helpers pad to whole ints with zero bytes, and ToIntArray can reserve a leading slot that
 * XXTEATOOL fills with the data length.
 */
package com.belrelor.downlocal;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class XXTEA {
    /**
     * Added to sum once per round; int overflow wraps, which the decrypt loop relies on to count
     * back to zero.
     */
    public static int DELTA = 0x9e3779b9;

    public static int INT_SIZE = 4;

    public static int MIN_LENGTH = 16;

    public static char SPECIAL_CHAR;

    public static int[] Encrypt(int[] v, int[] k) {
        int n = v.length;

        if (n < 1) {
            return v;
        }

        int z = v[v.length - 1];
        int y = v[0];
        int sum = 0;
        // Round count; e.g. 2 ints give 6 + 26 = 32 rounds, and 53 or more ints give 6.
        int q = 6 + 52 / n;

        while (q-- > 0) {
            sum += DELTA;
            int e = (sum >> 2) & 3;
            int p = 0;
            for (p = 0; p < n - 1; p++) {
                y = v[p + 1];
                // The key index p & 3 ^ e is always 0 to 3, so only the first four key ints are
                // read.
                z = v[p] += (z >> 5 ^ y << 2) + (y >> 3 ^ z << 4) ^ (sum ^ y) + (k[p & 3 ^ e] ^ z);
            }
            y = v[0];
            z = v[n - 1] += (z >> 5 ^ y << 2) + (y >> 3 ^ z << 4) ^ (sum ^ y) + (k[p & 3 ^ e] ^ z);
        }

        return v;
    }

    public static int[] Decrypt(int[] v, int[] k) {
        int n = v.length;

        if (n < 1) {
            return v;
        }

        int z = v[v.length - 1];
        int y = v[0];
        int q = 6 + 52 / n;

        // Starts from the sum that encryption ended with and subtracts DELTA once per round, so it
        // reaches zero after exactly q rounds despite wrapping.
        int sum = q * DELTA;
        while (sum != 0) {
            int e = (sum >> 2) & 3;
            int p = 0;
            for (p = n - 1; p > 0; p--) {
                z = v[p - 1];
                y = v[p] -= (z >> 5 ^ y << 2) + (y >> 3 ^ z << 4) ^ (sum ^ y) + (k[p & 3 ^ e] ^ z);
            }
            z = v[n - 1];
            y = v[0] -= (z >> 5 ^ y << 2) + (y >> 3 ^ z << 4) ^ (sum ^ y) + (k[p & 3 ^ e] ^ z);
            sum -= DELTA;
        }

        return v;
    }

    public static int[] ToIntArray(byte[] bytes) {
        return ToIntArray(bytes, false);
    }

    // With includeLength the first int is left free for the caller to store the data length
    public static int[] ToIntArray(byte[] bytes, boolean includeLength) {
        int n = bytes.length;
        int k = n % INT_SIZE;

        if (includeLength) {
            n += INT_SIZE;
        }

        if (k > 0) {
            n += INT_SIZE - k;
        }

        // Example: 5 bytes with includeLength become 5 + 4 + 3 = 12 bytes, i.e. 3 ints, with slot
        // 0 left zero and bytes 0 to 7 in slots 1 and 2.
        int[] intArray = new int[n / INT_SIZE];

        int i = 1;
        k = 0;

        if (includeLength == false) {
            i = 0;
        }

        for (; i < intArray.length; i++) {
            intArray[i] = bytes2int(bytes, k * INT_SIZE);
            k++;
        }
        return intArray;
    }

    public static byte[] ToByteArray(int[] intArray) {
        int n = intArray.length;
        byte[] b = new byte[n * INT_SIZE];

        for (int i = 0; i < n; i++) {
            byte[] bi = int2bytes(intArray[i]);
            for (int j = 0; j < bi.length; j++) {
                b[i * bi.length + j] = bi[j];
            }
        }

        return b;
    }

    public static int bytes2int(byte[] bytes, int offset) {
        byte[] buffer = new byte[INT_SIZE];
        int n = bytes.length;

        for (int i = 0; i < INT_SIZE; i++) {
            // Offsets past the end leave zero bytes, which pads the last int.
            if (offset < n) {
                buffer[i] = bytes[offset];
            }
            offset++;
        }

        // Little-endian, so bytes 01 02 00 00 give 0x0201.
        ByteBuffer bb = ByteBuffer.allocate(INT_SIZE).order(ByteOrder.LITTLE_ENDIAN);
        bb.put(buffer, 0, buffer.length);
        return bb.getInt(0);
    }

    public static byte[] int2bytes(int value) {
        ByteBuffer bb = ByteBuffer.allocate(INT_SIZE).order(ByteOrder.LITTLE_ENDIAN);
        bb.putInt(value);

        return bb.array();
    }

    /**
     * Prepends SPECIAL_CHAR until the length reaches min_len; strings already that long come back
     * unchanged.
     */
    public static String PadLeft(String str, int min_len) {
        while (str.length() < min_len) {
            str = SPECIAL_CHAR + str;
        }
        return str;
    }

    public static String PadRight(String str, int min_len) {
        while (str.length() < min_len) {
            str = str + SPECIAL_CHAR;
        }
        return str;
    }
}
