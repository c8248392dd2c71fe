/*
 * Sends debug messages to logcat, to a file in the app's external cache directory and to a
 * broadcast intent. Static flags choose which of these are used, and loggingEnabled gates them
 * all. All flags start false, so nothing is logged until setLogSettings copies values from a
 * LogSettings object. The flags are static and shared by every caller.
 */
package ru.gardavex.ble;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TagLogger {
    public static final String TAG = "TagLogger";

    /**
     * SimpleDateFormat is not thread-safe, so log() formats inside a block synchronized on this
     * shared instance. The trailing space separates the timestamp from the message.
     */
    private static final DateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS ");

    private static boolean loggingEnabled;

    private static boolean logBroadcastEnabled;

    private static boolean logToFile;

    /**
     * 20 * 1024 * 1024 = 20,971,520 bytes.
     */
    private static final int DEFAULT_MAX_FILE_SIZE = 20 * 1024 * 1024;

    private static int maxFileSize = DEFAULT_MAX_FILE_SIZE;

    public static final String ACTION_LOG = "ru.gardavex.ble.ACTION_LOG";

    public static final String EXTRA_LOG = "ru.gardavex.ble.extra.LOG";

    public static void log(Context context, String message) {
        // When logging is off, the method returns here, so neither the file nor the broadcast is
        // written.
        if (loggingEnabled) {
            Log.d(TAG, message);
        } else return;

        if (logToFile) {
            String timestamp;
            synchronized (DATE_FORMAT) {
                timestamp = DATE_FORMAT.format(new Date());
            }
            logToFile(context, timestamp + message + "\n");
        }

        if (logBroadcastEnabled) {
            Intent intent = new Intent(ACTION_LOG);
            intent.putExtra(EXTRA_LOG, message);
            // Receivers of ACTION_LOG get the bare message, without the timestamp that the file
            // line carries.
            context.sendBroadcast(intent);
        }
    }

    /**
     * Unlike log(), this adds no timestamp and sends no broadcast. The throwable is written
     * through its toString(), so the file gets the exception type and message but no stack trace.
     */
    public static void logE(Context context, String message, Throwable e){
        if (loggingEnabled) {
            Log.e(TAG, message, e);
        } else return;

        if (logToFile) {
            logToFile(context, message + "\n" + e + "\n");
        }
    }

    public static boolean isLoggingEnabled() { return loggingEnabled; }
    /**
     * Replaces all four settings at once, and settings must not be null.
     */
    public static void setLogSettings(LogSettings settings) {
        loggingEnabled = settings.isLoggingEnabled();
        logBroadcastEnabled = settings.isLogBroadcastEnabled();
        logToFile = settings.isLogToFile();
        maxFileSize = settings.getMaxFileSize();
    }

    public static File getLogFile(Context context){
        File root = context.getExternalCacheDir();
        return new File(root,"ble.log");
    }

    private static void logToFile(Context context, String message) {
        // A null context cannot locate the cache directory, so the message is dropped without
        // writing anything.
        if (context == null) return;

        OutputStreamWriter osw = null;
        try {
            File log = getLogFile(context);

            if (!log.exists())
                log.createNewFile();

            // Once the file reaches the size limit it is overwritten instead of appended to
            FileOutputStream fileOut = new FileOutputStream(log, log.length() < maxFileSize);
            // With the default limit, a file of 20,971,600 bytes fails length < 20,971,520, so it
            // is opened without append. The file is truncated and then holds only this message.
            osw = new OutputStreamWriter(fileOut);
            osw.append(message);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Flushing and closing the writer also closes the FileOutputStream under it. IO errors
            // are printed and not rethrown, so a failed write never reaches the caller.
            if (osw != null) {
                try {
                    osw.flush();
                    osw.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
