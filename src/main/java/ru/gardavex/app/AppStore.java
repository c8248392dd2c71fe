package ru.gardavex.app;

import android.content.Context;

import ru.gardavex.di.DIContext;

/**
 * App-wide values that outlive a screen: whether the server is out of reach (standalone mode) and
 * the times of the last fingerprint try and verification code request (elapsedRealtime).
 */
public interface AppStore {

    /**
     * The store of the app's component; the context is not used.
     */
    static AppStore getInstance(Context context) {
        return DIContext.getInstance().app().getAppStore();
    }

    boolean isStandalone();

    void setStandalone(boolean standalone);

    long getFingerprintLastTry();

    void setFingerprintLastTry(long time);

    long getVerificationCodeLastRequest();

    void setLastVerificationCodeRequest(long time);

    void clear();
}
