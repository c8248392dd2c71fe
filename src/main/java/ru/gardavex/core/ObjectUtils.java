/*
 * equals(null, null) is true; otherwise a non-null a decides through its own equals.
 */
package ru.gardavex.core;

/**
 * Null-safe object helpers (for {@code filter(ObjectUtils::nonNull)}).
 */
public final class ObjectUtils {

    private ObjectUtils() {
    }

    public static boolean equals(Object a, Object b) {
        return (a == b) || (a != null && a.equals(b));
    }

    public static boolean nonNull(Object o) {
        return o != null;
    }
}
