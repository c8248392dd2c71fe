package ru.gardavex.sdk;

/**
 * Handed to SessionModule by SdkManager; reports whether a user session runs.
 */
public interface AuthorizationProvider {

    /**
     * Provides info as logged user now or not
     *
     * @return Is session running.
     */
    boolean isAuthorized();
}
