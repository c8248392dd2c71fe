/*
 * Stores AppStore's three values in one SharedPreferences file, with one key for each value. Every
 * method is synchronized on the instance. Each setter uses commit, which writes synchronously, so
 * the value is saved when the setter returns. clear removes all three keys at once, and the
 * standalone flag then reads false again.
 */
package ru.gardavex.app;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * AppStore in one private preferences file. Times read 0 when none was stored.
 */
public class AppStoreImpl implements AppStore {

    /**
     * Name of the file on disk; values stored under another name would not be read back.
     */
    private static final String PREFS = "prefs_app";

    private static final String KEY_STANDALONE = "key_standalone";
    private static final String KEY_FINGERPRINT_LAST_TRY = "key_fingerprint_last_try";
    private static final String KEY_VERIFICATION_CODE_LAST_REQUEST = "key_verification_code_last_request";

    private final SharedPreferences preferences;

    public AppStoreImpl(Context context) {
        preferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    @Override
    public synchronized boolean isStandalone() {
        return preferences.getBoolean(KEY_STANDALONE, false);
    }

    @Override
    public synchronized void setStandalone(boolean standalone) {
        // commit rather than apply, so the write has finished before the call returns.
        preferences.edit().putBoolean(KEY_STANDALONE, standalone).commit();
    }

    @Override
    public synchronized long getFingerprintLastTry() {
        return preferences.getLong(KEY_FINGERPRINT_LAST_TRY, 0L);
    }

    @Override
    public synchronized void setFingerprintLastTry(long time) {
        preferences.edit().putLong(KEY_FINGERPRINT_LAST_TRY, time).commit();
    }

    @Override
    public synchronized long getVerificationCodeLastRequest() {
        return preferences.getLong(KEY_VERIFICATION_CODE_LAST_REQUEST, 0L);
    }

    @Override
    public synchronized void setLastVerificationCodeRequest(long time) {
        preferences.edit().putLong(KEY_VERIFICATION_CODE_LAST_REQUEST, time).commit();
    }

    @Override
    public synchronized void clear() {
        // Removes every key in this file.
        preferences.edit().clear().commit();
    }
}
