/*
 * Callback passed through SdkManager into the session module on setup.
 */
package ru.gardavex.sdk;

public interface UnauthorizedHandler {

    void onUnauthorized();
}
