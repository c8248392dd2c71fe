/*
 * Four modes stored through MainPagerAdapter.setMode; declaration order fixes their ordinals.
 */
package ru.gardavex.main;

public enum Mode {
    STUB,
    BEACON,
    SIGNALING,
    TRACKER
}
