package ru.gardavex.core.cache;

import java.io.File;

/**
 * Volley's disk cache: one file per key under rootDir, oldest entries dropped past maxCacheSizeInBytes.
 * {@link #initialize()} must run before use.
 */
public class DiskBasedCache extends com.android.volley.toolbox.DiskBasedCache implements Cache {

    public DiskBasedCache(File rootDirectory, int maxCacheSizeInBytes) {
        super(rootDirectory, maxCacheSizeInBytes);
    }
}
