/*
 * Base presenter for screens that send device commands and show their progress. observeCmdState
 * subscribes to three streams: the latest device paired with the latest command snapshot, the
 * command stream alone, and logout events. Each stream moves to the UI scheduler before touching
 * the view and is handed to add. Nothing here calls observeCmdState, so a subclass must call it
 * after both interactors are injected.
 */
package ru.gardavex.wear2.sdk;

import android.util.Pair;

import javax.inject.Inject;

import ru.gardavex.core.mvp.BaseMvpPresenter;
import ru.gardavex.core.rx.RxBus;
import ru.gardavex.log.SLog;
import ru.gardavex.sdk.cmd.domain.CmdInteractor;
import ru.gardavex.sdk.cmd.domain.model.CmdSnapshot;
import ru.gardavex.sdk.cmd.domain.model.CmdState;
import ru.gardavex.sdk.cmd.domain.model.CmdStateCancelled;
import ru.gardavex.sdk.cmd.domain.model.CmdStateCompleted;
import ru.gardavex.sdk.cmd.domain.model.CmdStateFailed;
import ru.gardavex.sdk.cmd.domain.model.CmdStateIdle;
import ru.gardavex.sdk.cmd.domain.model.CmdStateInProgress;
import ru.gardavex.sdk.device.domain.DeviceInteractor;
import ru.gardavex.slnet.model.device.Control;
import ru.gardavex.slnet.model.device.Device;
import ru.gardavex.wear2.app.event.LogoutEvent;

import rx.Observable;
import rx.Scheduler;

public abstract class CmdPresenter<T extends CmdView> extends BaseMvpPresenter<T> {
    private static final String TAG = "CmdPresenter";

    @Inject
    CmdInteractor cmdInteractor;
    @Inject
    DeviceInteractor deviceInteractor;

    /**
     * Scheduler on which every view callback below runs; the subclass passes it in.
     */
    protected final Scheduler uiScheduler;

    protected CmdPresenter(Scheduler uiScheduler) {
        this.uiScheduler = uiScheduler;
    }

    protected void observeCmdState() {
        // combineLatest emits nothing until both the device stream and the command stream have
        // emitted once. After that it re-emits on each new value from either, paired with the
        // other's latest value.
        add(Observable.combineLatest(deviceInteractor.observeDevice(),
                cmdInteractor.observeCmd(), Pair::new)
                .observeOn(uiScheduler)
                .subscribe(pair -> {
                    Device dev = pair.first;
                    // Without a device id the per-device state lookup cannot run, so the pair is
                    // dropped with a warning.
                    if (dev == null || dev.getId() == null) {
                        SLog.w(TAG, "[observeCmd] skip; no device or deviceId: %s", dev);
                        return;
                    }

                    CmdSnapshot snapshot = pair.second;
                    if (snapshot == null || snapshot.isEmpty()) {
                        SLog.w(TAG, "[observeCmd] skip; snapshot is empty or null: %s", snapshot);
                        return;
                    }

                    CmdState state = snapshot.getState(dev.getId());
                    SLog.d(TAG, "[observeCmd] %s", state);

                    // In progress shows the running control; completed hides progress as success;
                    // failed hides it as failure and then shows the error; cancelled hides it
                    // without an error; idle and any other type change nothing.
                    if (state instanceof CmdStateIdle) {
                        //do nothing
                    } else if (state instanceof CmdStateInProgress) {
                        Control.Type control = ((CmdStateInProgress) state).getCmd().getControl();
                        getView().showCmdProgress(control);
                    } else if (state instanceof CmdStateCompleted) {
                        getView().hideCmdProgress(true);
                    } else if (state instanceof CmdStateFailed) {
                        getView().hideCmdProgress(false);
                        getView().showCmdError(((CmdStateFailed) state));
                    } else if (state instanceof CmdStateCancelled) {
                        getView().hideCmdProgress(false);
                    }
                }, error -> SLog.e(TAG, "[observeCmd] failed: %s", error))
        );

        // Reacts to each command emission directly, with no device pairing, and logs each one at
        // info level. It uses the same state-to-view mapping, except that idle is not matched.
        add(
                cmdInteractor.observeCmd()
                        .observeOn(uiScheduler)
                        .subscribe(cmdLastState -> {
                                    SLog.i(TAG, "[observeCmd] %s", cmdLastState);
                                    if (cmdLastState instanceof CmdStateInProgress) {
                                        Control.Type control = ((CmdStateInProgress) cmdLastState).getCmd().getControl();
                                        getView().showCmdProgress(control);
                                    } else if (cmdLastState instanceof CmdStateCompleted) {
                                        getView().hideCmdProgress(true);
                                    } else if (cmdLastState instanceof CmdStateFailed) {
                                        getView().hideCmdProgress(false);
                                        getView().showCmdError(((CmdStateFailed) cmdLastState));
                                    } else if (cmdLastState instanceof CmdStateCancelled) {
                                        getView().hideCmdProgress(false);
                                    }
                                },
                                error -> SLog.e(TAG, "[observeCmd] failed: %s", error)
                        )
        );

        // On a logout event the presenter tears itself down through the base class's destroy.
        add(RxBus.getDefault().observe(LogoutEvent.class)
                .observeOn(uiScheduler)
                .subscribe(logOut -> {
                    SLog.d(TAG, "Logout destroy");
                    destroy();
                }));
    }

    public void performCmd(Device device, Control.Type cmd) {
        // Nothing is returned here; the command's progress reaches the view through the streams
        // set up in observeCmdState.
        cmdInteractor.performCmd(device, cmd);
    }
}
