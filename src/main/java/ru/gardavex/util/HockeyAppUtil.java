package ru.gardavex.util;

import android.content.Context;
import android.os.Build;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.Date;
import java.util.UUID;

import ru.gardavex.core.AndroidUtil;
import ru.gardavex.log.SLog;

/**
 * Saves error reports the way the HockeyApp crash reporter stores them: one "&lt;uuid&gt;.stacktrace"
 * file per report in the app's files dir, with package, version, OS and device headers, then the
 * stack trace, ready to be sent later.
 */
public final class HockeyAppUtil {

    private static final String TAG = "HockeyAppUtil";

    private HockeyAppUtil() {
    }

    public static File saveException(Context context, Throwable exception) {
        if (context == null || exception == null) {
            return null;
        }
        final File file = new File(context.getFilesDir(), UUID.randomUUID() + ".stacktrace");
        try (PrintWriter writer = new PrintWriter(new FileOutputStream(file))) {
            writer.println("Package: " + context.getPackageName());
            writer.println("Version Code: " + AndroidUtil.getVersionCode(context));
            writer.println("Version Name: " + AndroidUtil.getVersionName(context));
            writer.println("Android: " + Build.VERSION.RELEASE);
            writer.println("Manufacturer: " + Build.MANUFACTURER);
            writer.println("Model: " + Build.MODEL);
            writer.println("Date: " + new Date());
            writer.println();
            exception.printStackTrace(writer);
            return file;
        } catch (Exception e) {
            SLog.e(TAG, "[saveException] failed: %s", e);
            return null;
        }
    }
}
