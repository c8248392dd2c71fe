package ru.gardavex.app;

import android.content.Context;
import android.os.Build;

import ru.gardavex.log.SLog;
import ru.gardavex.settings.SettingsManager;

/**
 * Sets the app's log up for the diagnostics setting: with diagnostics on the log journal is kept
 * for sending; with it off the journal is dropped. Called on start and when the setting changes.
 */
public class Logs {

    private static final String TAG = "Logs";

    public static void init(Context context) {
        final boolean diagnostics = SettingsManager.isDiagnosticsEnabled(context);
        if (!diagnostics) {
            SLog.clear();
        }
        SLog.i(TAG, "[init] diagnostics: %s, android: %s, model: %s", diagnostics, Build.VERSION.SDK_INT, Build.MODEL);
    }
}
