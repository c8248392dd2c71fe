package ru.gardavex.slnet.api.util;

/**
 * The same body reader as the SLID client's: openReader buffers the body and reads a copy.
 */
public class ResponseUtils extends ru.gardavex.id.api.util.ResponseUtils {

    private ResponseUtils() {
    }
}
