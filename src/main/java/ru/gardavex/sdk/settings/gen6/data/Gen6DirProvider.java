package ru.gardavex.sdk.settings.gen6.data;

import java.io.File;

/**
 * A provider of the working directory for Gen6 files
 */
public interface Gen6DirProvider {

    /**
     * Returns the Gen6 working directory path. The implementation does not create the directory.
     */
    File getDir();
}
