/*
 * Chooses the base directory for Gen6 files on every getDir() call and returns its "gen6"
 * subdirectory, without creating it.
 */
package ru.gardavex.sdk.settings.gen6.data;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * A provider of the working directory for Gen6 files; prefers external
 * storage when it is usable, otherwise falls back to internal storage
 */
public class Gen6DirProviderImpl implements Gen6DirProvider {

    private final static String CHILD = "gen6";

    private final Context context;

    Gen6DirProviderImpl(Context context) {
        // Only the application context is kept, so the provider does not hold on to a
        // shorter-lived context passed in.
        this.context = context.getApplicationContext();
    }

    @Override
    public File getDir() {
        final File internal = context.getFilesDir();
        final File external = context.getExternalFilesDir(null);
        final String state = Environment.getExternalStorageState();

        // External storage is chosen only when it is emulated, mounted, readable and writable; a
        // null external directory fails the checks, so internal storage is used.
        final boolean available = Environment.isExternalStorageEmulated() &&
                Environment.MEDIA_MOUNTED.equals(state) &&
                canRead(external) &&
                canWrite(external);

        File parent;
        if (available) {
            parent = external;
        } else {
            parent = internal;
        }
        return new File(parent, CHILD);
    }

    private static boolean canWrite(File path) {
        return path != null && path.canWrite();
    }

    private static boolean canRead(File path) {
        return path != null && path.canRead();
    }
}
