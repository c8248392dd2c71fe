package ru.gardavex.core.cache;

import rx.Observable;

/**
 * Keeps response objects by key between runs.
 */
public interface CacheStore {

    /**
     * Stores the object (as JSON) under key; a null value removes the key.
     */
    void put(String key, Object value);

    /**
     * The object stored under key read as classOfT, or null when missing or unreadable.
     */
    <T> T get(String key, Class<T> classOfT);

    /**
     * {@link #get} on subscription; emits the value (possibly null) once.
     */
    <T> Observable<T> obtain(String key, Class<T> classOfT);

    /**
     * Bytes held.
     */
    long size();

    void clear();
}
