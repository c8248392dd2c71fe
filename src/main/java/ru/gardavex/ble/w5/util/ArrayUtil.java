package ru.gardavex.ble.w5.util;

public class ArrayUtil {

    public static String toHex(byte[] bytes) {
        return StringUtil.toHex(bytes);
    }

    /**
     * Orders a ring buffer by time, newest first: {@code index} is the next write position, so the
     * value at index - 1 comes first and the value at index (the oldest) comes last.
     */
    public static int[] sortArray(int[] array, int index) {
        int length = array.length;
        int[] sorted = new int[length];
        for (int i = 0; i < length; i++) {
            sorted[i] = array[((index - 1 - i) % length + length) % length];
        }
        return sorted;
    }
}
