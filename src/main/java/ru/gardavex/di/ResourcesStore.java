/*
 * Gives the current language code and localized strings by resource id.
 */
package ru.gardavex.di;

public interface ResourcesStore {
    String getLang();
    String getString(int resId);
}
