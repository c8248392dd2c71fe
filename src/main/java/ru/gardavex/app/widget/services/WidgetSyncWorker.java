/*
 * Keeps app widgets in step with the session's device and its command state, using WorkManager to
 * run periodic syncs and syncs started by clicks. The static start path picks one of three jobs: a
 * one-time single-click job, a new 15-minute periodic job whose id is saved in shared preferences,
 * or an extra one-time sync. restart tears all of these down first. Each doWork run claims the
 * widget manager's enabled flag and subscribes to the device, standalone, updating and command
 * streams on the main thread. It then sleeps in 3-second ticks while those callbacks fill the
 * device and standalone fields and the persisted Extras flags cmdProcessing and timerActivated,
 * which decide how long it keeps refreshing and whether it asks for a retry.
 */
package ru.gardavex.app.widget.services;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.work.BackoffPolicy;
import androidx.work.Data;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkerParameters;

import com.google.common.util.concurrent.ListenableFuture;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.UUID;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import ru.gardavex.app.cmd.CmdNotificationService;
import ru.gardavex.app.widget.WidgetModel;
import ru.gardavex.core.android.LifecycleApplication;
import ru.gardavex.core.android.LifecycleWorker;
import ru.gardavex.core.rx.Subscriptions;
import ru.gardavex.di.DIContext;
import ru.gardavex.log.SLog;
import ru.gardavex.sdk.cmd.domain.CmdInteractor;
import ru.gardavex.sdk.cmd.domain.model.CmdSnapshot;
import ru.gardavex.sdk.cmd.domain.model.CmdState;
import ru.gardavex.sdk.cmd.domain.model.CmdStateFinished;
import ru.gardavex.sdk.cmd.domain.model.CmdStateIdle;
import ru.gardavex.sdk.cmd.domain.model.CmdStateInProgress;
import ru.gardavex.sdk.device.domain.DeviceInteractor;
import ru.gardavex.sdk.device.domain.Session;
import ru.gardavex.slnet.model.device.Control;
import ru.gardavex.slnet.model.device.Device;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class WidgetSyncWorker extends LifecycleWorker {

    /**
     * Holds every Rx subscription made during a run; onWorkDestroyed releases them all at once.
     */
    private final Subscriptions subscriptions = new Subscriptions();

    @Inject
    Session session;

    @Inject
    WidgetsManager widgetsManager;

    @Inject
    CmdInteractor cmdInteractor;

    @Inject
    DeviceInteractor deviceInteractor;

    /**
     * Mirror of the session's standalone flag, written on the main thread by observeStandalone and
     * read on the worker thread by doWork for every widget update.
     */
    private boolean standalone;
    /**
     * Latest device, set by observeDevice and by the combined command stream; it stays null until
     * the session emits one, and doWork then passes null to widgetsManager.update.
     */
    private Device device;

    private static final String SP_UUID = "uuid";

    public static final String SP_NAME = "WidgetSyncWorker";
    public static final String SP_LAST_CLICK = "lastClick";

    /**
     * 500 ms; a second click counts only when it lands less than this after the stored last-click
     * time.
     */
    public static final long DOUBLE_CLICK_PERIOD = TimeUnit.MILLISECONDS.toMillis(500);

    public static final String ID_ACTION = "action";
    public static final String ID_DOUBLE_CLICK = "doubleClick";
    public static final String ID_SINGLE_CLICK = "singleClick";
    public static final String ID_CONTROL = "control";

    /**
     * Seconds between remote-start timer checks in observeRsStart.
     */
    private static final long RS_TIMER_PERIOD = 1;

    private Subscription rsTimerSubscription;

    public static final String ACTION_START = "ru.gardavex.app.action.START";
    public static final String ACTION_PENDING = "ru.gardavex.app.action.PENDING_START";

    public static final String TAG = SP_NAME;
    /**
     * Milliseconds each tick sleeps, so doWork's refresh loop advances in 3-second steps.
     */
    private static final int UPDATE_DELAY = 3000;

    /**
     * Working copy of the input data; observeDevice replaces it with the double-click flag
     * cleared, while action and control are still read from getInputData.
     */
    private Data data;

    public WidgetSyncWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
        // Injection happens before doWork can run, because doWork uses widgetsManager at once.
        DIContext.getInstance().service().inject(this);
        data = getInputData();
    }

    /**
     * Full reset: cancels every tagged job and the stored periodic job, and clears the widget
     * extras; because the stored id is gone, start with empty data then schedules a new periodic
     * request.
     */
    public static void restart(Context context) {
        SLog.w(TAG, "/restart/");
        WorkManager.getInstance().cancelAllWorkByTag(TAG);
        stopWorkers(context);
        WidgetsManager.Extras.clearExtras(context);
        start(context, Data.EMPTY);
    }

    /**
     * Cancels only the periodic job whose id start saved, then clears the preferences so the next
     * start creates a new one.
     */
    public static void stopWorkers(Context context) {
        UUID uuid = restoreWorkRequestUUID(context);
        if (uuid != null) {
            WorkManager.getInstance().cancelWorkById(uuid);
            clearWorkRequestUUID(context);
        }
    }

    /**
     * Chooses what to enqueue from the click flags and the stored periodic id. For example, a
     * single click enqueues SingleClickWorker and nothing else, and with no stored id a periodic
     * request is created. With a stored id whose job is not running, a one-time sync is added;
     * while that job runs, a one-time sync is added only for a double click.
     */
    public static void start(Context context, Data data) {
        boolean singleClick = data.getBoolean(ID_SINGLE_CLICK, false);
        boolean doubleClick = data.getBoolean(ID_DOUBLE_CLICK, false);
        SLog.w(TAG, "/start/ singleClick: %s, doubleClick: %s", singleClick, doubleClick);

        if (singleClick) {
            WorkManager.getInstance()
                    .enqueue(new OneTimeWorkRequest.Builder(SingleClickWorker.class)
                            .setInputData(data)
                            .addTag(TAG)
                            .build());
            return;
        }

        UUID uuid = restoreWorkRequestUUID(context);

        // No saved id means no periodic job is known, so one is built; REPLACE swaps out any
        // unique work already registered under the tag name.
        if (uuid == null) {
            PeriodicWorkRequest updateFavoriteDataRequest =
                    new PeriodicWorkRequest.Builder(WidgetSyncWorker.class,
                            15,
                            TimeUnit.MINUTES
                    )
                            .setInputData(data)
                            .setBackoffCriteria(BackoffPolicy.LINEAR, 10000, TimeUnit.MILLISECONDS)
                            .addTag(TAG)
                            .build();

            SLog.i(TAG, "[start] new uuid: %s", updateFavoriteDataRequest.getId());
            // Saving the id lets later start and stopWorkers calls find this job instead of
            // creating another.
            saveWorkRequestUUID(context, updateFavoriteDataRequest.getId());

            WorkManager.getInstance()
                    .enqueueUniquePeriodicWork(TAG, ExistingPeriodicWorkPolicy.REPLACE, updateFavoriteDataRequest);

        } else {
            try {
                // Blocks the calling thread until WorkManager answers the status query.
                WorkInfo workInfo = WorkManager.getInstance().getWorkInfoById(uuid).get();
                SLog.i(TAG, "[start] workStatus: %s uuid: %s", workInfo, uuid);
                // A stored job that is not running gets an immediate one-time sync; a null status
                // falls through to the double-click check.
                if (workInfo != null && !workInfo.getState().equals(WorkInfo.State.RUNNING)) {
                    WorkManager.getInstance()
                            .enqueue(new OneTimeWorkRequest.Builder(WidgetSyncWorker.class)
                                    .setInputData(data)
                                    .addTag(TAG)
                                    .build());
                    return;
                }
                // The periodic job is running, so only a double click queues another run beside
                // it.
                if (doubleClick) {
                    WorkManager.getInstance()
                            .enqueue(new OneTimeWorkRequest.Builder(WidgetSyncWorker.class)
                                    .setInputData(data)
                                    .addTag(TAG)
                                    .build());
                }
            } catch (ExecutionException e) {
                // A failed status query is logged and nothing is enqueued.
                e.printStackTrace();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The UUID is stored in its Gson JSON form under SP_UUID.
     */
    private static void saveWorkRequestUUID(Context context, UUID uuid) {
        SharedPreferences.Editor editor = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit();
        editor.putString(SP_UUID, new Gson().toJson(uuid));
        editor.apply();
    }

    /**
     * Clears every key in the SP_NAME preferences, not only the saved id.
     */
    private static void clearWorkRequestUUID(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit();
        editor.clear();
        editor.apply();
    }

    private static UUID restoreWorkRequestUUID(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        String json = prefs.getString(SP_UUID, null);
        // With nothing stored, json is null and Gson returns null, which start reads as no
        // periodic job.
        return new Gson().fromJson(json, (new TypeToken<UUID>() {}).getType());
    }

    @Override
    public void onWorkStarted() {
        super.onWorkStarted();
        SLog.v(TAG, "[onWorkStarted] no args");
    }

    /**
     * Returns a control type only for a pending-start action that carries a control name; every
     * other action yields null, which is then passed to performCmd.
     */
    private static Control.Type getControlType(@NonNull String action, @NonNull String control) {
        return (action != null && action.equals(ACTION_PENDING)) && (control != null) ? Control.Type.find(control) : null;
    }

    /**
     * Starts a 1-second main-thread poll that copies the remote-start countdown into the
     * timerActivated extra, at most one poll at a time and only once a device is known.
     */
    private void observeRsStart() {
        SLog.i(TAG, "[observeRsStart] rsTimerSubscription: %s device != null: %s", rsTimerSubscription, device != null);

        // A poll that is still subscribed is kept, so repeated calls from the device and command
        // callbacks don't stack timers.
        if ((rsTimerSubscription == null || rsTimerSubscription.isUnsubscribed()) && device!= null) {
            rsTimerSubscription = rx.Observable.interval(0, RS_TIMER_PERIOD, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                    .subscribe(start -> {
                        // While a remaining time is reported, the flag is true only for a positive
                        // value; for example, remained 42 gives true and 0 gives false.
                        if (device != null && device.getRStart() != null && device.getRStart().getRemained() != null) {
                            SLog.w(TAG, "[observeRsStart] remained: %s ", device.getRStart().getRemained());
                            WidgetsManager.Extras.restore(getApplicationContext())
                                    .setTimerActivated((device.getRStart().getRemained() > 0))
                                    .save(getApplicationContext());
                        } else {
                            // With no countdown, the poll stops itself and falls back to the car
                            // state's remote-start flag, which is false when any part of it is
                            // missing.
                            rsTimerSubscription.unsubscribe();

                            boolean timerActivated = (device != null && device.getCarState() != null && device.getCarState().getRStart() != null) ? device.getCarState().getRStart() : false;
                            SLog.w(TAG, "[observeRsStart] timerActivated stop = " + timerActivated);
                            WidgetsManager.Extras.restore(getApplicationContext())
                                    .setTimerActivated(timerActivated)
                                    .save(getApplicationContext());
                        }

                    });

            subscriptions.add(rsTimerSubscription);
        }
    }

    /**
     * Takes the first non-null device from the session and then completes, so the setup in the
     * predicate runs once per run and the doOnNext field update happens only until then.
     */
    private void observeDevice() {
        subscriptions.add(
                session.observeDevice()
                        .observeOn(AndroidSchedulers.mainThread())
                        .filter(device -> device != null)
                        .doOnNext(device -> this.device = device)
                        .first(device -> {

                            // Read from persisted extras, so a command marked as processing by
                            // another run also blocks the double-click path.
                            boolean cmdProcessing = WidgetsManager.Extras.restore(getApplicationContext()).cmdProcessing;

                            SLog.v(TAG, "[observeDevice] first updating: %s, standalone: %s, device: %s doubleClick: %s",
                                    cmdProcessing,
                                    standalone,
                                    getName(this.device),
                                    data.getBoolean(ID_DOUBLE_CLICK, false));

                            // device tick
                            observeStopUpdate();

                            //command
                            observeCmd();

                            // second click
                            if (!cmdProcessing
                                    && data.getBoolean(ID_DOUBLE_CLICK, false)) {

                                // Clears the flag in the working copy so logs and later checks see
                                // the double click as handled.
                                data = new Data.Builder()
                                        .putAll(data)
                                        .putBoolean(ID_DOUBLE_CLICK, false)
                                        .build();

                                    String control = getInputData().getString(ID_CONTROL);


                                    // Time since the last click stored for this control; for
                                    // example, 320 ms is under 500 and fires the command, while
                                    // 800 ms or exactly 0 does nothing.
                                    long lastClickDiff = System.currentTimeMillis() - WidgetsManagerImpl.restoreLastClickTimestamp(getApplicationContext(), control);

                                        if (lastClickDiff != 0 && lastClickDiff < DOUBLE_CLICK_PERIOD) {
                                            String action = getInputData().getString(ID_ACTION);
                                            // getControlType gives null unless the action is the
                                            // pending-start one.
                                            cmdInteractor.performCmd(this.device, getControlType(action, control));
                                            // The notification shows the command's progress and result while no screen is open.
                                            CmdNotificationService.start(getApplicationContext());

                                            // Set at once so doWork's loop keeps refreshing until
                                            // the command stream reports an idle or finished
                                            // state.
                                            WidgetsManager.Extras.restore(getApplicationContext())
                                                    .setCmdProcessing(true)
                                                    .save(getApplicationContext());
                                        }
                            }
                            // Always true, so first accepts the first non-null device.
                            return true;
                        })
                        .subscribe(
                                it_device -> {
                                    SLog.v(TAG, "[observeDevice] updating: %s, standalone: %s, device: %s doubleClick: %s",
                                            WidgetsManager.Extras.restore(getApplicationContext()).cmdProcessing,
                                            standalone,
                                            getName(this.device),
                                            data.getBoolean(ID_DOUBLE_CLICK, false)
                                    );
                                    // subscribe rs timer
                                    observeRsStart();
                                    // Records the current time as the device update moment in
                                    // WidgetModel.
                                    updateTime();
                                },
                                e -> SLog.e(TAG, "[observeDevice] failed: %s", e)));
    }

    private void updateTime() {
        long currentTimeMillis = System.currentTimeMillis();
        WidgetModel.setDeviceUpdateWarning(getApplicationContext(), currentTimeMillis);
    }

    /**
     * Copies the session's standalone flag into the field used by every widget update; unlike
     * observeDevice, it stays subscribed until release.
     */
    private void observeStandalone() {
        // standalone
        subscriptions.add(
                session.observeStandalone()
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnNext(s -> standalone = s)
                        .subscribe(s -> SLog.v(TAG, "[observeStandalone] standalone: %s, device: %s",
                                standalone,
                                getName(device)
                        ), e -> SLog.e(TAG, "[observeStandalone] failed: %s", e)));
    }

    /**
     * For each updating emission, once a device is known, redraws the widgets with that flag and
     * refreshes timerActivated from the car state.
     */
    private void observeStopUpdate() {
        subscriptions.add(
                session.observeUpdating()
                        .observeOn(AndroidSchedulers.mainThread())
                        .filter(updating -> device != null)
                        .subscribe(updating -> {
                                    SLog.v(TAG, "[observeStopUpdate] updating: %s, standalone: %s, device: %s", updating, standalone, getName(device));
                                    widgetsManager.update(device, standalone, updating);

                                    boolean timerActivated = (device != null && device.getCarState() != null && device.getCarState().getRStart() != null) ? device.getCarState().getRStart() : false;
                                    WidgetsManager.Extras.restore(getApplicationContext())
                                            .setTimerActivated(timerActivated)
                                            .save(getApplicationContext());
                                }, e -> SLog.e(TAG, "[observeStopUpdate] failed: %s", e)));
    }

    /**
     * Two subscriptions feed the cmdProcessing flag: the first pairs each device with the latest
     * snapshot, and the second follows snapshots alone and re-arms the remote-start poll when a
     * command finishes.
     */
    private void observeCmd() {
        // command
        subscriptions.add(Observable
                .combineLatest(deviceInteractor.observeDevice(), cmdInteractor.observeCmd(), Pair::new)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(cmdSnapshotPair -> {
                    // Replaces the shared device with the interactor's value even when it is null;
                    // after that, the second subscription's filter drops snapshots.
                    device = cmdSnapshotPair.first;

                    if (device == null || device.getId() == null) {
                        SLog.w(TAG, "[observeCmd] skip; no device or deviceId: %s", getName(device));
                        return;
                    }

                    CmdSnapshot snapshot = cmdSnapshotPair.second;
                    // Empty snapshots are skipped, so the flag keeps its last value.
                    if (snapshot == null || snapshot.isEmpty()) {
                        SLog.w(TAG, "[observeCmd] skip; snapshot is empty or null: %s", snapshot);
                        return;
                    }

                    CmdState state = snapshot.getState(device.getId());
                    SLog.d(TAG, "[observeCmd] %s", state);

                    // Idle and finished clear the flag and in-progress sets it; any other state
                    // leaves it unchanged.
                    if (state instanceof CmdStateIdle) {
                        WidgetsManager.Extras.restore(getApplicationContext())
                                .setCmdProcessing(false)
                                .save(getApplicationContext());
                    } else if (state instanceof CmdStateInProgress) {
                        WidgetsManager.Extras.restore(getApplicationContext())
                                .setCmdProcessing(true)
                                .save(getApplicationContext());
                    } else if (state instanceof CmdStateFinished) {
                        WidgetsManager.Extras.restore(getApplicationContext())
                                .setCmdProcessing(false)
                                .save(getApplicationContext());
                    }

                    widgetsManager.setState(device, standalone, state);

                    boolean timerActivated = (device != null && device.getCarState() != null && device.getCarState().getRStart() != null) ? device.getCarState().getRStart() : false;
                    WidgetsManager.Extras.restore(getApplicationContext())
                            .setTimerActivated(timerActivated)
                            .save(getApplicationContext());
                })
        );

        // Relies on the device field set elsewhere; snapshots that arrive before a device is known
        // are dropped.
        subscriptions.add(
                cmdInteractor.observeCmd()
                        .observeOn(AndroidSchedulers.mainThread())
                        .filter(snapshot -> device != null && device.getId() != null)
                        .map(snapshot -> snapshot.getState(device.getId()))
                        .doOnNext(state -> {
                            SLog.w(TAG, "[observeCmd] onNext: %s", state);

                            if (state instanceof CmdStateIdle) {
                                WidgetsManager.Extras.restore(getApplicationContext())
                                        .setCmdProcessing(false)
                                        .save(getApplicationContext());
                            }

                            if (state instanceof CmdStateInProgress) {
                                WidgetsManager.Extras.restore(getApplicationContext())
                                        .setCmdProcessing(true)
                                        .save(getApplicationContext());
                            }
                            widgetsManager.setState(device, standalone, state);
                        })
                        .filter(state -> state instanceof CmdStateFinished)
                        .subscribe(state -> {
                                    SLog.w(TAG, "[observeCmd] %s", state);
                                    // A finished command ends the processing flag, which lets
                                    // doWork's loop exit after its current tick, and re-arms the
                                    // remote-start poll, which may have stopped itself.
                                    WidgetsManager.Extras.restore(getApplicationContext())
                                            .setCmdProcessing(false)
                                            .save(getApplicationContext());

                                    // subscribe rs timer
                                    observeRsStart();
                                },
                                e -> {
                                    SLog.e(TAG, "[observeCmd] failed: %s", e);
                                }
                        )
        );
    }

    /**
     * Runs on WorkManager's background thread and blocks it with sleeps while main-thread
     * callbacks update the shared fields and extras. It fails when there are no widgets or another
     * run holds the enabled flag, asks for a retry while the remote-start timer is active, and
     * succeeds otherwise.
     */
    @Override
    public Result doWork() {
        onWorkStarted();

        String action = getInputData().getString(ID_ACTION);
        SLog.v(TAG, "[doWork] action: %s", action);
        // There are no widgets to draw, so the run releases everything and fails.
        if (!widgetsManager.exists()) {
            destroy();
            return Result.failure();
        }
        // Enabled means another run is active; destroy clears the flag, so it is restored for that
        // run.
        if (widgetsManager.isEnabled()) {
            destroy();
            // The flag belongs to the run that is still active, so it is set again.
            widgetsManager.setEnabled(true);
            return Result.failure();
        }
        // Claims the flag, so later runs back off until onWorkDestroyed clears it.
        widgetsManager.setEnabled(true);


        init();

        // Start and pending-start actions begin with the processing flag cleared, so a true value
        // left by an earlier run can't keep the loop going.
        if (ACTION_START.equals(action)
                || ACTION_PENDING.equals(action)) {
            WidgetsManager.Extras.restore(getApplicationContext())
                    .setCmdProcessing(false)
                    .save(getApplicationContext());

        }

        //  wait update
        tick();

        boolean timerActivated;

        boolean cmdProcessing = WidgetsManager.Extras.restore(getApplicationContext()).cmdProcessing;

        // First redraw, after the 3-second wait; device may still be null if the session has not
        // emitted.
        widgetsManager.update(device, standalone, cmdProcessing);


        boolean rescheduleNeeded;

        // keep refreshing while a command is in progress and this work is still active
        do {
            // The flags are re-read from storage on each pass because the main-thread callbacks
            // write them there.
            WidgetsManager.Extras extras = WidgetsManager.Extras.restore(getApplicationContext());
            cmdProcessing = extras.cmdProcessing;
            timerActivated = extras.timerActivated;

            SLog.v(TAG, "[doWork] cmdProcessing: %s timerActivated: %s stoppd: %s", cmdProcessing, timerActivated, isStopped());

            widgetsManager.update(device, standalone, cmdProcessing);

            tick();

            // Each pass sleeps 3 s. The loop repeats only while a command is processing and this
            // work has not been stopped.
            ListenableFuture<WorkInfo> workInfoById = WorkManager.getInstance().getWorkInfoById(getId());
            // A stop is seen only here, after a full 3-second tick, so a stopped run may take up
            // to one more tick to leave.
            final boolean active = !(workInfoById.isCancelled() || isStopped());

            rescheduleNeeded = active;
        } while (cmdProcessing && rescheduleNeeded);

        tick();

        // Final redraw with processing forced off, after one more tick.
        widgetsManager.update(device, standalone, false);


        // Read before destroy, so the retry depends on the last timer state the callbacks saved.
        WidgetsManager.Extras extras = WidgetsManager.Extras.restore(getApplicationContext());
        // clean up
        destroy();

        // For the periodic request built in start, a retry follows the linear 10-second backoff,
        // e.g. 10 s, 20 s, then 30 s on successive attempts.
        if (extras.timerActivated) {
            SLog.i(TAG, "[doWork] retry");
            return Result.retry();
        }

        SLog.i(TAG, "[doWork] end");
        return Result.success();
    }


    /**
     * Resets the subscription set before the device and standalone observers add to it; the
     * updating and command observers are added later from observeDevice's first callback.
     */
    private void init() {
        subscriptions.init();
        observeDevice();
        observeStandalone();
    }

    /**
     * An interruption is logged and the tick simply ends early.
     */
    private void tick() {
        try {
            Thread.sleep(UPDATE_DELAY);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    private String getName(Device device) {
        return (device == null) ? null : device.getAlias();
    }

    private void destroy() {
        SLog.v(TAG, "[destroy] no args");
        onWorkDestroyed();
    }

    /**
     * Called through destroy on every exit from doWork. It redraws without processing state, frees
     * the enabled flag for the next run, drops all subscriptions and cancels the future of a
     * work-info query for this id.
     */
    @Override
    public void onWorkDestroyed() {
        super.onWorkDestroyed();
        SLog.v(TAG, "[onDestroy] no args");

        if (device != null) {
            widgetsManager.update(device, standalone, false);
        }
        widgetsManager.setEnabled(false);

        subscriptions.release();

        WorkManager.getInstance().getWorkInfoById(getId()).cancel(true);
    }

    // region Impl
    @Override
    public LifecycleApplication getApplication() {
        // Assumes the application context is a LifecycleApplication; otherwise the cast throws
        // ClassCastException.
        return (LifecycleApplication) getApplicationContext();
    }

    // endregion
}
