/*
 * Contract for storing devices and the tags linked to them; synchronous methods act at once, while
 * Observable-returning methods give results to a subscriber.
 */
package ru.gardavex.slnet.dao;

import java.util.Collection;
import java.util.List;

import ru.gardavex.slnet.model.device.Device;
import ru.gardavex.slnet.model.device.DeviceLink;

import rx.Observable;

public interface DeviceDAO {
    /**
     * Log tag used by implementations for their messages.
     */
    String TAG = "DeviceDAO";

    <T extends Device> void mergeInTx(T current, Iterable<T> devices);

    <T extends Device> T insertOrUpdate(T device);

    <T extends Device> void update(T device);

    <T extends Device> void update(Collection<T> devices);

    /**
     * Links one tag string to a device id; the two removeLink overloads remove that link by either
     * side.
     */
    DeviceLink addLink(Long deviceId, String tag);

    void removeLink(Long deviceId);

    void removeLink(String tag);

    DeviceLink findLink(Long deviceId);

    <T extends Device> T findByMacAddress(String tag);

    <T extends Device> List<T> findByIds(Collection<Long> ids);

    <T extends Device> T get(Long deviceId);

    <T extends Device> Observable<T> obtain(Long deviceId);

    <T extends Device> Observable<List<T>> getAll();

    <T extends Device> Observable<List<T>> getAllSorted();

    <T extends Device> Observable<List<T>> find(String name);

    <T extends Device> Observable<List<T>> findBleW5();

    <T extends Device> Observable<List<T>> findBleS6();

    void delete(Long deviceId);

    void clear();
}
