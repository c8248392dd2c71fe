/*
 * Builds a device's history from two streams and joins them into HistoryItems. One stream gives
 * the device's events, read from the local EventDAO and then from the SlnetClient API. The other
 * gives the event descriptions, read from the CacheStore and refreshed from the API when stale or
 * missing. Each events list is narrowed by the Filter's group flags, so one subscription can emit
 * several Items as fresher data arrives. Loads subscribe on the injected scheduler, and source
 * failures are logged and turned into empty or absent values instead of errors.
 */
package ru.gardavex.sdk.history.domain;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import ru.gardavex.core.cache.CacheStore;
import ru.gardavex.core.rx.RxAsync;
import ru.gardavex.log.SLog;
import ru.gardavex.sdk.history.data.FilterStore;
import ru.gardavex.slnet.api.SlnetClient;
import ru.gardavex.slnet.api.v2.device.GetEventsResponse;
import ru.gardavex.slnet.api.v2.device.events.Period;
import ru.gardavex.slnet.api.v2.library.GetEventDescriptionResponse;
import ru.gardavex.slnet.dao.EventDAO;
import ru.gardavex.slnet.model.event.Descriptions;
import ru.gardavex.slnet.model.event.Event;
import ru.gardavex.slnet.model.event.EventDescription;

import rx.Observable;
import rx.Scheduler;

/**
 * {@link HistoryInteractor} implementation
 *
 * (1) Load events
 * <p>
 * (1.1) Load from database (local)
 * (1.2) Load by API and replace saved in database
 * <p>
 * (2) Load descriptions
 * <p>
 * (2.1) Load from cache (local)
 * <p>
 * (2.1.1) If exists and info time close to current, return it;
 * exit (*)
 * <p>
 * (2.1.2) If exists, but too old, return it,
 * then load from API, save, and return;
 * exit (*)
 * <p>
 * (3) If not exists load from the API.
 * Save it and return.
 * <p>
 * (4) Combine events and descriptions into items
 * <p>
 * (5) Events are filtered by group
 */
public class HistoryInteractorImpl implements HistoryInteractor {
    /**
     * Group ids carried by events, mapped one to one onto the Filter flags in filter(Event,
     * Filter). The values match the HistoryItem constants.
     */
    private static final int GROUP_COMMON_EVENTS = 1;
    private static final int GROUP_SENSOR_EVENTS = 2;
    private static final int GROUP_ALARM_EVENTS = 3;
    private static final int GROUP_ARMING_EVENTS = 4;
    private static final int GROUP_CAR_SUBSYSTEMS_EVENTS = 5;
    /**
     * Placeholder text used when there is no matching EventDescription, or when its text is null.
     */
    private static final String NO_DESC = "...";
    /**
     * Descriptions are cached per language: the key is this prefix plus the default locale's
     * language code.
     */
    private static final String KEY_PREFIX = "event_descs_";
    private static final String TAG_LOADER = "HistoryLoader-I";
    /**
     * When cached descriptions are dated more than one minute from now, in either direction, they
     * are emitted and then reloaded from the API.
     */
    private static final long MAX_DELTA = TimeUnit.MINUTES.toMillis(1);


    private final SlnetClient slnetClient;
    private final FilterStore filterStore;
    private final EventDAO eventDAO;
    private final CacheStore cacheStore;
    private final Scheduler scheduler;

    public HistoryInteractorImpl(SlnetClient slnetClient,
                                 FilterStore filterStore,
                                 EventDAO eventDAO,
                                 CacheStore cacheStore,
                                 Scheduler scheduler) {
        this.slnetClient = slnetClient;
        this.filterStore = filterStore;
        this.eventDAO = eventDAO;
        this.cacheStore = cacheStore;
        this.scheduler = scheduler;
    }

    @Override
    public Observable<Items> loadHistory(Long deviceId) {
        // getFilter runs on the calling thread at the moment loadHistory is called, not when the
        // stream is subscribed.
        return loadHistoryInner(deviceId, filterStore.getFilter(deviceId))
                .subscribeOn(scheduler);
    }

    @Override
    public Observable<Items> loadHistory(Long deviceId, Filter filter) {
        // defer moves the save to subscription time on the scheduler. It makes the save finish
        // before the load starts, and it repeats the save for each subscription.
        return Observable.defer(() -> {
            // save before load
            filterStore.saveFilter(deviceId, filter);
            return loadHistoryInner(deviceId, filter);
        }).subscribeOn(scheduler);
    }

    @Override
    public void clear() {
        RxAsync
                .with(scheduler)
                .run(eventDAO::clear);
    }

    /**
     * defer makes the getEvents and getDescs chains, which call eventDAO.find and the API client
     * while they are built, be built afresh on each subscription.
     */
    private Observable<Items> loadHistoryInner(Long deviceId, Filter filter) {
        SLog.i(TAG_LOADER, "[loadHistory] device_id: %s", deviceId);

        // combineLatest emits once both sources have emitted, then again on each new value. Local
        // then remote events, and stale descriptions, can give up to four Items. With neither
        // stored nor loaded events, the events source gives one empty list.
        return Observable.defer(() -> Observable
                .combineLatest(getEvents(deviceId, filter), getDescs(), this::createItems)
                .map(items -> Items.with(deviceId, filter, items))
        )
                .doOnNext(items -> SLog.i(TAG_LOADER, "[loadHistory] items: %s", items.size()));
    }

    /**
     * Keeps the event order and makes one item per event. newItem returns null for an incomplete
     * event, so the list can hold null entries and its size always equals the event count.
     */
    private List<HistoryItem> createItems(List<Event> events, Descriptions descs) {
        SLog.i(TAG_LOADER, "[createItems] events: %s, descs: %s", events.size(), descs.size());

        final List<HistoryItem> result = new ArrayList<>(events.size());

        for (Event event : events) {
            result.add(newItem(event, descs.get(event.getType())));
        }

        return result;
    }

    /**
     * concat subscribes to the API only after the local read completes. Stored events, when there
     * are any, are therefore emitted before the fresh ones.
     */
    private Observable<List<Event>> getEvents(Long deviceId, Filter filter) {
        return Observable.concat(
                getLocalEvents(deviceId, filter),
                getRemoteEvents(deviceId, filter)
        ).defaultIfEmpty(Collections.emptyList());
    }

    private Observable<List<Event>> getLocalEvents(Long deviceId, Filter filter) {
        // Periods are held in milliseconds but events are queried in whole seconds, so 90,999 ms
        // becomes 90. getBegin and getEnd are unboxed here, so a null bound throws.
        final Integer begin = (int) (filter.getTimePeriod().getBegin() / 1000L);
        final Integer end = (int) (filter.getTimePeriod().getEnd() / 1000L);

        SLog.i(TAG_LOADER, "[getLocalEvents] device_id: %s, begin: %s, end: %s", deviceId, begin, end);

        // An empty stored result is dropped and adds no emission, but a failed query yields one
        // empty list. The group filter removes entries in place, so the list returned by find must
        // be modifiable.
        return eventDAO
                .find(deviceId, begin, end)
                .filter(events -> !events.isEmpty())
                .map(events -> filter(events, filter))
                .doOnNext(events -> SLog.i(TAG_LOADER, "[getLocalEvents] events[%s]", events.size()))
                .doOnError(e -> SLog.e(TAG_LOADER, "[getLocalEvents] error: %s, ", e))
                .onErrorReturn(e -> Collections.emptyList());
    }

    private Observable<List<Event>> getRemoteEvents(Long deviceId, Filter filter) {
        // Uses the same second-based bounds as the local read, so the delete below covers exactly
        // the range that was queried.
        final Integer begin = (int) (filter.getTimePeriod().getBegin() / 1000L);
        final Integer end = (int) (filter.getTimePeriod().getEnd() / 1000L);

        SLog.i(TAG_LOADER, "[getRemoteEvents] device_id: %s, begin: %s, end: %s", deviceId, begin, end);

        // Each response goes through these steps in order: stamp the device id, delete the stored
        // range, save every returned event, and only then apply the group filter. Because the
        // filter comes last, the database keeps all groups. A null body or list makes no emission,
        // and an error is logged and ends the stream empty.
        return slnetClient
                .device()
                .obtainEvents(deviceId, new Period(begin, end))
                .filter(value -> value != null && value.getEvents() != null)
                .map(GetEventsResponse::getEvents)
                .doOnNext(events -> setDeviceId(events, deviceId))
                .doOnNext(events -> eventDAO.delete(deviceId, begin, end))
                .doOnNext(eventDAO::saveOrReplaceInTx)
                .map(events -> filter(events, filter))
                .doOnNext(events -> SLog.i(TAG_LOADER, "[getRemoteEvents] events[%s]", events.size()))
                .doOnError(e -> SLog.e(TAG_LOADER, "[getRemoteEvents] error: %s, ", e))
                .onErrorResumeNext(Observable.<List<Event>>empty());
    }

    /**
     * Gives every returned event the device id it was requested for, before the events are saved.
     */
    private void setDeviceId(List<Event> events, Long deviceId) {
        for (Event event : events) {
            event.setDeviceId(deviceId);
        }
    }

    /**
     * Removes the rejected events from the given list itself and returns that same list.
     */
    private List<Event> filter(List<Event> events, Filter filter) {
        Iterator<Event> iter = events.iterator();

        while (iter.hasNext()) {
            Event event = iter.next();

            if (!filter(event, filter)) {
                iter.remove();
            }
        }

        return events;
    }

    private boolean filter(Event event, Filter filter) {
        // Unboxes the group id, so a null id throws; the stored events then give an empty list and
        // the loaded ones none.
        switch (event.getGroupId()) {
            case GROUP_COMMON_EVENTS:
                return filter.isCommonEvents();
            case GROUP_SENSOR_EVENTS:
                return filter.isSensorEvents();
            case GROUP_ALARM_EVENTS:
                return filter.isAlarmEvents();
            case GROUP_ARMING_EVENTS:
                return filter.isArmingEvents();
            case GROUP_CAR_SUBSYSTEMS_EVENTS:
                return filter.isCarSubsystemsEvents();
            // Any group id other than 1 to 5 is hidden, whatever the flags say.
            default:
                return false;
        }
    }

    /**
     * A non-empty cache less than one minute old emits once. An older or undated cache emits the
     * cached value and then the API result. An empty cache goes straight to the API. For example,
     * a cache 30 s old gives one emission, and one 5 min old gives two.
     */
    private Observable<Descriptions> getDescs() {
        return getLocalDescs()
                .flatMap(localDescs -> {
                    if (localDescs != null && !localDescs.isEmpty()) {

                        // A missing date counts as time zero, so the delta is huge and a reload
                        // follows.
                        final long localDate = localDescs.getDate() != null
                                ? localDescs.getDate().getTime()
                                : 0;

                        // Because of abs, a cache date more than a minute in the future is also
                        // treated as stale. deltaSec is only used for logging.
                        final long delta = Math.abs(System.currentTimeMillis() - localDate);
                        final long deltaSec = TimeUnit.MILLISECONDS.toSeconds(delta);

                        if (delta > MAX_DELTA) {
                            SLog.i(TAG_LOADER, "[getDescs] local and remote; deltaSec: %s", deltaSec);
                            return Observable.concat(
                                    Observable.just(localDescs),
                                    getRemoteDescs()
                            );
                        }

                        SLog.i(TAG_LOADER, "[getDescs] local only; deltaSec: %s", deltaSec);
                        return Observable.just(localDescs);
                    }

                    SLog.i(TAG_LOADER, "[getDescs] remote only");
                    return getRemoteDescs();
                });
    }

    /**
     * Reads the cache at subscription time and emits exactly one value. That value is the cached
     * descriptions, or empty ones when nothing is cached or the read fails.
     */
    private Observable<Descriptions> getLocalDescs() {
        return Observable.defer(() -> {
            final String descsKey = descsKey();

            final Descriptions descs = cacheStore.get(
                    descsKey,
                    Descriptions.class
            );

            if (descs == null) {
                return Observable.just(Descriptions.empty());
            }

            return Observable.just(descs);
        })
                .doOnNext(descs -> SLog.i(TAG_LOADER, "[getLocalDescs] descs: %s", descs.size()))
                .doOnError(e -> SLog.e(TAG_LOADER, "[getLocalDescs] error: %s, ", e))
                .onErrorReturn(e -> Descriptions.empty());
    }

    /**
     * On success, the converted map is cached before it is emitted. A null response makes no
     * emission. An error emits empty descriptions, which combineLatest joins with the events like
     * any other value.
     */
    private Observable<Descriptions> getRemoteDescs() {
        return slnetClient
                .library()
                .getEventDescriptions()
                .filter(value -> value != null && value.getEventDescriptions() != null)
                .map(GetEventDescriptionResponse::getEventDescriptions)
                .map(this::convert)
                .doOnNext(this::saveDescs)
                .doOnNext(descs -> SLog.i(TAG_LOADER, "[getRemoteDescs] descs: %s", descs.size()))
                .doOnError(e -> SLog.e(TAG_LOADER, "[getRemoteDescs] error: %s, ", e))
                .onErrorReturn(e -> Descriptions.empty());
    }

    /**
     * Indexes descriptions by event type, skipping null entries and null types. When a type
     * repeats, the later entry wins.
     */
    private Descriptions convert(List<EventDescription> items) {
        HashMap<Integer, EventDescription> map = new HashMap<>();

        for (EventDescription description : items) {

            if (description == null || description.getType() == null) {
                continue;
            }

            map.put(description.getType(), description);
        }

        return new Descriptions(map);
    }

    /**
     * Replaces whatever is cached under the current language's key.
     */
    private void saveDescs(Descriptions remoteDescs) {
        final String descsKey = descsKey();
        SLog.i(TAG_LOADER, "[saveDescs] key: %s, remote: %s", descsKey, remoteDescs.size());

        cacheStore.put(descsKey, remoteDescs);
    }

    /**
     * Returns null for a null event, or for one that lacks a group, type or timestamp. A missing
     * description is only logged, and the item still gets built.
     */
    private HistoryItem newItem(Event event, EventDescription description) {
        if (event == null
                || event.getGroupId() == null
                || event.getType() == null
                || event.getTimestamp() == null) {
            SLog.e(TAG, "[newItem] incorrect event: %s", event);

            return null;
        }

        if (description == null) {
            SLog.w(TAG, "[newItem] no EventDescription for event: %s", event);
        }

        final HistoryItem newItem = new HistoryItem();
        // Event timestamps are in seconds, so a timestamp of 90 becomes 90,000 ms since the epoch.
        newItem.time = new Date(event.getTimestamp().longValue() * 1000L);
        newItem.groupId = event.getGroupId();
        newItem.type = event.getType();
        newItem.description = description != null && description.getDescription() != null
                ? description.getDescription()
                : NO_DESC;
        return newItem;
    }

    /**
     * Read on every call, so a language change moves reads and writes to another entry. For
     * example, language "en" gives "event_descs_en".
     */
    private String descsKey() {
        return KEY_PREFIX + Locale.getDefault().getLanguage();
    }
}
