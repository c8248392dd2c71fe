/*
 * Turns the database name given at construction into a file through Context.getDatabasePath,
 * looking it up again on every call.
 */
package ru.gardavex.slnet.dao;

import android.content.Context;

import java.io.File;

public class DatabasePathProviderImpl implements DatabasePathProvider {

    private final Context context;

    private final String dbName;

    public DatabasePathProviderImpl(Context context, String dbName) {
        this.context = context;
        this.dbName = dbName;
    }

    @Override
    public File getPath() {
        return context.getDatabasePath(dbName);
    }
}
