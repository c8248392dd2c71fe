package ru.gardavex.app;

/**
 * The app's access lock (PIN, pattern, fingerprint or password, set by the user in the security
 * settings) and whether it has been passed in this run. Screens of a signed-in user ask for the
 * lock while it is required and access is not granted.
 */
public interface AccessManager {

    /**
     * True when the user has set any of the four locks.
     */
    boolean isAccessRequired();

    boolean isAccessGranted();

    void setAccessGranted(boolean granted);
}
