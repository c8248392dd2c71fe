package ru.gardavex.core;

/**
 * Fixed values of the demo account.
 */
public final class DemoData {

    /** The user id the demo session runs under. */
    public static final Long DEMO_USER_ID = 1L;

    private DemoData() {
    }
}
