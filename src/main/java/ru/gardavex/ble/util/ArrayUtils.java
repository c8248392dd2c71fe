package ru.gardavex.ble.util;

import java.nio.charset.Charset;

public class ArrayUtils {

    /**
     * The UTF-8 bytes of the text, cut or zero-padded to {@code length}; null gives all zeros.
     */
    public static byte[] getBytes(String text, int length) {
        byte[] result = new byte[length];
        if (text != null) {
            byte[] bytes = text.getBytes(Charset.forName("UTF-8"));
            System.arraycopy(bytes, 0, result, 0, Math.min(bytes.length, length));
        }
        return result;
    }
}
