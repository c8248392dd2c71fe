/*
 * Lets unlock fragments report success or failure to their host.
 */
package ru.gardavex.access;

public interface AccessListener {
    void onAccessGranted();

    void onAccessDenied();
}
