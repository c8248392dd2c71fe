package ru.gardavex.ble.w5.util;

/**
 * Hex text of bytes for logs, e.g. 0x0A gives "0A".
 */
public class StringUtil {

    public static String toHex(byte b) {
        return String.format("%02X", b & 0xFF);
    }

    public static String toHex(byte[] bytes) {
        if (bytes == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(toHex(b));
        }
        return sb.toString();
    }
}
