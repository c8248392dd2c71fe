/*
 * Runs commands asynchronously while allowing at most one running command per device. performCmd
 * queues a command in a task on the scheduler and calls processNext, which starts the first queued
 * command whose device has no in-progress state. execute chains the executor from the provider, a
 * timeout and result handlers, and each outcome goes through mergeState into the shared
 * CmdEngineState. Every applied change is pushed as a fresh snapshot through the BehaviorSubject
 * that observeCmd exposes. Ending a command's subscription calls processNext again, so the queue
 * advances as commands finish, and cancel drops the queue and all stored states.
 */
package ru.gardavex.sdk.cmd.domain.engine;

import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.TimeUnit;

import ru.gardavex.core.RxAsync;
import ru.gardavex.core.exception.TimeoutException;
import ru.gardavex.core.rx.Subscriptions;
import ru.gardavex.log.SLog;
import ru.gardavex.sdk.cmd.domain.executor.CmdExecutorProvider;
import ru.gardavex.sdk.cmd.domain.model.CmdSnapshot;
import ru.gardavex.sdk.cmd.domain.model.CmdState;
import ru.gardavex.sdk.cmd.domain.model.CmdStateCompleted;
import ru.gardavex.sdk.cmd.domain.model.CmdStateFailed;
import ru.gardavex.sdk.cmd.domain.model.CmdStateFinished;
import ru.gardavex.sdk.cmd.domain.model.CmdStateInProgress;
import ru.gardavex.sdk.cmd.domain.model.Command;

import rx.Observable;
import rx.Scheduler;
import rx.subjects.BehaviorSubject;

/**
 * Выполнение и учет состояния команд.
 * <p/>
 * <li> Гарантирует одновременное исполнение только одной команды для каждого устройства
 * <li> Перемалывает список поставленных в очередь команд
 */
public class CmdEngineImpl implements CmdEngine {

    /**
     * 5 * 60 = 300 seconds; a command with no result after that long fails with a
     * TimeoutException.
     */
    private static final int TIMEOUT_SEC = 5 * 60;

    private final CmdExecutorProvider cmdExecutorProvider;
    private final Scheduler scheduler;
    private final Queue<Command> cmdQueue = new LinkedList<>();
    private final CmdEngineState state = new CmdEngineState();
    /**
     * Relies on state being initialized above it, because field initializers run in source order;
     * it starts with an empty snapshot and replays the latest snapshot to each new subscriber.
     */
    private BehaviorSubject<CmdSnapshot> stateObservable = BehaviorSubject.create(state.snapshot());
    private final Subscriptions subscriptions = new Subscriptions();

    /**
     * Конструктор
     *
     * @param cmdExecutorProvider Поставщик executor'а
     * @param scheduler Scheduler
     */
    public CmdEngineImpl(CmdExecutorProvider cmdExecutorProvider, Scheduler scheduler) {

        this.cmdExecutorProvider = cmdExecutorProvider;
        this.scheduler = scheduler;

        subscriptions.init();
    }

    @Override
    public Observable<CmdSnapshot> observeCmd() {

        return stateObservable.subscribeOn(scheduler);
    }

    @Override
    public void performCmd(final Command cmd) {

        // Queue and state work is wrapped in a task on the scheduler, the same scheduler the
        // execution pipeline observes on.
        RxAsync.with(scheduler).run(() -> {

            SLog.d(TAG, "[performCmd] command: %s", cmd);

            cmdQueue.offer(cmd);
            processNext();
        });
    }

    @Override
    public void cancel() {

        RxAsync.with(scheduler).run(() -> {

            SLog.d(TAG, "[cancel] no args");

            // Reinitializes the subscription holder before the queue and states are cleared;
            // clearState then emits one empty snapshot.
            subscriptions.init();
            cmdQueue.clear();
            clearState();
        });
    }

    private void processNext() {

        SLog.d(TAG, "[processNext] no args");

        Command nextCmd = null;
        // Scans in FIFO order and skips commands for busy devices, e.g. queue [A dev 1, B dev 1, C
        // dev 2] with device 1 in progress picks C and leaves A and B queued.
        for (Command cmd : cmdQueue) {

            if (state.isInProgress(cmd.getDeviceId())) {
                continue;
            }

            nextCmd = cmd;
            break;
        }

        // Empty queue or every queued device busy: nothing starts now, and a later finish or
        // performCmd retries the scan.
        if (nextCmd == null) {

            SLog.w(TAG, "[processNext] skip; no cmd for processing");
            return;
        }

        cmdQueue.remove(nextCmd);

        final Command cmd = nextCmd;

        SLog.i(TAG, "[processNext] nextCmd: %s", cmd);

        // Marking the device in progress before execution makes later processNext calls skip that
        // device's other commands.
        mergeState(new CmdStateInProgress(cmd));

        execute(cmd.getDeviceId().intValue(), cmd);
    }

    private void execute(int deviceId, final Command cmd) {

        // The pipeline is stored under the device id; the timeout turns silence into an error,
        // doOnUnsubscribe re-runs the scan once this subscription ends, and the result or error
        // becomes a Completed or Failed state.
        subscriptions.add(deviceId, cmdExecutorProvider.obtain(cmd)

                .flatMap(cmdExecutor -> cmdExecutor.execute(cmd))

                .timeout(TIMEOUT_SEC, TimeUnit.SECONDS, Observable.error(timeout()), scheduler)

                .doOnUnsubscribe(this::processNext)

                .subscribeOn(scheduler)
                .observeOn(scheduler)

                .doOnError(e -> SLog.e(TAG, "[execute] failed: %s", e))
                .doOnNext(s -> SLog.d(TAG, "[execute] completed: %s", s))

                .subscribe(s -> mergeState(new CmdStateCompleted(cmd, s)),
                        e -> mergeState(new CmdStateFailed(cmd, e))));
    }

    private TimeoutException timeout() {

        return new TimeoutException(TAG, TIMEOUT_SEC, TimeUnit.SECONDS);
    }

    private void clearState() {

        state.clear();
        CmdSnapshot snapshot = state.snapshot();
        SLog.d(TAG, "[clearState] state: %s", snapshot);
        stateObservable.onNext(snapshot);
    }

    private void mergeState(CmdState cmdState) {

        // apply returns false for a duplicate or rejected state, so nothing is emitted, e.g.
        // merging an equal InProgress twice notifies subscribers once.
        boolean applied = state.apply(cmdState);
        if (!applied) {
            return;
        }

        final CmdSnapshot snapshot = state.snapshot();

        SLog.d(TAG, "[mergeState] snapshot: %s", snapshot);

        stateObservable.onNext(snapshot);

        // A finished state is emitted first and then removed, so subscribers see two snapshots:
        // one holding the Completed or Failed result, then one without that device.
        clearFinished(cmdState);
    }

    private void clearFinished(CmdState cmdState) {

        if (!(cmdState instanceof CmdStateFinished)) {
            return;
        }

        CmdStateFinished stateFinished = (CmdStateFinished) cmdState;
        final Command cmd = stateFinished.getCmd();
        state.clear(cmd.getDeviceId());
        CmdSnapshot snapshot = state.snapshot();
        SLog.d(TAG, "[clearFinished] snapshot: %s", snapshot);
        stateObservable.onNext(snapshot);
    }
}
