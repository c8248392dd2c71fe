package ru.gardavex.slnet.dao;

import android.content.Context;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;

import ru.gardavex.log.SLog;
import ru.gardavex.slnet.dao.internal.DeviceEntityDao;
import ru.gardavex.slnet.dao.internal.DeviceLinkDao;
import ru.gardavex.slnet.dao.internal.EventDao;
import ru.gardavex.slnet.dao.internal.Gen6FileDao;

/**
 * Opens the slnet database and creates its tables: devices, device links, events, gen6 files and
 * the track tables. The stored data is a cache of the server's, so an upgrade drops every table and
 * starts empty.
 */
public class SlnetOpenHelper extends DatabaseOpenHelper {

    private static final String TAG = "SlnetOpenHelper";

    public static final int SCHEMA_VERSION = 1;

    public SlnetOpenHelper(Context context, String name) {
        super(context, name, SCHEMA_VERSION);
    }

    @Override
    public void onCreate(Database db) {
        SLog.i(TAG, "[onCreate] schema version %s", SCHEMA_VERSION);
        createAllTables(db, false);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        SLog.i(TAG, "[onUpgrade] %s -> %s: dropping all tables", oldVersion, newVersion);
        dropAllTables(db, true);
        onCreate(db);
    }

    public static void createAllTables(Database db, boolean ifNotExists) {
        DeviceEntityDao.createTable(db, ifNotExists);
        DeviceLinkDao.createTable(db, ifNotExists);
        EventDao.createTable(db, ifNotExists);
        Gen6FileDao.createTable(db, ifNotExists);
        TrackDAO.createTables(db, ifNotExists);
    }

    public static void dropAllTables(Database db, boolean ifExists) {
        DeviceEntityDao.dropTable(db, ifExists);
        DeviceLinkDao.dropTable(db, ifExists);
        EventDao.dropTable(db, ifExists);
        Gen6FileDao.dropTable(db, ifExists);
        TrackDAO.dropTables(db, ifExists);
    }
}
