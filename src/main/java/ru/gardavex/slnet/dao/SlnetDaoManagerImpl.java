/*
 * Wires the data-access objects of the slnet database to one shared Database handle and hands them
 * out through the SlnetDaoManager getters. The constructor builds each greenDAO-generated DAO from
 * a DaoConfig made by config and wraps it in the app's own DAO class. TrackDAO gets the raw handle
 * instead, because it writes its own SQL. reset clears data through those same objects and empties
 * the device link and gen6 file tables with direct DELETE statements.
 */
package ru.gardavex.slnet.dao;

import com.google.gson.Gson;

import java.io.File;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import ru.gardavex.log.SLog;
import ru.gardavex.slnet.dao.internal.DeviceEntityDao;
import ru.gardavex.slnet.dao.internal.DeviceLinkDao;
import ru.gardavex.slnet.dao.internal.EventDao;
import ru.gardavex.slnet.dao.internal.Gen6FileDao;

/**
 * Builds every DAO on the one open database. The DAOs keep no identity scope, so each read returns
 * fresh objects from the rows.
 */
public class SlnetDaoManagerImpl implements SlnetDaoManager {

    private static final String TAG = "SlnetDaoManager";

    private final Database database;
    private final DatabasePathProvider databasePathProvider;

    private final DeviceDAO deviceDAO;
    private final TrackDAO trackDAO;
    private final EventDAO eventDAO;
    private final Gen6FileDAO gen6FileDAO;

    public SlnetDaoManagerImpl(Database database, DatabasePathProvider databasePathProvider, Gson gson) {
        this.database = database;
        this.databasePathProvider = databasePathProvider;

        // DeviceDAOImpl receives both the device DAO and the device link DAO, plus the Gson
        // instance, so device rows and link rows are handled by one object.
        this.deviceDAO = new DeviceDAOImpl(
                new DeviceEntityDao(config(DeviceEntityDao.class)),
                new DeviceLinkDao(config(DeviceLinkDao.class)),
                gson);
        this.eventDAO = new EventDAOImpl(new EventDao(config(EventDao.class)));
        this.gen6FileDAO = new Gen6FileDAOImpl(new Gen6FileDao(config(Gen6FileDao.class)));
        this.trackDAO = new TrackDAO(database);
    }

    /**
     * Each DAO needs its own DaoConfig bound to the same database. With scope None, greenDAO
     * caches no entities, so rows changed by raw SQL, as in reset, are never hidden by a stale
     * cached object.
     */
    private DaoConfig config(Class<? extends org.greenrobot.greendao.AbstractDao<?, ?>> daoClass) {
        DaoConfig config = new DaoConfig(database, daoClass);
        config.initIdentityScope(IdentityScopeType.None);
        return config;
    }

    @Override
    public DeviceDAO deviceDAO() {
        return deviceDAO;
    }

    @Override
    public TrackDAO trackDAO() {
        return trackDAO;
    }

    @Override
    public EventDAO eventDAO() {
        return eventDAO;
    }

    @Override
    public Gen6FileDAO gen6FileDao() {
        return gen6FileDAO;
    }

    /**
     * Size of the database file in bytes, 0 when it does not exist.
     */
    @Override
    public long size() {
        File path = databasePathProvider.getPath();
        // A null path and a file not yet created both give 0 rather than an error.
        return path != null && path.exists() ? path.length() : 0L;
    }

    /**
     * Empties every table; the schema stays.
     */
    @Override
    public void reset() {
        SLog.i(TAG, "[reset]");
        deviceDAO.clear();
        eventDAO.clear();
        trackDAO.clear();
        // The link and gen6 file tables are emptied by name with direct DELETE statements, not
        // through a DAO method.
        database.execSQL("DELETE FROM \"" + DeviceLinkDao.TABLENAME + "\"");
        database.execSQL("DELETE FROM \"" + Gen6FileDao.TABLENAME + "\"");
    }
}
