package ru.gardavex.app;

/**
 * Exactly two values, so a toggle between them covers every case.
 */
public enum ScreenMode {

    /**
     * Screen has normal mode
     */
    NORMAL,

    /**
     * Screen has fullscreen mode
     */
    FULL

}
