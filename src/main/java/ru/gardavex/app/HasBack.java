package ru.gardavex.app;

/**
 * Implemented by screens that handle Back themselves. onBack returns true when Back was consumed.
 */
public interface HasBack {

    boolean onBack();
}
