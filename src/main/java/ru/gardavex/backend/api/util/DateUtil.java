package ru.gardavex.backend.api.util;

/**
 * The older API's name for the slnet client's date helpers (day boundaries, seconds).
 */
public class DateUtil extends ru.gardavex.slnet.api.util.DateUtil {

    private DateUtil() {
    }
}
