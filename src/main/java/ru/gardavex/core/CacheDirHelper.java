package ru.gardavex.core;

import android.content.Context;

import java.io.File;

public final class CacheDirHelper {

    private CacheDirHelper() {
    }

    /**
     * The external cache dir when shared storage is there, else the internal one.
     */
    public static File getCacheDir(Context context) {
        final File external = context.getExternalCacheDir();
        if (external != null && (external.isDirectory() || external.mkdirs())) {
            return external;
        }
        return context.getCacheDir();
    }
}
