/*
 * Loads a device's event history on a background worker and publishes it over EventBus as a
 * HistoryEvent. The static loadHistory starts the service with a device id and filter.
 * onHandleIntent checks those extras and calls the private loadHistory, which fetches events for
 * the filter's time period and keeps those whose group is enabled. Each kept event becomes a
 * HistoryItem via createItemSync, with a day header string inserted whenever the day changes.
 * Descriptions are fetched per event type on demand and kept in a static, language-keyed cache
 * shared by every run.
 */
package ru.gardavex.app.service.history;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import de.greenrobot.event.EventBus;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import ru.gardavex.R;
import ru.gardavex.app.event.device.HistoryEvent;
import ru.gardavex.backend.api.StarLineAPI;
import ru.gardavex.backend.api.SyncStarLineAPI;
import ru.gardavex.backend.api.exception.SLException;
import ru.gardavex.backend.api.util.DateUtil;
import ru.gardavex.backend.api.v2.auth.events.GetEventsRequest;
import ru.gardavex.backend.api.v2.auth.events.GetEventsResponse;
import ru.gardavex.backend.api.v2.auth.events.model.Event;
import ru.gardavex.backend.api.v2.auth.library.GetEventDescriptionRequest;
import ru.gardavex.backend.api.v2.auth.library.GetEventDescriptionResponse;
import ru.gardavex.backend.api.v2.auth.library.model.EventDescription;
import ru.gardavex.main.history.filter.Filter;

/**
 * IntentService for loading device's history
 */
public class HistoryService extends IntentService {
    public static final String TAG = HistoryService.class.getSimpleName();

    /**
     * Event group ids as returned by Event.getGroupId; each group is shown only when the filter
     * flag of the same group is on.
     */
    public static final int COMMON_EVENTS = 1;
    public static final int SENSOR_EVENTS = 2;
    public static final int ALARM_EVENTS = 3;
    public static final int ARMING_EVENTS = 4;
    public static final int CAR_SUBSYSTEMS_EVENTS = 5;

    public static final String ACTION_LOAD_HISTORY = "ru.gardavex.app.service.history.ACTION_LOAD_HISTORY";
    /**
     * Default for a missing device id extra, which onHandleIntent treats as invalid input.
     */
    private static final long NULL = -1;

    public static final String EXTRA_DEVICE_ID = "ru.gardavex.app.service.history.extra.DEVICE_ID";
    public static final String EXTRA_FILTER = "ru.gardavex.app.service.history.extra.FILTER";

    /**
     * Static, so descriptions outlive each service instance while the process lives; keys start
     * with the UI language (see toEventKey), so after a language change they are looked up again
     * instead of reusing text in the old language.
     */
    private static Map<String, EventDescription> cache = new HashMap<>();

    /**
     * Day header with day of month, month name and weekday in the default locale; both formats are
     * used only on this service's worker thread.
     */
    private DateFormat dateFormat = new SimpleDateFormat("d MMMM, EEEE", Locale.getDefault());
    private DateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());

    private String defaultDescription;
    private String lang;

    public HistoryService() {
        super(TAG);
    }

    public static void loadHistory(Context context, Long id, Filter filter) {
        if (context == null) {
            // With no context the service cannot start, so an empty HistoryEvent is posted
            // directly and subscribers still get an answer.
            EventBus.getDefault().post(new HistoryEvent());
        } else {
            Intent intent = new Intent(context, HistoryService.class);
            intent.setAction(ACTION_LOAD_HISTORY);
            intent.putExtra(EXTRA_DEVICE_ID, id);
            intent.putExtra(EXTRA_FILTER, filter);
            context.startService(intent);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before any intent is handled: createItemSync falls back to defaultDescription and
        // toEventKey prefixes keys with lang.
        defaultDescription = getString(R.string.unknown_event);
        lang = getResources().getConfiguration().locale.getLanguage();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Runs on the IntentService worker thread; lowering its priority keeps the network and
        // formatting work behind the UI.
        Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
        switch (intent.getAction()) {
        case ACTION_LOAD_HISTORY :
            Long id = intent.getLongExtra(EXTRA_DEVICE_ID, NULL);
            Filter filter = intent.getParcelableExtra(EXTRA_FILTER);
            // A missing id arrives as NULL and a missing filter as null; either gets an empty
            // HistoryEvent instead of a request.
            if (id != NULL && filter != null) {
                loadHistory(id, filter);
            } else {
                EventBus.getDefault().post(new HistoryEvent());
            }
            break;
        // Unknown actions are dropped without posting any event.
        default :
            break;
        }
    }

    private void loadHistory(Long id, Filter filter) {
        try {
            Long begin = filter.getTimePeriod().getBegin();
            Long end = filter.getTimePeriod().getEnd();
            GetEventsRequest request = new GetEventsRequest(id, begin, end);
            GetEventsResponse response = SyncStarLineAPI.getInstance().execute(request);
            // A null response, a null event list or an empty one all give an empty HistoryEvent.
            if (response != null && response.getEvents() != null && response.getEvents().size() != 0) {
                // Mixed list of String day headers and HistoryItem rows, in server order. For
                // example, kept events at 10:00 and 12:00 on one day and 09:00 on the next give
                // header, item, item, header, item, provided isSameDay reports the change of day.
                final List<Object> items = new ArrayList<>();
                List<Event> events = response.getEvents();
                // Advances only on kept events, so an event dropped by the filter neither starts
                // nor continues a day group.
                Date prevDate = null;
                for (Event event : events) {
                    Long timestamp = event.getTimestamp();
                    Date currentDate = new Date(timestamp);
                    // common
                    if (event.getGroupId() == COMMON_EVENTS && filter.isCommonEvents()) {
                        HistoryItem item = createItemSync(event);
                        if (DateUtil.isSameDay(currentDate, prevDate)) {
                            items.add(item);
                        } else {
                            String day = dateFormat.format(currentDate);
                            items.add(day);
                            items.add(item);
                        }
                        prevDate = currentDate;
                    // alarm
                    } else if (event.getGroupId() == ALARM_EVENTS && filter.isAlarmEvents()) {
                        HistoryItem item = createItemSync(event);
                        if (DateUtil.isSameDay(currentDate, prevDate)) {
                            items.add(item);
                        } else {
                            String day = dateFormat.format(currentDate);
                            items.add(day);
                            items.add(item);
                        }
                        prevDate = currentDate;
                    // sensor
                    } else if (event.getGroupId() == SENSOR_EVENTS && filter.isSensorEvents()) {
                        HistoryItem item = createItemSync(event);
                        if (DateUtil.isSameDay(currentDate, prevDate)) {
                            items.add(item);
                        } else {
                            String day = dateFormat.format(currentDate);
                            items.add(day);
                            items.add(item);
                        }
                        prevDate = currentDate;
                    // arming
                    } else if (event.getGroupId() == ARMING_EVENTS && filter.isArmingEvents()) {
                        HistoryItem item = createItemSync(event);
                        if (DateUtil.isSameDay(currentDate, prevDate)) {
                            items.add(item);
                        } else {
                            String day = dateFormat.format(currentDate);
                            items.add(day);
                            items.add(item);
                        }
                        prevDate = currentDate;
                    // carSubsystems
                    } else if (event.getGroupId() == CAR_SUBSYSTEMS_EVENTS && filter.isCarSubsystemsEvents()) {
                        HistoryItem item = createItemSync(event);
                        if (DateUtil.isSameDay(currentDate, prevDate)) {
                            items.add(item);
                        } else {
                            String day = dateFormat.format(currentDate);
                            items.add(day);
                            items.add(item);
                        }
                        prevDate = currentDate;
                    }
                }
                EventBus.getDefault().post(new HistoryEvent(items));
            } else {
                EventBus.getDefault().post(new HistoryEvent());
            }
        } catch (SLException e) {
            // Backend errors reach subscribers with the exception attached; any other failure,
            // including one while building items, yields an empty event.
            EventBus.getDefault().post(new HistoryEvent(e));
        } catch (Throwable e) {
            EventBus.getDefault().post(new HistoryEvent());
        }
    }

    /**
     * Event is prepared to display in list
     */
    private HistoryItem createItemSync(Event event) throws SLException {
        // Builds the row from the event's timestamp and group and resolves its description,
        // possibly with a blocking request whose SLException aborts the whole list in loadHistory.
        HistoryItem item = new HistoryItem();
        item.time = timeFormat.format(event.getTimestamp());
        item.groupId = event.getGroupId();
        // The text stays default and type stays 0 when the type id is null or no description comes
        // back.
        item.description = defaultDescription;
        Integer typeId = event.getType();
        String key = toEventKey(typeId);
        // A null type id gives a null key, which this code never stores, so it falls to the else
        // branch, whose null check skips the request.
        if (cache.containsKey(key)) {
            EventDescription eventDescription = cache.get(key);
            if (eventDescription != null) {
                item.description = eventDescription.getDescription();
                item.type = eventDescription.getTypeId();
            }
        } else if (typeId != null) {
            // Cache miss: one blocking request per type id not yet cached for the current
            // language.
            GetEventDescriptionRequest request = new GetEventDescriptionRequest(typeId);
            GetEventDescriptionResponse response = StarLineAPI.sync().execute(request);
            if (response != null) {
                List<EventDescription> eventDescriptions = response.getEventDescriptions();
                // Every non-null description overwrites the item and the cache entry under the
                // same key, so when several come back the last one wins.
                for (EventDescription eventDescription : eventDescriptions) {
                    if (eventDescription != null) {
                        String eventKey = toEventKey(typeId);
                        item.description = eventDescription.getDescription();
                        item.type = eventDescription.getTypeId();
                        cache.put(eventKey, eventDescription);
                    }
                }
            }
        }
        return item;
    }

    private String toEventKey(Integer eventId) {
        // Example: language en with type 17 gives key en17.
        return eventId != null ? lang + eventId : null;
    }

}
