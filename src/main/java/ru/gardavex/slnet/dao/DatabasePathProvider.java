/*
 * Supplies the file location of the database.
 */
package ru.gardavex.slnet.dao;

import java.io.File;

public interface DatabasePathProvider {

    File getPath();
}
