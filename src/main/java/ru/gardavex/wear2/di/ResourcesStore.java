/*
 * Abstraction over the device language code and over localized strings looked up by resource id.
 */
package ru.gardavex.wear2.di;

public interface ResourcesStore {
    String getLang();
    String getString(int id);
}
