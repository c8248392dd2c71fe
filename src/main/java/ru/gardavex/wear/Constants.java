package ru.gardavex.wear;

/**
 * Holds app-wide constants.
 */
public class Constants {

    /**
     * A compile-time false, so any branch that tests it never runs.
     */
    public static final boolean DEBUG = false;

}
