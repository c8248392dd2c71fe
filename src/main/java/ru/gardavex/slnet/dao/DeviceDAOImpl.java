/*
 * Stores Device objects in a greenDAO table as Gson JSON, next to plain columns (id, alias as
 * name, shared, demo and two BLE flags) that queries filter and sort on. createEntity and
 * fillEntity build those columns when writing. fromEntity reads the shared and demo flags to pick
 * SharedDevice, DemoDevice or Device, then parses the JSON. A second table holds device-to-tag
 * links. The Observable reads use defer, so each query runs on subscription, not when the method
 * is called.
 */
package ru.gardavex.slnet.dao;

import com.google.gson.Gson;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.gardavex.log.SLog;
import ru.gardavex.slnet.api.demo.DemoDevice;
import ru.gardavex.slnet.dao.internal.DeviceEntityDao;
import ru.gardavex.slnet.dao.internal.DeviceLinkDao;
import ru.gardavex.slnet.model.device.Device;
import ru.gardavex.slnet.model.device.DeviceLink;
import ru.gardavex.slnet.model.device.SharedDevice;

import rx.Observable;

public class DeviceDAOImpl implements DeviceDAO {
    private final DeviceEntityDao delegate;

    /**
     * Device-to-tag links; delete and clear in this class touch only the devices table, never this
     * one.
     */
    private final DeviceLinkDao linkDelegate;

    /**
     * Used both to write and to read the stored JSON, so changing its configuration changes how
     * existing rows are parsed.
     */
    private final Gson gson;

    public DeviceDAOImpl(
            DeviceEntityDao delegate,
            DeviceLinkDao linkDelegate,
            Gson gson
    ) {
        this.delegate = delegate;
        this.linkDelegate = linkDelegate;
        this.gson = gson;
    }

    /**
     * Makes the table match a full device list: stored ids are refreshed, new ones inserted, and
     * every other row deleted except the current device. A null or empty list returns early, so
     * nothing is deleted. Example: stored 1,2,3, updates 2,4, current 3 gives 2 updated, 4
     * inserted, 1 deleted, 3 kept. The three writes run as separate transactions.
     */
    @Override
    public <T extends Device> void mergeInTx(T current, Iterable<T> updates) {
        if (updates == null || isEmpty(updates))
            return;

        // Devices without an id are left out of this list; in the loop below they find no match
        // and go to the insert list.
        List<Long> rxIds = toIds(updates);

        List<DeviceEntity> inDb = delegate
                .queryBuilder()
                .where(DeviceEntityDao.Properties.Id.in(rxIds))
                .list();

        Map<Long, DeviceEntity> map = toMap(inDb);

        List<DeviceEntity> toUpdate = new ArrayList<>();
        List<DeviceEntity> toAdd = new ArrayList<>();

        for (T device : updates) {
            DeviceEntity found = map.get(device.getId());

            if (found == null) {
                DeviceEntity entity = createEntity(device);
                toAdd.add(entity);

            } else {
                fillEntity(found, device);
                toUpdate.add(found);
            }
        }

        // Everything not in the received list (except the current device) is deleted
        List<Long> inDeleteCheckIds = new ArrayList<>(rxIds);

        // Keeps the current device even when the received list leaves it out; with no current
        // device, or one with a null id, only the received ids are kept.
        if (current != null && current.getId() != null) {
            inDeleteCheckIds.add(current.getId());
        }

        // Queried before any write, so the only candidates are rows that existed when the merge
        // began.
        List<DeviceEntity> toDelete = delegate
                .queryBuilder()
                .where(DeviceEntityDao.Properties.Id.notIn(inDeleteCheckIds))
                .list();

        // Runs update, then insert, then delete, skipping any batch that is empty.
        if (toUpdate.size() > 0) {
            delegate.updateInTx(toUpdate);
        }

        if (toAdd.size() > 0) {
            delegate.insertInTx(toAdd);
        }

        if (toDelete.size() > 0) {
            delegate.deleteInTx(toDelete);
        }
    }

    /**
     * Inserts a new entity or refills the stored one, then returns a device parsed back from the
     * saved JSON: a new object whose class comes from the shared and demo flags, not the argument.
     * A null device returns null.
     */
    @Override
    public <T extends Device> T insertOrUpdate(T device) {
        if (device == null) {
            return null;
        }

        DeviceEntity entity = delegate.load(device.getId());

        if (entity == null) {
            entity = createEntity(device);
            delegate.insert(entity);
        } else {
            fillEntity(entity, device);
            delegate.update(entity);
        }

        return fromEntity(entity);
    }

    /**
     * Builds a fresh entity and updates the row with the same id; unlike insertOrUpdate it never
     * inserts.
     */
    @Override
    public <T extends Device> void update(T device) {
        DeviceEntity entity = createEntity(device);
        delegate.update(entity);
    }

    /**
     * Updates the whole batch in one transaction; any failure is logged and swallowed, so callers
     * get no error.
     */
    @Override
    public <T extends Device> void update(Collection<T> devices) {
        try {
            SLog.v(TAG, "[update] devices[%s]", devices.size());

            List<DeviceEntity> entities = toEntities(devices);

            delegate.updateInTx(entities);

            SLog.v(TAG, "[update] completed[%s]", entities.size());
        } catch (Throwable t) {
            SLog.e(TAG, t, "[findByIds] failed: %s", t);
        }
    }

    /**
     * Finds the link with unique(), which throws when more than one row matches; an existing link
     * gets the new tag, otherwise a new link is inserted, and the stored link is returned.
     */
    @Override
    public DeviceLink addLink(Long deviceId, String tag) {
        DeviceLink link = linkDelegate
                .queryBuilder()
                .where(DeviceLinkDao.Properties.DeviceId.eq(deviceId))
                .unique();

        if (link != null) {
            link.setMacAddress(tag);
            linkDelegate.update(link);
        } else {
            link = new DeviceLink(deviceId, tag);
            linkDelegate.insert(link);
        }

        return link;
    }

    /**
     * Deletes matching rows directly in SQL; entities already loaded stay in greenDAO's session
     * cache.
     */
    @Override
    public void removeLink(Long deviceId) {
        linkDelegate.queryBuilder()
                .where(DeviceLinkDao.Properties.DeviceId.eq(deviceId))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }

    /**
     * Matches on the tag column, so every link that carries the tag is removed.
     */
    @Override
    public void removeLink(String tag) {
        linkDelegate.queryBuilder()
                .where(DeviceLinkDao.Properties.MacAddress.eq(tag))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }

    /**
     * Returns null both when no link exists and when the lookup throws, for example when two rows
     * match.
     */
    @Override
    public DeviceLink findLink(Long deviceId) {
        try {
            return linkDelegate
                    .queryBuilder()
                    .where(DeviceLinkDao.Properties.DeviceId.eq(deviceId))
                    .unique();
        } catch (Throwable t) {
            SLog.e(TAG, t, "[findLink] failed[%s]: %s", deviceId, t);
            return null;
        }
    }

    /**
     * Goes from tag to link, then from the link's device id to the row; returns null if the tag
     * has no link, the row is gone, or anything throws.
     */
    @Override
    public <T extends Device> T findByMacAddress(String tag) {
        try {
            DeviceLink link = linkDelegate
                    .queryBuilder()
                    .where(DeviceLinkDao.Properties.MacAddress.eq(tag))
                    .unique();

            if (link == null) {
                return null;
            }

            DeviceEntity entity = delegate.load(link.getDeviceId());

            return fromEntity(entity);
        } catch (Throwable t) {
            SLog.e(TAG, t, "[findByMacAddress] failed[%s]: %s", tag, t);
            return null;
        }
    }

    /**
     * On error logs and returns an immutable empty list, which callers cannot tell apart from no
     * matches.
     */
    @Override
    public <T extends Device> List<T> findByIds(Collection<Long> ids) {
        try {
            SLog.v(TAG, "[findByIds] ids: %s", ids);

            List<DeviceEntity> filtered = delegate
                    .queryBuilder()
                    .where(DeviceEntityDao.Properties.Id.in(ids))
                    .list();

            return fromEntities(filtered);
        } catch (Throwable t) {
            SLog.e(TAG, t, "[findByIds] failed: %s", t);
            return Collections.emptyList();
        }
    }

    /**
     * Returns null for a missing row and for any failure.
     */
    @Override
    public <T extends Device> T get(Long deviceId) {
        try {
            DeviceEntity entity = delegate.load(deviceId);

            if (entity == null) {
                return null;
            }

            return fromEntity(entity);
        } catch (Throwable t) {
            SLog.e(TAG, "[get] failed[%s]: %s", deviceId, t);
            return null;
        }
    }

    /**
     * The load runs once per subscription; a missing row completes without emitting, and an
     * exception arrives as onError rather than being thrown.
     */
    @Override
    public <T extends Device> Observable<T> obtain(Long deviceId) {
        return Observable.defer(() -> {
            try {
                DeviceEntity entity = delegate.load(deviceId);

                if (entity == null) {
                    return Observable.empty();
                }

                return Observable.just(fromEntity(entity));
            } catch (Throwable t) {
                return Observable.error(t);
            }
        });
    }

    /**
     * Parses every row at subscription time; one row that fails to parse fails the whole stream.
     */
    @Override
    public <T extends Device> Observable<List<T>> getAll() {
        return Observable.defer(() -> {
            try {
                return Observable.just(fromEntities(delegate.loadAll()));
            } catch (Throwable t) {
                return Observable.error(t);
            }
        });
    }

    /**
     * Same as getAll, ordered ascending by the name column, which holds the alias.
     */
    @Override
    public <T extends Device> Observable<List<T>> getAllSorted() {
        return Observable.defer(() -> {
            try {
                QueryBuilder<DeviceEntity> builder = delegate.queryBuilder();
                builder.orderAsc(DeviceEntityDao.Properties.Name);

                return Observable.just(fromEntities(builder.list()));
            } catch (Throwable t) {
                return Observable.error(t);
            }
        });
    }

    /**
     * Matches a substring of the alias with SQL LIKE: "car" becomes %car% and matches "My car 2".
     * SQLite's LIKE ignores ASCII case by default; a null name becomes %null%, and any % or _ in
     * name works as a wildcard.
     */
    @Override
    public <T extends Device> Observable<List<T>> find(String name) {
        return Observable.defer(() -> {
            try {
                String param = "%" + name + "%";

                QueryBuilder<DeviceEntity> builder =
                        delegate.queryBuilder()
                                .where(DeviceEntityDao.Properties.Name.like(param));

                return Observable.just(fromEntities(builder.list()));
            } catch (Throwable t) {
                return Observable.error(t);
            }
        });
    }

    /**
     * Filters on the flag column set from hasBleW5 when the device was last written.
     */
    @Override
    public <T extends Device> Observable<List<T>> findBleW5() {
        return Observable.defer(() -> {
            try {
                QueryBuilder<DeviceEntity> builder =
                        delegate.queryBuilder()
                                .where(DeviceEntityDao.Properties.BleW5.eq(true));

                return Observable.just(fromEntities(builder.list()));
            } catch (Throwable t) {
                return Observable.error(t);
            }
        });
    }

    @Override
    public <T extends Device> Observable<List<T>> findBleS6() {
        return Observable.defer(() -> {
            try {
                QueryBuilder<DeviceEntity> builder =
                        delegate.queryBuilder()
                                .where(DeviceEntityDao.Properties.BleS6.eq(true));

                return Observable.just(fromEntities(builder.list()));
            } catch (Throwable t) {
                return Observable.error(t);
            }
        });
    }

    /**
     * Removes only the device row; its link stays until removeLink is called.
     */
    @Override
    public void delete(Long deviceId) {
        delegate.deleteByKey(deviceId);
    }

    @Override
    public void clear() {
        delegate.deleteAll();
    }

    /**
     * Calls iterator() once here, and mergeInTx iterates again later, so the Iterable must allow
     * more than one pass.
     */
    private <T extends Device> boolean isEmpty(Iterable<T> iterable) {
        return !iterable.iterator().hasNext();
    }

    /**
     * Skips null devices and null ids; for ids 5, null, 7 it gives [5, 7].
     */
    private <T extends Device> List<Long> toIds(Iterable<T> iterable) {
        List<Long> ids = new ArrayList<>();

        for (T device : iterable) {
            if (device == null || device.getId() == null) {
                continue;
            }

            ids.add(device.getId());
        }

        return ids;
    }

    private Collection<Long> toIds(List<DeviceEntity> entities) {
        List<Long> ids = new ArrayList<>();

        for (DeviceEntity entity : entities) {
            if (entity == null || entity.getId() == null) {
                continue;
            }

            ids.add(entity.getId());
        }

        return ids;
    }

    /**
     * Leaves out entities without an id; with duplicate ids the later entity wins.
     */
    private Map<Long, DeviceEntity> toMap(List<DeviceEntity> entities) {
        Map<Long, DeviceEntity> map = new HashMap<>();

        for (DeviceEntity entity : entities) {
            if (entity == null || entity.getId() == null) {
                continue;
            }

            map.put(entity.getId(), entity);
        }

        return map;
    }

    private <T extends Device> List<DeviceEntity> toEntities(Iterable<T> iterable) {
        List<DeviceEntity> entities = new ArrayList<>();

        for (T device : iterable) {
            DeviceEntity entity = createEntity(device);
            entities.add(entity);
        }

        return entities;
    }

    private <T extends Device> List<T> fromEntities(Iterable<DeviceEntity> iterable) {
        List<T> devices = new ArrayList<>();

        for (DeviceEntity entity : iterable) {
            T device = this.fromEntity(entity);
            devices.add(device);
        }

        return devices;
    }

    /**
     * Fills the name column from getAlias, the two BLE flags from hasBleW5 and hasBleS6, and
     * content from the full JSON.
     */
    private DeviceEntity createEntity(Device device) {
        String json = gson.toJson(device);
        // fromEntity uses these two flags to choose the class to parse into, so any other Device
        // subclass is read back as a plain Device.
        boolean shared = device instanceof SharedDevice;
        boolean demo = device instanceof DemoDevice;

        DeviceEntity entity = new DeviceEntity(json);
        entity.setId(device.getId());
        entity.setName(device.getAlias());
        entity.setShared(shared);
        entity.setDemo(demo);
        entity.setBleW5(device.hasBleW5());
        entity.setBleS6(device.hasBleS6());
        return entity;
    }

    /**
     * Writes the same columns as createEntity onto an entity that is already loaded; the two
     * methods must stay in step.
     */
    private void fillEntity(DeviceEntity entity, Device device) {
        String json = gson.toJson(device);
        boolean shared = device instanceof SharedDevice;
        boolean demo = device instanceof DemoDevice;

        entity.setId(device.getId());
        entity.setName(device.getAlias());
        entity.setShared(shared);
        entity.setDemo(demo);
        entity.setBleW5(device.hasBleW5());
        entity.setBleS6(device.hasBleS6());
        entity.setContent(json);
    }

    /**
     * Shared is checked before demo, so a row with both flags set parses as SharedDevice. The
     * unchecked casts trust the caller's T, so a mismatch shows up as a ClassCastException where
     * the result is used.
     */
    private <T extends Device> T fromEntity(DeviceEntity entity) {
        if (entity == null) {
            return null;
        }

        Class<T> type;
        if (entity.isShared()) {
            type = (Class<T>) SharedDevice.class;
        } else if (entity.isDemo()) {
            type = (Class<T>) DemoDevice.class;
        } else {
            type = (Class<T>) Device.class;
        }
        return gson.fromJson(entity.getContent(), type);
    }
}
