/*
 * Passes writes straight to a greenDAO event table; find and delete pick one device's events
 * within a timestamp window.
 */
package ru.gardavex.slnet.dao;

import java.util.List;

import ru.gardavex.slnet.dao.internal.EventDao;
import ru.gardavex.slnet.model.event.Event;

import rx.Observable;

public class EventDAOImpl implements EventDAO {

    private EventDao delegate;

    public EventDAOImpl(EventDao delegate) {
        this.delegate = delegate;
    }

    @Override
    public void save(Event event) {
        delegate.save(event);
    }

    @Override
    public void saveInTx(Iterable<Event> events) {
        delegate.saveInTx(events);
    }

    /**
     * insertOrReplace overwrites rows whose key already exists instead of failing, all in one
     * transaction.
     */
    @Override
    public void saveOrReplaceInTx(Iterable<Event> events) {
        delegate.insertOrReplaceInTx(events);
    }

    @Override
    public Observable<List<Event>> find(Long deviceId, Integer from, Integer to) {
        // between includes both ends, so from 100 to 200 also returns events stamped exactly 100
        // or 200, newest first; the query runs when the Observable is subscribed.
        return delegate.queryBuilder()
                .where(
                        EventDao.Properties.DeviceId.eq(deviceId),
                        EventDao.Properties.Timestamp.between(from, to)
                )
                .orderDesc(EventDao.Properties.Timestamp)
                .rx()
                .list();
    }

    @Override
    public void delete(Long deviceId, Integer from, Integer to) {
        delegate.queryBuilder()
                .where(
                        EventDao.Properties.DeviceId.eq(deviceId),
                        EventDao.Properties.Timestamp.between(from, to)
                )
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }

    @Override
    public void clear() {
        delegate.deleteAll();
    }
}
