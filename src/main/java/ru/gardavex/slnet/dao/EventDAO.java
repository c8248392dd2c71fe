/*
 * Contract for storing device events and for reading or deleting one device's events within a
 * timestamp range; reads come back as an Observable.
 */
package ru.gardavex.slnet.dao;

import java.util.List;

import ru.gardavex.slnet.model.event.Event;

import rx.Observable;

public interface EventDAO {

    void save(final Event event);

    void saveInTx(final Iterable<Event> events);

    void saveOrReplaceInTx(final Iterable<Event> events);

    Observable<List<Event>> find(final Long deviceId, final Integer from, final Integer to);

    void delete(final Long deviceId, final Integer from, final Integer to);

    void clear();
}
