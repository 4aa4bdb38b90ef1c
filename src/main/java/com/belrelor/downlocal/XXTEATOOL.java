/*
 * Wraps XXTEA for whole byte arrays and string keys, with an ISCODE switch that turns both
 * directions into pass-throughs.
 */
package com.belrelor.downlocal;

import java.nio.charset.Charset;

public class XXTEATOOL {
    private static final String TAG = "XXTEATOOL";

    public static boolean ISCODE = true;

    public static int[] INT_XXTEA_KEY;

    /**
     * Pads the key to 16 chars before UTF-8 encoding, so an ASCII key yields the 4 ints the cipher
     * reads.
     */
    public static int[] ToIntArray(String key) {
        byte[] bytes = XXTEA.PadRight(key, XXTEA.MIN_LENGTH).getBytes(Charset.forName("UTF8"));
        int[] intArray = XXTEA.ToIntArray(bytes);
        return intArray;
    }

    public static byte[] ByteEncrypt(byte[] data, int[] key) {
        if (ISCODE == false) {
            return data;
        }

        int size = data.length;
        if (size == 0) {
            return data;
        }

        int[] intArray = XXTEA.ToIntArray(data, true);
        // The first int records the original byte count so that decryption can drop the padding.
        intArray[0] = size;

        byte[] result = XXTEA.ToByteArray(XXTEA.Encrypt(intArray, key));
        return result;
    }

    public static byte[] ByteDecrypt(byte[] data, int[] key) {
        if (ISCODE == false) {
            return data;
        }

        if (data.length == 0) {
            return data;
        }

        int[] intArray = XXTEA.ToIntArray(data);
        intArray = XXTEA.Decrypt(intArray, key);

        // This is the length stored by ByteEncrypt, and the copy skips the leading int; e.g. 5
        // data bytes stored in 12 come back from bytes 4 to 8.
        int size = intArray[0];
        byte[] bytes = XXTEA.ToByteArray(intArray);

        byte[] result = new byte[size];
        System.arraycopy(bytes, XXTEA.INT_SIZE, result, 0, size);

        return result;
    }

}
