/*
 * Builds a Volley cache entry whose lifetimes are counted from the moment of parsing on this
 * device, not from the server's clock. Only the Date and ETag headers are read, and the body and
 * all headers are stored as they came.
 */
package ru.gardavex.id.api;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;

import java.util.Map;

/**
 * Volley's header parser plus parseIgnoreCacheHeaders: caches a response for a fixed time whatever
 * its Cache-Control says (refresh after 3 minutes, expire after 24 hours).
 */
public class HttpHeaderParser extends com.android.volley.toolbox.HttpHeaderParser {

    private static final long SOFT_TTL_MS = 3 * 60 * 1000;
    private static final long TTL_MS = 24 * 60 * 60 * 1000;

    public static Cache.Entry parseIgnoreCacheHeaders(NetworkResponse response) {
        long now = System.currentTimeMillis();
        Map<String, String> headers = response.headers;

        long serverDate = 0;
        String serverEtag = null;
        if (headers != null) {
            String date = headers.get("Date");
            if (date != null) {
                // A response without a Date header, or with no headers at all, leaves serverDate
                // at 0.
                serverDate = parseDateAsEpoch(date);
            }
            serverEtag = headers.get("ETag");
        }

        Cache.Entry entry = new Cache.Entry();
        entry.data = response.data;
        entry.etag = serverEtag;
        // Both deadlines are absolute epoch times: a response parsed at now = 1,000,000 ms becomes
        // stale at 1,180,000 and expires at 87,400,000.
        entry.softTtl = now + SOFT_TTL_MS;
        entry.ttl = now + TTL_MS;
        entry.serverDate = serverDate;
        entry.responseHeaders = headers;
        return entry;
    }
}
