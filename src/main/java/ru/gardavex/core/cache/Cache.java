package ru.gardavex.core.cache;

/**
 * The project's name for Volley's cache contract (entries with data, etag and TTLs).
 */
public interface Cache extends com.android.volley.Cache {
}
