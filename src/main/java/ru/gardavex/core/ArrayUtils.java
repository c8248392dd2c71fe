package ru.gardavex.core;

public final class ArrayUtils {

    private ArrayUtils() {
    }

    /**
     * Linear search by equals; a null array contains nothing.
     */
    public static <T> boolean containsLoop(T[] array, T element) {
        if (array == null) {
            return false;
        }
        for (T item : array) {
            if (ObjectUtils.equals(item, element)) {
                return true;
            }
        }
        return false;
    }
}
