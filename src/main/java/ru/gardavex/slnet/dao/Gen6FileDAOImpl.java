/*
 * Stores Gen6File records in a greenDAO table and looks them up by device id and, for a single
 * file, by type.
 */
package ru.gardavex.slnet.dao;

import java.util.List;

import ru.gardavex.slnet.dao.internal.Gen6FileDao;
import ru.gardavex.slnet.model.device.gen6.Gen6File;

public class Gen6FileDAOImpl implements Gen6FileDAO {

    /**
     * Turns a Gen6File.Type into its stored column value, because the query compares against the
     * stored form, not the Type object.
     */
    private final Gen6File.TypeConverter typeConverter;

    private final Gen6FileDao delegate;

    public Gen6FileDAOImpl(Gen6FileDao delegate) {
        this.typeConverter = new Gen6File.TypeConverter();
        this.delegate = delegate;
    }

    @Override
    public void insertOrReplaceInTx(Gen6File... gen6Files) {
        delegate.insertOrReplaceInTx(gen6Files);
    }

    @Override
    public void insertOrReplaceInTx(List<Gen6File> gen6Files) {
        delegate.insertOrReplaceInTx(gen6Files);
    }

    @Override
    public void insertOrReplace(Gen6File gen6File) {
        delegate.insertOrReplace(gen6File);
    }

    @Override
    public List<Gen6File> findFiles(Long deviceId) {
        return delegate.queryBuilder()
                .where(Gen6FileDao.Properties.DeviceId.eq(deviceId))
                .list();
    }

    @Override
    public Gen6File findFile(Long deviceId, Gen6File.Type type) {
        // unique() returns null when nothing matches and throws when a device has two rows of the
        // same type, so writes must keep at most one per device and type.
        return delegate.queryBuilder()
                .where(
                        Gen6FileDao.Properties.DeviceId.eq(deviceId),
                        Gen6FileDao.Properties.Type.eq(
                                typeConverter.convertToDatabaseValue(type)
                        )
                )
                .unique();
    }

    @Override
    public void deleteFiles(Long deviceId) {
        // Deletes in SQL without detaching, so entities already loaded stay in greenDAO's session
        // cache.
        delegate.queryBuilder()
                .where(Gen6FileDao.Properties.DeviceId.eq(deviceId))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }
}
