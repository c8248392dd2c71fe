/*
 * Defines how a device's event history is loaded as an Observable stream of Items. Each Items
 * pairs the device id and filter used with the resulting list. The interface also declares a call
 * that drops the stored events.
 */
package ru.gardavex.sdk.history.domain;

import java.util.Collections;
import java.util.List;

import rx.Observable;

/**
 * History events feature interactor
 */
public interface HistoryInteractor {
    String TAG = "HistoryInteractor";

    /**
     * Load items for device. Use saved filter
     */
    Observable<Items> loadHistory(Long deviceId);

    /**
     * Load items for device with filter.
     * Filter will be saved
     */
    Observable<Items> loadHistory(Long deviceId, Filter filter);

    /**
     * Clear local database
     */
    void clear();

    /**
     * Value carried by each loadHistory emission. It is created only through the empty and with
     * factories, and it keeps the given list without copying it.
     */
    class Items {
        private final Long deviceId;
        private final Filter filter;
        private final List<HistoryItem> value;

        private Items(Long deviceId, Filter filter, List<HistoryItem> value) {
            this.deviceId = deviceId;
            this.filter = filter;
            this.value = value;
        }

        public Long getDeviceId() {
            return deviceId;
        }

        public Filter getFilter() {
            return filter;
        }

        public List<HistoryItem> getValue() {
            return value;
        }

        /**
         * Treats a null list as empty, so callers can log or test the size without a null check.
         */
        public int size() {
            return value != null ? value.size() : 0;
        }

        @Override
        public String toString() {
            return "Items{" +
                    "filter=" + filter +
                    ", value=" + value +
                    '}';
        }

        public static Items empty(Long deviceId, Filter filter) {
            // Collections.emptyList is immutable, so nothing can be added to the list of an empty
            // Items.
            return new Items(deviceId, filter, Collections.emptyList());
        }

        public static Items with(Long deviceId, Filter filter, List<HistoryItem> value) {
            return new Items(deviceId, filter, value);
        }
    }
}
