package ru.gardavex.sdk.history.data;

import ru.gardavex.sdk.history.domain.Filter;

/**
 * Keeps the history filter chosen for each device.
 */
public interface FilterStore {

    /**
     * Returns the saved filter of the device, or the default one (today, all event groups) when
     * none was saved.
     */
    Filter getFilter(Long deviceId);

    void saveFilter(Long deviceId, Filter filter);

    /**
     * Forgets the filters of every device.
     */
    void clear();
}
