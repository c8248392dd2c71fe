/*
 * Turns Bluetooth GATT statuses, profile states, advertise errors, UUIDs and byte arrays into
 * readable text for logs, and converts byte arrays to and from plain hex strings. Each formatter
 * falls back to UNKNOWN(n) or the full text for values it does not recognise.
 */
package ru.gardavex.core.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.AdvertiseCallback;

import java.util.UUID;

/**
 * Text forms of Bluetooth values for logs, and hex conversion of stored byte arrays.
 */
public final class Utils {
    /**
     * Uppercase digits, so logs and stored hex read "0A" rather than "0a".
     */
    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    private Utils() {
    }

    public static String getStatusString(int status) {
        switch (status) {
            case BluetoothGatt.GATT_SUCCESS: return "SUCCESS";
            case BluetoothGatt.GATT_READ_NOT_PERMITTED: return "READ_NOT_PERMITTED";
            case BluetoothGatt.GATT_WRITE_NOT_PERMITTED: return "WRITE_NOT_PERMITTED";
            case BluetoothGatt.GATT_INSUFFICIENT_AUTHENTICATION: return "INSUFFICIENT_AUTHENTICATION";
            case BluetoothGatt.GATT_REQUEST_NOT_SUPPORTED: return "REQUEST_NOT_SUPPORTED";
            case BluetoothGatt.GATT_INVALID_OFFSET: return "INVALID_OFFSET";
            case BluetoothGatt.GATT_INVALID_ATTRIBUTE_LENGTH: return "INVALID_ATTRIBUTE_LENGTH";
            case BluetoothGatt.GATT_INSUFFICIENT_ENCRYPTION: return "INSUFFICIENT_ENCRYPTION";
            case BluetoothGatt.GATT_FAILURE: return "FAILURE";
            // Unlisted codes keep their number; a status not listed, say 200, logs as
            // UNKNOWN(200).
            default: return "UNKNOWN(" + status + ")";
        }
    }

    public static String getStateString(int state) {
        switch (state) {
            case BluetoothProfile.STATE_DISCONNECTED: return "DISCONNECTED";
            case BluetoothProfile.STATE_CONNECTING: return "CONNECTING";
            case BluetoothProfile.STATE_CONNECTED: return "CONNECTED";
            case BluetoothProfile.STATE_DISCONNECTING: return "DISCONNECTING";
            default: return "UNKNOWN(" + state + ")";
        }
    }

    public static String getErrorString(int errorCode) {
        switch (errorCode) {
            case AdvertiseCallback.ADVERTISE_FAILED_DATA_TOO_LARGE: return "DATA_TOO_LARGE";
            case AdvertiseCallback.ADVERTISE_FAILED_TOO_MANY_ADVERTISERS: return "TOO_MANY_ADVERTISERS";
            case AdvertiseCallback.ADVERTISE_FAILED_ALREADY_STARTED: return "ALREADY_STARTED";
            case AdvertiseCallback.ADVERTISE_FAILED_INTERNAL_ERROR: return "INTERNAL_ERROR";
            case AdvertiseCallback.ADVERTISE_FAILED_FEATURE_UNSUPPORTED: return "FEATURE_UNSUPPORTED";
            default: return "UNKNOWN(" + errorCode + ")";
        }
    }

    /**
     * The short (16-bit) form of a Bluetooth base UUID, e.g. "D502", else the full text.
     */
    public static String toHex(UUID uuid) {
        if (uuid == null) {
            return "null";
        }
        // UUID.toString is lowercase, so the text is uppercased before matching the uppercase base
        // suffix.
        String text = uuid.toString().toUpperCase();
        if (text.startsWith("0000") && text.endsWith("-0000-1000-8000-00805F9B34FB")) {
            // Characters 4 to 7 are the 16-bit part: 0000D502-0000-1000-8000-00805F9B34FB gives
            // D502, while 1234D502-... fails the prefix test and stays whole.
            return text.substring(4, 8);
        }
        return text;
    }

    public static String arrayString(byte[] value) {
        if (value == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder("[");
        for (int i = 0; i < value.length; i++) {
            if (i > 0) {
                sb.append(' ');
            }
            // High nibble then low nibble, masked after the shift to undo sign extension: bytes
            // 0x01 and 0xAF print as [01 AF].
            sb.append(HEX[(value[i] >> 4) & 0x0F]).append(HEX[value[i] & 0x0F]);
        }
        return sb.append(']').toString();
    }

    public static String byteArrayToHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Same nibble split as arrayString but with no brackets or spaces, so {0x0A, 0xFF}
            // becomes 0AFF, the form hexStringToByteArray reads back.
            sb.append(HEX[(b >> 4) & 0x0F]).append(HEX[b & 0x0F]);
        }
        return sb.toString();
    }

    /**
     * The reverse of {@link #byteArrayToHexString(byte[])}; an odd trailing digit is dropped.
     */
    public static byte[] hexStringToByteArray(String hex) {
        // Integer division gives one byte per digit pair, which is why the fifth digit of ABCDE is
        // ignored.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            // parseInt accepts either case and throws NumberFormatException on a non-hex pair; FF
            // parses as 255 and the cast wraps it to byte -1.
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
