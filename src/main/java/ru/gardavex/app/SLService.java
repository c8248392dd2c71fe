/*
 * Runs a background Android service that keeps one selected device's data current and, on request,
 * builds history lists and track sections, reporting results through the default EventBus.
 * onCreate starts a low-priority thread whose run method logs in, loads the user's device list and
 * fetches the device once. It then fetches the device again after each wait of up to ten seconds,
 * until onDestroy clears the running flag. Clients bound through LocalBinder call loadHistory,
 * loadTracks and reloadTracks, which work on a four-thread pool. Track points are sorted,
 * stationary runs are collapsed into single or parking points, and the list is split at parking
 * points into sections with path lengths in kilometres.
 */
package ru.gardavex.app;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import de.greenrobot.event.EventBus;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import ru.gardavex.app.event.device.DeviceBriefsEvent;
import ru.gardavex.app.event.device.DevicePositionEvent;
import ru.gardavex.app.event.device.DeviceStateEvent;
import ru.gardavex.app.event.device.DeviceUpdatedEvent;
import ru.gardavex.app.event.device.HistoryEvent;
import ru.gardavex.app.event.device.RefreshHistoryEvent;
import ru.gardavex.app.event.device.TracksEvent;
import ru.gardavex.app.event.device.UpdateEndEvent;
import ru.gardavex.app.event.device.UpdateStartEvent;
import ru.gardavex.app.service.HistoryItem;
import ru.gardavex.backend.api.StarLineAPI;
import ru.gardavex.backend.api.SyncStarLineAPI;
import ru.gardavex.backend.api.auth.login.LoginRequest;
import ru.gardavex.backend.api.auth.login.LoginResponse;
import ru.gardavex.backend.api.device.events.GetEventsRequest;
import ru.gardavex.backend.api.device.events.GetEventsResponse;
import ru.gardavex.backend.api.device.events.model.Event;
import ru.gardavex.backend.api.device.get.GetDeviceRequest;
import ru.gardavex.backend.api.device.get.GetDeviceResponse;
import ru.gardavex.backend.api.device.get.model.Device;
import ru.gardavex.backend.api.device.position.GetPositionResponse;
import ru.gardavex.backend.api.device.position.model.Position;
import ru.gardavex.backend.api.device.state.GetStateResponse;
import ru.gardavex.backend.api.device.state.model.DeviceState;
import ru.gardavex.backend.api.device.tracks.GetSlicesRequest;
import ru.gardavex.backend.api.device.tracks.GetSlicesResponse;
import ru.gardavex.backend.api.device.tracks.GetTracksRequest;
import ru.gardavex.backend.api.device.tracks.GetTracksResponse;
import ru.gardavex.backend.api.device.tracks.model.EndSection;
import ru.gardavex.backend.api.device.tracks.model.MiddleSection;
import ru.gardavex.backend.api.device.tracks.model.Node;
import ru.gardavex.backend.api.device.tracks.model.ParkingNode;
import ru.gardavex.backend.api.device.tracks.model.Section;
import ru.gardavex.backend.api.device.tracks.model.Slice;
import ru.gardavex.backend.api.device.tracks.model.StartSection;
import ru.gardavex.backend.api.exception.SLConnectorException;
import ru.gardavex.backend.api.exception.SLException;
import ru.gardavex.backend.api.exception.SLRequestException;
import ru.gardavex.backend.api.exception.SLResponseAuthException;
import ru.gardavex.backend.api.exception.SLResponseCodeException;
import ru.gardavex.backend.api.exception.SLResponseParseException;
import ru.gardavex.backend.api.library.events.GetEventTypeRequest;
import ru.gardavex.backend.api.library.events.GetEventTypeResponse;
import ru.gardavex.backend.api.library.events.model.EventDescription;
import ru.gardavex.backend.api.user.device.GetDevicesRequest;
import ru.gardavex.backend.api.user.device.GetDevicesResponse;
import ru.gardavex.backend.api.user.device.model.DeviceBrief;
import ru.gardavex.backend.api.util.DateUtil;
import ru.gardavex.core.DemoUtil;
import ru.gardavex.core.geo.Distance;
import ru.gardavex.core.geo.DistanceUnit;
import ru.gardavex.core.geo.GeoCoordinate;
import ru.gardavex.core.geo.GeoUtil;
import ru.gardavex.logger.Log;
import ru.gardavex.settings.SettingsManager;
import ru.gardavex.util.AndroidUtil;
import ru.gardavex.util.AppUtil;
import ru.gardavex.util.TrackingUtil;

/**
 * Implements Runnable so the service object itself is the body of its update thread; the same
 * object is the monitor that waitTimeout waits on.
 */
public class SLService extends Service implements Runnable {

    /**
     * Handed to clients that bind in the same process; getService returns this running instance so
     * they can call its public load methods directly.
     */
    public class LocalBinder extends Binder {
        SLService getService() {
            return SLService.this;
        }
    }

    public static final String TAG = SLService.class.getSimpleName();

    /**
     * Upper bound of each pause between device updates in the run loop.
     */
    private static final long TIMEOUT = TimeUnit.SECONDS.toMillis(10);
    /**
     * Minimum intervals for the throttled refresh methods below; each compares the time since its
     * matching last... field with its constant and acts only when strictly more has passed.
     */
    private static final long LOGIN_TIMEOUT = TimeUnit.MINUTES.toMillis(3);
    private static final long POSITION_TIMEOUT = TimeUnit.MINUTES.toMillis(1);
    private static final long DEVICE_BRIEFS_TIMEOUT = TimeUnit.MINUTES.toMillis(1);
    private static final long HISTORY_TIMEOUT = TimeUnit.MINUTES.toMillis(1);

    /**
     * Runs history and track requests off the update thread; up to four can run at once, so the
     * formatters and the cache below are shared between threads.
     */
    private ExecutorService executor = Executors.newFixedThreadPool(4);
    /**
     * Read by the update loop and cleared by onDestroy on another thread; volatile makes the
     * change visible so the loop stops after its current pass.
     */
    private volatile boolean running;
    /**
     * Wall-clock millis of the last run of each throttled refresh. Position and history start at
     * zero, so their first refresh runs immediately; login and device briefs are set in onCreate,
     * so their first refresh waits a full interval.
     */
    private volatile long lastLoginTime;
    private volatile long lastPositionTime;
    private volatile long lastDeviceBriefsTime;
    private volatile long lastHistoryTime;

    private final IBinder binder = new LocalBinder();

    /**
     * SimpleDateFormat is not thread-safe, so each use of these two formatters from pool threads
     * is wrapped in a synchronized block on the formatter itself. dateFormat renders day headers
     * and timeFormat the time of each history item.
     */
    private DateFormat dateFormat = new SimpleDateFormat("dd MMMM, EEEE");
    private DateFormat timeFormat = new SimpleDateFormat("HH:mm");
    /**
     * Maps an event type id to that type's descriptions keyed by description id. createItemSync
     * fills it so a cached type is not fetched again; the synchronized wrapper keeps single calls
     * consistent across pool threads.
     */
    private Map<Integer, Map<Integer, EventDescription>> cache = Collections.synchronizedMap(new HashMap<Integer, Map<Integer, EventDescription>>());

    @Override
    public void onCreate() {
        // Set before the thread starts so run's loop condition is already true when it is first
        // read.
        running = true;
        lastLoginTime = System.currentTimeMillis();
        lastDeviceBriefsTime = System.currentTimeMillis();
        // The thread name gets a number from 0 to 1000, e.g. SLService_437; the service itself is
        // the Runnable.
        final Thread thread = new Thread(this, TAG + "_" + random());
        thread.setPriority(Thread.MIN_PRIORITY);
        thread.start();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        // The loop sees this only after its current wait and update finish. shutdown lets already
        // submitted history and track tasks complete but rejects new ones, so a load method called
        // after destroy throws RejectedExecutionException.
        running = false;
        executor.shutdown();
    }

    @Override
    public void run() {
        // Posted sticky so a subscriber that registers while the first load is still running still
        // receives it; it is removed after UpdateEndEvent so later subscribers do not see a stale
        // start.
        final UpdateStartEvent updateStartEvent = new UpdateStartEvent();
        EventBus.getDefault().postSticky(updateStartEvent);

        // Login runs before the data requests so they go out after a fresh login attempt. Each of
        // the three API steps catches its own SLException, so a failed step does not stop the ones
        // after it.
        login();
        AppUtil.sendAppData(this);
        loadDeviceBriefs();
        updateDevice();

        EventBus.getDefault().post(new UpdateEndEvent());
        EventBus.getDefault().removeStickyEvent(updateStartEvent);

        // Only updateDevice repeats here; each pass waits first, so updates are spaced by up to
        // TIMEOUT plus the request time.
        while (running) {
            waitTimeout();
            updateDevice();
        }
    }

    /**
     * Logs in with stored credentials only when the user chose to save the password, does not use
     * PIN login and a user is stored; otherwise nothing happens. Any API failure is ignored, and
     * on success the returned user id is passed to TrackingUtil.
     */
    private void login() {
        final boolean savePassword = SettingsManager.shouldSavePassword(this);
        if (savePassword) {
            final boolean pinEntry = SettingsManager.shouldLoginByPIN(this);
            if (!pinEntry) {
                final User user = UserStore.getInstance().getUser();
                if (user != null) {
                    final String username = user.getName();
                    final String password = user.getPassword();
                    final String appVersion = AndroidUtil.getVersionName(this);
                    try {
                        final LoginRequest request = new LoginRequest(username, password, appVersion);
                        final LoginResponse response = StarLineAPI.sync().execute(request);
                        final Long userId = response.getUserId();
                        TrackingUtil.setUserId(userId);
                    } catch (SLException ignore) {
                    }
                }
            }
        }
    }

    /**
     * Fetches the stored user's device list, saves it and posts it unconditionally; a missing user
     * id skips the request. Unlike refreshDeviceBriefs it does not compare with the saved list,
     * and errors are dropped without going through processSLException.
     */
    private void loadDeviceBriefs() {
        try {
            final Long userId = UserStore.getInstance().getUserId();
            if (userId != null) {
                final GetDevicesRequest request = new GetDevicesRequest(userId);
                final GetDevicesResponse response = StarLineAPI.sync().execute(request);
                final List<DeviceBrief> deviceBriefs = response.getDeviceBriefs();
                DeviceBriefsStore.getInstance().saveDeviceBriefs(deviceBriefs);
                final DeviceBriefsEvent event = new DeviceBriefsEvent(deviceBriefs);
                EventBus.getDefault().post(event);
            }
        } catch (SLException ignore) {
        }
    }

    /**
     * Reloads the full device whose id DeviceStore holds, saves it and posts DeviceUpdatedEvent,
     * which carries no data; the new device is in DeviceStore. Nothing is posted when no id is
     * stored or the response has no device.
     */
    private void updateDevice() {
        try {
            final Long deviceId = DeviceStore.getInstance().getDeviceId();
            if (deviceId != null) {
                final GetDeviceRequest request = new GetDeviceRequest(deviceId);
                final GetDeviceResponse response = StarLineAPI.sync().execute(request);
                if (response != null && response.getDevice() != null) {
                    DeviceStore.getInstance().saveDevice(response.getDevice());
                    EventBus.getDefault().post(new DeviceUpdatedEvent());
                }
            }
        } catch (SLException ignore) {
            // An auth failure triggers login here; the device is not fetched again until the next
            // loop pass.
            processSLException(ignore);
        }
    }

    /**
     * Only SLResponseAuthException leads to action, a new login attempt; every other kind is
     * ignored. login catches its own errors instead of coming back here, so an auth failure during
     * login cannot recurse.
     */
    private void processSLException(SLException exception) {
        if (exception instanceof SLRequestException) {
        } else if (exception instanceof SLConnectorException) {
        } else if (exception instanceof SLResponseParseException) {
        } else if (exception instanceof SLResponseAuthException) {
            login();
        } else if (exception instanceof SLResponseCodeException) {
        }
    }

    /**
     * Throttled to once per HISTORY_TIMEOUT. It makes no request itself but posts
     * RefreshHistoryEvent, and only when a user and a device with an id are stored.
     */
    private void refreshHistory() {
        final long loginDeltaTime = System.currentTimeMillis() - lastHistoryTime;
        if (loginDeltaTime > HISTORY_TIMEOUT) {
            try {
                final User user = UserStore.getInstance().getUser();
                if (user != null) {
                    user.getId();
                    final Device device = DeviceStore.getInstance().getDevice();
                    if (device == null || device.getInfo() == null || device.getInfo().getDeviceId() == null) {
                        // This early return skips the timestamp update, so the next call checks
                        // again without waiting an interval.
                        return;
                    }
                    final RefreshHistoryEvent event = new RefreshHistoryEvent();
                    EventBus.getDefault().post(event);
                }
            } catch (Throwable ignore) {
            }
            // Set even when no user is stored or the post threw, so the next check waits a full
            // interval.
            lastHistoryTime = System.currentTimeMillis();
        }
    }

    /**
     * Throttled to once per DEVICE_BRIEFS_TIMEOUT. Compares the fetched list with the saved one by
     * equals and saves and posts only when it changed; a null list from the server is ignored. The
     * timestamp is updated after failures too, so errors do not cause faster retries.
     */
    private void refreshDeviceBriefs() {
        final long loginDeltaTime = System.currentTimeMillis() - lastDeviceBriefsTime;
        if (loginDeltaTime > DEVICE_BRIEFS_TIMEOUT) {
            try {
                final User user = UserStore.getInstance().getUser();
                if (user != null) {
                    final Long userId = user.getId();
                    final List<DeviceBrief> curDeviceBriefs = DeviceBriefsStore.getInstance().getDeviceBriefs();
                    final GetDevicesResponse response = StarLineAPI.sync().userAPI().getDevices(userId);
                    final List<DeviceBrief> newDeviceBriefs = response.getDeviceBriefs();
                    if (newDeviceBriefs != null && !newDeviceBriefs.equals(curDeviceBriefs)) {
                        DeviceBriefsStore.getInstance().saveDeviceBriefs(newDeviceBriefs);
                        final DeviceBriefsEvent event = new DeviceBriefsEvent(newDeviceBriefs);
                        EventBus.getDefault().post(event);
                    }
                }
            } catch (SLException ignore) {
                processSLException(ignore);
            }
            lastDeviceBriefsTime = System.currentTimeMillis();
        }
    }

    /**
     * Repeats login at most once per LOGIN_TIMEOUT: with three minutes and the last login at
     * 12:00:00, a call at 12:02:59 does nothing and one at 12:03:01 logs in.
     */
    private void refreshLogin() {
        final long loginDeltaTime = System.currentTimeMillis() - lastLoginTime;
        if (loginDeltaTime > LOGIN_TIMEOUT) {
            login();
            lastLoginTime = System.currentTimeMillis();
        }
    }

    /**
     * Unthrottled: every call asks the server for the current state of the stored device and, when
     * the answer is not null and differs by equals from the saved state, stores it and posts
     * DeviceStateEvent.
     */
    private void refreshState() {
        try {
            final Device device = DeviceStore.getInstance().getDevice();
            if (device != null) {
                final DeviceState curDeviceState = device.getState();
                final GetStateResponse response = StarLineAPI.sync().deviceAPI().getState(device.getInfo().getDeviceId());
                final DeviceState newDeviceState = response.getDeviceState();
                if (newDeviceState != null && !newDeviceState.equals(curDeviceState)) {
                    DeviceStore.getInstance().setDeviceState(newDeviceState);
                    final DeviceStateEvent deviceStateEvent = new DeviceStateEvent(newDeviceState);
                    EventBus.getDefault().post(deviceStateEvent);
                }
            }
        } catch (SLException exception) {
            processSLException(exception);
        }
    }

    /**
     * Throttled to once per POSITION_TIMEOUT and requires a stored device with an id. A new
     * non-null position that differs from the saved one is stored and posted; the timestamp is
     * updated after failures as well.
     */
    private void refreshPosition() {
        final long loginDeltaTime = System.currentTimeMillis() - lastPositionTime;
        if (loginDeltaTime > POSITION_TIMEOUT) {
            try {
                final Device device = DeviceStore.getInstance().getDevice();
                if (device != null && device.getInfo() != null && device.getInfo().getDeviceId() != null) {
                    final Position curPosition = device.getPosition();
                    final GetPositionResponse response = StarLineAPI.sync().deviceAPI().getPosition(device.getInfo().getDeviceId());
                    final Position newPosition = response.getPosition();
                    if (newPosition != null && !newPosition.equals(curPosition)) {
                        DeviceStore.getInstance().setDevicePosition(newPosition);
                        final DevicePositionEvent dpe = new DevicePositionEvent(newPosition);
                        EventBus.getDefault().post(dpe);
                    }
                }
            } catch (SLException exception) {
                processSLException(exception);
            }
            lastPositionTime = System.currentTimeMillis();
        }
    }

    /**
     * Answers with a HistoryEvent on each path that runs. A null argument gets an empty one at
     * once. Otherwise a pool thread posts one of: day headers with items, an empty one when there
     * are no events or an unexpected error occurs, or one carrying the SLException.
     */
    public void loadHistory(final Long deviceId, final Date beginDate, final Date endDate) {
        if (deviceId == null || beginDate == null || endDate == null) {
            EventBus.getDefault().post(new HistoryEvent());
        } else {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        final GetEventsRequest request = new GetEventsRequest(deviceId, beginDate, endDate);
                        final GetEventsResponse response = SyncStarLineAPI.getInstance().execute(request);
                        if (response != null && response.getEvents() != null && response.getEvents().size() != 0) {
                            Date prevDate = null;
                            final List<Object> items = new ArrayList<Object>();
                            final List<Event> events = response.getEvents();
                            // Reverses the response list in place before grouping, so items come
                            // out in the opposite order to the server's list.
                            Collections.reverse(events);
                            for (final Event event : events) {
                                final Date date = event.getDate();
                                // Item creation may call the server for an event type not yet
                                // cached; an SLException there aborts the whole list and is
                                // reported instead.
                                final HistoryItem item = createItemSync(event);
                                // A day header string goes in before an event whenever isSameDay
                                // says it is not on the previous event's day. After an event on
                                // Mon 18:30, Mon 19:00 just adds an item, while Tue 08:15 adds a
                                // Tue header and then the item.
                                final boolean sameDay = DateUtil.isSameDay(date, prevDate);
                                if (sameDay) {
                                    items.add(item);
                                } else {
                                    final String dateText;
                                    synchronized (dateFormat) {
                                        dateText = dateFormat.format(date);
                                    }
                                    items.add(dateText);
                                    items.add(item);
                                }
                                prevDate = date;
                            }
                            final HistoryEvent event = new HistoryEvent(items);
                            EventBus.getDefault().post(event);
                        } else {
                            EventBus.getDefault().post(new HistoryEvent());
                        }
                    } catch (SLException exception) {
                        EventBus.getDefault().post(new HistoryEvent(exception));
                    } catch (Throwable ignore) {
                        EventBus.getDefault().post(new HistoryEvent());
                    }
                }
            });
        }
    }

    /**
     * Formats the event time as HH:mm and looks up its description and critical flag, first in the
     * cache and otherwise from the server; a missing critical value counts as false. A type is
     * cached only when the fetched map holds this event's description, so a type whose lookup
     * misses is fetched again for its next event. When nothing is found, the item keeps
     * HistoryItem's defaults for those fields.
     */
    private HistoryItem createItemSync(Event event) throws SLException {
        final HistoryItem item = new HistoryItem();
        synchronized (timeFormat) {
            item.time = timeFormat.format(event.getDate());
        }
        final Integer eventTypeId = event.getTypeId();
        final Integer eventDescriptionId = event.getDescriptionId();
        if (cache.containsKey(eventTypeId)) {
            final Map<Integer, EventDescription> map = cache.get(eventTypeId);
            final EventDescription eventDescription = map.get(eventDescriptionId);
            if (eventDescription != null) {
                item.description = eventDescription.getValue();
                item.critical = eventDescription.getCritical() != null ? eventDescription.getCritical() : false;
            }
        } else {
            final GetEventTypeRequest request = new GetEventTypeRequest(eventTypeId);
            final GetEventTypeResponse response = StarLineAPI.sync().execute(request);
            if (response != null && response.getEventType() != null) {
                final Map<Integer, EventDescription> map = response.getEventType().getDescriptions();
                final EventDescription eventDescription = map.get(eventDescriptionId);
                if (eventDescription != null) {
                    item.description = eventDescription.getValue();
                    item.critical = eventDescription.getCritical() != null ? eventDescription.getCritical() : false;
                    cache.put(eventTypeId, map);
                }
            }
        }
        return item;
    }

    /**
     * Rebuilds sections without any request from nodes already held by earlier sections: it
     * gathers their nodes in order and runs them through the same sorting and parking split as
     * loadTracks. Null or empty input posts TracksEvent(null).
     */
    public void reloadTracks(final List<Section> sections) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (sections != null && sections.size() > 0) {
                    final List<Node> nodes = new ArrayList<Node>();
                    for (final Section section : sections) {
                        final List<Node> sectionNodes = section.getNodes();
                        if (sectionNodes != null && sectionNodes.size() > 0) {
                            nodes.addAll(sectionNodes);
                        }
                    }
                    prepareAndNotify(nodes);
                } else {
                    prepareAndNotify(null);
                }
            }
        });
    }

    /**
     * Does nothing for a null device id. Otherwise, on a pool thread, it asks the server which
     * slices cover the period, sending the locally stored slice info outside demo mode. It then
     * collects each slice's nodes from the store or the server and posts sections via
     * prepareAndNotify. Any SLException drops the nodes gathered so far and posts
     * TracksEvent(null).
     */
    public void loadTracks(final Long deviceId, final Date begin, final Date end) {
        if (deviceId != null) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    // Pool threads are reused, so this minimum priority stays on the thread for
                    // later tasks too.
                    Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
                    try {
                        List<Slice> slicesInfo = null;
                        if (!DemoUtil.isDemoMode(SLService.this)) {
                            slicesInfo = TrackStore.getInstance().getSlicesInfo(begin, end);
                        }
                        Log.d(TAG, "slicesInfo: " + slicesInfo);
                        final GetSlicesRequest slicesRequest = new GetSlicesRequest(deviceId, begin, end, slicesInfo);
                        final GetSlicesResponse slicesResponse = StarLineAPI.sync().execute(slicesRequest);
                        Log.d(TAG, "slicesResponse: " + slicesResponse);
                        if (slicesResponse != null && slicesResponse.getSlices() != null) {
                            final List<Node> nodes = new ArrayList<Node>();
                            for (final Slice slice : slicesResponse.getSlices()) {
                                // Slices with no id or version are skipped; for the rest, the
                                // version selects the action.
                                if (!noData(slice)) {
                                    final Long sliceId = slice.getId();
                                    final Integer sliceVersion = slice.getVersion();
                                    // Version -2 removes the stored slice and adds no nodes for
                                    // it.
                                    if (sliceVersion.intValue() == -2) {
                                        TrackStore.getInstance().removeSlice(sliceId);
                                    } else if (sliceVersion.intValue() == -1) {
                                        // Version -1 is requested with -1 as both the held and the
                                        // needed version.
                                        final Slice fullSlice = loadSlice(deviceId, sliceId, sliceVersion, sliceVersion);
                                        addSliceNodes(fullSlice, nodes);
                                    } else if (sliceVersion.intValue() != 0 && sliceVersion.intValue() >= 1) {
                                        if (!TrackStore.getInstance().hasSlice(sliceId)) {
                                            final Slice fullSlice = loadSlice(deviceId, sliceId, -1, sliceVersion);
                                            addSliceNodes(fullSlice, nodes);
                                        } else if (!TrackStore.getInstance().hasSlice(sliceId, sliceVersion)) {
                                            final Slice fullSlice = loadSlice(deviceId, sliceId, -1, sliceVersion);
                                            addSliceNodes(fullSlice, nodes);
                                        } else {
                                            final Slice fullSlice = TrackStore.getInstance().getSlice(sliceId);
                                            addSliceNodes(fullSlice, nodes);
                                        }
                                    }
                                }
                            }
                            prepareAndNotify(nodes);
                        } else {
                            EventBus.getDefault().post(new TracksEvent(null));
                        }
                    } catch (SLException exception) {
                        Log.e(exception);
                        EventBus.getDefault().post(new TracksEvent(null));
                    }
                }
            });
        }
    }

    /**
     * Sorts by Node's natural order so the parking split walks the points in that order. Null or
     * empty input posts TracksEvent(null).
     */
    private void prepareAndNotify(final List<Node> nodes) {
        if (nodes != null && nodes.size() > 0) {
            Collections.sort(nodes);
            final List<Section> sections = createSections(nodes);
            EventBus.getDefault().post(new TracksEvent(sections));
        } else {
            EventBus.getDefault().post(new TracksEvent(null));
        }
    }

    /**
     * filterParking rewrites nodes in place, dropping points without coordinates and collapsing
     * stationary runs, so the indexOf calls below search the rewritten list. Each parking node
     * opens a new section: a,b,P1,c,d,P2,e gives start [a,b], middle [P1,c,d] and end [P2,e].
     * Without parkings the whole list becomes one plain Section.
     */
    private List<Section> createSections(final List<Node> nodes) {
        final List<ParkingNode> parkings = filterParking(nodes);
        final List<Section> sections = new ArrayList<Section>();
        if (parkings != null && parkings.size() > 0) {
            final ListIterator<ParkingNode> iterator = parkings.listIterator();
            final ParkingNode parking = iterator.next();
            int index1 = 0;
            // If the first point is itself a parking, index2 is 0 and no start section is made.
            int index2 = nodes.indexOf(parking);
            final Section startSection = createStartSection(nodes, index1, index2);
            if (startSection != null) {
                sections.add(startSection);
            }
            index1 = index2;
            while (iterator.hasNext()) {
                final ParkingNode nextParking = iterator.next();
                index2 = nodes.indexOf(nextParking);
                final Section middleSection = createMiddleSection(nodes, index1, index2);
                if (middleSection != null) {
                    sections.add(middleSection);
                }
                index1 = index2;
            }
            // The end section runs from the last parking to the end of the list.
            index2 = nodes.size();
            final Section lastSection = createEndSection(nodes, index1, index2);
            if (lastSection != null) {
                sections.add(lastSection);
            }
        } else {
            final Section section = new Section("участок", pathLength(nodes), nodes);
            sections.add(section);
        }
        return sections;
    }

    /**
     * Each of the three creators returns null unless index2 was found and lies after index1.
     * Section nodes are a subList view of nodes, so nodes must not be structurally changed after
     * sections are built.
     */
    private Section createEndSection(final List<Node> nodes, final int index1, final int index2) {
        Section section = null;
        if (index2 != -1 && index2 > index1) {
            final List<Node> sectionNodes = nodes.subList(index1, index2);
            section = new EndSection("участок", pathLength(sectionNodes), sectionNodes);
        }
        return section;
    }

    private Section createStartSection(final List<Node> nodes, final int index1, final int index2) {
        Section section = null;
        if (index2 != -1 && index2 > index1) {
            final List<Node> sectionNodes = nodes.subList(index1, index2);
            section = new StartSection("участок", pathLength(sectionNodes), sectionNodes);
        }
        return section;
    }

    private MiddleSection createMiddleSection(final List<Node> nodes, final int index1, final int index2) {
        MiddleSection section = null;
        if (index2 != -1 && index2 > index1) {
            final List<Node> sectionNodes = nodes.subList(index1, index2);
            section = new MiddleSection("участок", pathLength(sectionNodes), sectionNodes);
        }
        return section;
    }

    /**
     * Sums GeoUtil distances between consecutive nodes in kilometres; null, empty or single-node
     * lists give 0. Legs of 1.2 km and 0.8 km give 2.0.
     */
    private double pathLength(final List<Node> nodes) {
        final Distance result = new Distance(0.0, DistanceUnit.KILOMETER);
        if (nodes != null) {
            Node last = null;
            for (final Node node : nodes) {
                if (last != null) {
                    final GeoCoordinate geo1 = new GeoCoordinate(last.getLat(), last.getLng());
                    final GeoCoordinate geo2 = new GeoCoordinate(node.getLat(), node.getLng());
                    final Distance distance = GeoUtil.distance(geo1, geo2, DistanceUnit.KILOMETER);
                    result.add(distance);
                }
                last = node;
            }
        }
        return result.toKilometers();
    }

    /**
     * Adds the slice's nodes only if it has some; a null slice from a load that returned nothing
     * adds nothing.
     */
    private void addSliceNodes(final Slice slice, final List<Node> result) {
        if (slice != null && slice.getNodes() != null && slice.getNodes().size() > 0) {
            result.addAll(slice.getNodes());
        }
    }

    /**
     * Requests one slice, passing the held and needed versions. Outside demo mode every returned
     * slice is saved to TrackStore; the first is returned, or null when none came back.
     */
    private Slice loadSlice(final Long deviceId, final Long sliceId, final Integer haveVersion, final Integer needVersion) throws SLException {
        Slice slice = null;
        final GetTracksRequest.Data data = new GetTracksRequest.Data(sliceId, haveVersion, needVersion);
        final GetTracksRequest tracksRequest = new GetTracksRequest(deviceId, data);
        final GetTracksResponse tracksResponse = StarLineAPI.sync().execute(tracksRequest);
        if (tracksResponse != null && tracksResponse.getSlices() != null && tracksResponse.getSlices().size() != 0) {
            if (!DemoUtil.isDemoMode(this)) {
                for (final Slice sl : tracksResponse.getSlices()) {
                    System.out.println("!.!.! slice {id:" + sl.getId() + ", begin:" + sl.getBeginTime() + ", end:" + sl.getEndTime());
                    TrackStore.getInstance().saveSlice(sl);
                }
            }
            slice = tracksResponse.getSlices().get(0);
        }
        return slice;
    }

    /**
     * A slice brief without id or version is treated as empty; hasData below is its exact
     * negation.
     */
    private boolean noData(final Slice sliceBrief) {
        return sliceBrief == null || sliceBrief.getId() == null || sliceBrief.getVersion() == null;
    }

    private boolean hasData(final Slice sliceBrief) {
        return sliceBrief != null && sliceBrief.getId() != null && sliceBrief.getVersion() != null;
    }

    /**
     * Walks nodes in order, keeping moving points (non-null, non-zero speed) and gathering points
     * with speed null or 0 into a stationary run. When the next moving point arrives, the run
     * becomes one point at its averaged position with its last point's time and speed. That point
     * becomes a ParkingNode when isLongParking holds. Points without coordinates are dropped, and
     * a run after the last moving point is not carried over. Returns null for null or empty input.
     */
    private List<ParkingNode> filterParking(final List<Node> result) {
        List<ParkingNode> parkings = null;
        if (result != null && result.size() != 0) {
            final List<Node> resultBuf = new ArrayList<Node>();
            final List<Node> suspectParkings = new ArrayList<Node>();
            parkings = new ArrayList<ParkingNode>();
            for (final Node node : result) {
                if (node == null || node.getLat() == null || node.getLng() == null) {
                } else if (node.getSpeed() != null && node.getSpeed() != 0) {
                    final Node suspectParking = getLastWithAvgCoord(suspectParkings);
                    if (suspectParking != null) {
                        final Node lastMove = getLast(resultBuf);
                        final boolean longParking = isLongParking(suspectParkings, lastMove, node);
                        if (longParking) {
                            final ParkingNode parking = new ParkingNode(suspectParking);
                            // The parking takes the time of the moving point that ends it, not the
                            // run's last time.
                            parking.setDate(node.getDate());
                            resultBuf.add(parking);
                            parkings.add(parking);
                        } else {
                            resultBuf.add(suspectParking);
                        }
                    }
                    resultBuf.add(node);
                    suspectParkings.clear();
                } else {
                    suspectParkings.add(node);
                }
            }
            // The caller's list is replaced by the filtered one; createSections depends on this.
            result.clear();
            result.addAll(resultBuf);
        }
        return parkings;
    }

    /**
     * Reads the long-parking threshold in minutes from the second element of the settings array. A
     * run is long when any of three gaps exceeds it: across the run itself, from its first point
     * to the moving point after it, or from the point kept before it to the run's last point. With
     * 15 minutes, a run from 10:00 to 10:20 passes on the first check.
     */
    private boolean isLongParking(final List<Node> suspectParkings, final Node beforeParking, final Node afterParking) {
        final int[] parkingTime = SettingsManager.getParkingTime(getApplicationContext());
        final int longParkingTimeInMinutes = parkingTime[1];
        final Node first = getFirst(suspectParkings);
        final Node last = getLast(suspectParkings);
        return hasEnoughTimeGap(first, last, longParkingTimeInMinutes) ||
                hasEnoughTimeGap(first, afterParking, longParkingTimeInMinutes) ||
                hasEnoughTimeGap(beforeParking, last, longParkingTimeInMinutes);
    }

    /**
     * Null nodes give false. Only a gap strictly greater than the limit counts, so exactly 15
     * minutes against a limit of 15 is not enough.
     */
    private boolean hasEnoughTimeGap(final Node node1, final Node node2, final int timeGapInMinutes) {
        if (node1 != null && node2 != null) {
            final long diff = DateUtil.diff(node1.getDate(), node2.getDate(), TimeUnit.MINUTES);
            if (diff > timeGapInMinutes) {
                return true;
            }
        }
        return false;
    }

    private Node getFirst(final List<Node> nodes) {
        return nodes != null && nodes.size() > 0 ? nodes.get(0) : null;
    }

    private Node getLast(final List<Node> nodes) {
        return nodes != null && nodes.size() > 0 ? nodes.get(nodes.size() - 1) : null;
    }

    /**
     * Builds a new node at the run's average position but with the last point's time, speed and
     * speed index; null when no last point or average exists.
     */
    private Node getLastWithAvgCoord(final List<Node> nodes) {
        final Node last = getLast(nodes);
        final Node average = average(nodes);
        return last != null && average != null ? new Node(average.getLat(), average.getLng(), last.getDate(), last.getSpeed(), last.getSpeedIndex()) : null;
    }

    /**
     * A single-element list returns that same node, not a copy. Null entries are skipped and not
     * counted, while null fields add nothing but still count in the divisor. Speed is truncated
     * and speed index rounded: speeds 0, 0 and 1 average to 0, and speed indexes 1 and 2 give 2.
     */
    private Node average(final List<Node> nodes) {
        Node result = null;
        if (nodes != null && nodes.size() != 0) {
            if (nodes.size() == 1) {
                result = nodes.get(0);
            } else {
                int number = nodes.size();
                double averageLat = 0;
                double averageLng = 0;
                long averageDate = 0;
                int averageSpeed = 0;
                int averageSpeedIndex = 0;
                for (final Node node : nodes) {
                    if (node == null) {
                        number--;
                        continue;
                    }
                    if (node.getLat() != null) {
                        averageLat += node.getLat();
                    }
                    if (node.getLng() != null) {
                        averageLng += node.getLng();
                    }
                    if (node.getDate() != null) {
                        averageDate += node.getDate().getTime();
                    }
                    if (node.getSpeed() != null) {
                        averageSpeed += node.getSpeed();
                    }
                    if (node.getSpeedIndex() != null) {
                        averageSpeedIndex += node.getSpeedIndex();
                    }
                }
                // Every entry was null, so null is returned.
                if (number < 1) {
                } else {
                    averageLat = averageLat / number;
                    averageLng = averageLng / number;
                    averageDate = (long) (averageDate / (double) number);
                    averageSpeed = (int) (averageSpeed / (double) number);
                    averageSpeedIndex = (int) Math.round(averageSpeedIndex / (double) number);
                    result = new Node(averageLat, averageLng, new Date(averageDate), averageSpeed, averageSpeedIndex);
                }
            }
        }
        return result;
    }

    /**
     * Value from 0 to 1000, used only in the thread name.
     */
    private long random() {
        return Math.round(Math.random() * 1000);
    }

    /**
     * Synchronized because wait requires the service's monitor. Returns after TIMEOUT or earlier
     * if this object is notified; an interrupt is logged and the loop carries on.
     */
    private synchronized void waitTimeout() {
        try {
            wait(TIMEOUT);
        } catch (InterruptedException exception) {
            Log.e(exception.getMessage());
        }
    }

    private String getThreadName() {
        return Thread.currentThread().getName();
    }
}
