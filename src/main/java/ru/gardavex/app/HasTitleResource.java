package ru.gardavex.app;

import androidx.annotation.StringRes;

/**
 * Implemented by content screens whose host shows their title from a string resource.
 */
public interface HasTitleResource {

    @StringRes
    int getTitleResource();
}
