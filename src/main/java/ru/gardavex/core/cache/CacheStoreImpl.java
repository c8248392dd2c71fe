/*
 * Persists objects as Gson JSON bytes under string keys, either in a Volley DiskBasedCache in
 * rootDir or, when rootDir is null, in a HashMap that lasts as long as this object. All public
 * methods except obtain are synchronized, and each disk access first passes through init, which
 * initialises the Volley cache once. Null keys are ignored and a null value deletes the key.
 */
package ru.gardavex.core.cache;

import com.android.volley.Cache.Entry;
import com.google.gson.Gson;

import java.io.File;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import rx.Observable;

/**
 * CacheStore over a Volley disk cache in rootDir, objects kept as Gson JSON. Without a rootDir
 * (no shared storage) it keeps them in memory for the run.
 */
public class CacheStoreImpl implements CacheStore {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    private final Gson gson = new Gson();
    private final DiskBasedCache disk;
    private final File rootDir;
    private final Map<String, byte[]> memory = new HashMap<>();
    /**
     * Guarded by the object's lock; stays false until the first disk access runs disk.initialize.
     */
    private boolean initialized;

    public CacheStoreImpl(File rootDir, int maxSizeInBytes) {
        this.rootDir = rootDir;
        this.disk = rootDir == null ? null : new DiskBasedCache(rootDir, maxSizeInBytes);
    }

    @Override
    public synchronized void put(String key, Object value) {
        if (key == null) {
            return;
        }
        if (value == null) {
            remove(key);
            return;
        }
        final byte[] data = gson.toJson(value).getBytes(UTF8);
        if (disk == null) {
            memory.put(key, data);
            return;
        }
        init();
        final Entry entry = new Entry();
        entry.data = data;
        entry.serverDate = System.currentTimeMillis();
        // Both TTLs are set to Long.MAX_VALUE, so the entry never counts as expired or as needing
        // a refresh.
        entry.ttl = Long.MAX_VALUE;
        entry.softTtl = Long.MAX_VALUE;
        disk.put(key, entry);
    }

    @Override
    public synchronized <T> T get(String key, Class<T> classOfT) {
        if (key == null) {
            return null;
        }
        final byte[] data;
        if (disk == null) {
            data = memory.get(key);
        } else {
            init();
            final Entry entry = disk.get(key);
            data = entry == null ? null : entry.data;
        }
        if (data == null) {
            return null;
        }
        try {
            return gson.fromJson(new String(data, UTF8), classOfT);
        } catch (RuntimeException e) {
            return null;
        }
    }

    @Override
    public <T> Observable<T> obtain(String key, Class<T> classOfT) {
        // defer runs the synchronized get anew on each subscription, on the subscribing thread, so
        // the value is read at subscription time rather than when obtain is called.
        return Observable.defer(() -> Observable.just(get(key, classOfT)));
    }

    @Override
    public synchronized long size() {
        if (disk == null) {
            long total = 0;
            for (byte[] data : memory.values()) {
                total += data.length;
            }
            return total;
        }
        long total = 0;
        // Sums the lengths of the files directly in rootDir, so any other file there counts too;
        // listFiles gives null when the directory is missing or unreadable.
        final File[] files = rootDir.listFiles();
        if (files != null) {
            for (File file : files) {
                total += file.length();
            }
        }
        return total;
    }

    @Override
    public synchronized void clear() {
        memory.clear();
        if (disk != null) {
            init();
            disk.clear();
        }
    }

    private void remove(String key) {
        memory.remove(key);
        if (disk != null) {
            init();
            disk.remove(key);
        }
    }

    private void init() {
        if (!initialized) {
            disk.initialize();
            initialized = true;
        }
    }
}
