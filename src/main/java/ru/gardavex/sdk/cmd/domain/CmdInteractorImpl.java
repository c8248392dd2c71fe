/*
 * Runs control commands through the command engine and gives sound and vibration feedback for the
 * current device's result. The constructor subscribes at once to two streams, both on the injected
 * scheduler: the device stream keeps deviceId current, and the engine's snapshot stream feeds
 * processState. performCmd builds a Command off the caller's thread and hands it to the engine.
 * observeCmd exposes the engine's snapshots unchanged.
 */
package ru.gardavex.sdk.cmd.domain;

import ru.gardavex.core.rx.RxAsync;
import ru.gardavex.log.SLog;
import ru.gardavex.sdk.cmd.domain.engine.CmdEngine;
import ru.gardavex.sdk.cmd.domain.model.Cmd;
import ru.gardavex.sdk.cmd.domain.model.CmdSnapshot;
import ru.gardavex.sdk.cmd.domain.model.CmdState;
import ru.gardavex.sdk.cmd.domain.model.CmdStateCompleted;
import ru.gardavex.sdk.cmd.domain.model.CmdStateFailed;
import ru.gardavex.sdk.cmd.domain.model.Command;
import ru.gardavex.sdk.device.domain.DeviceInteractor;
import ru.gardavex.slnet.model.device.Control;
import ru.gardavex.slnet.model.device.Device;

import rx.Observable;
import rx.Scheduler;

public class CmdInteractorImpl implements CmdInteractor {
    private final DeviceInteractor deviceInteractor;
    private final CmdEngine cmdEngine;
    private final CmdPlayer cmdPlayer;
    private final CmdVibrator cmdVibrator;
    private final Scheduler scheduler;
    /**
     * Id of the current device, or null when there is none; it is written and read only in
     * scheduler callbacks.
     */
    private Long deviceId;

    public CmdInteractorImpl(DeviceInteractor deviceInteractor, CmdEngine cmdEngine, CmdPlayer cmdPlayer,
            CmdVibrator cmdVibrator, Scheduler scheduler) {
        this.deviceInteractor = deviceInteractor;
        this.cmdEngine = cmdEngine;
        this.cmdPlayer = cmdPlayer;
        this.cmdVibrator = cmdVibrator;
        this.scheduler = scheduler;
        observeDevice();
        observeCommand();
    }

    private void observeDevice() {
        deviceInteractor.observeDevice()
                .observeOn(scheduler)
                .subscribe(device -> {
                    this.deviceId = device != null ? device.getId() : null;
                }, t -> {
                    SLog.e(TAG, t, "[observeDevice] failed: %s", t);
                });
    }

    private void observeCommand() {
        cmdEngine.observeCmd()
                .observeOn(scheduler)
                .doOnNext(this::processState)
                .subscribe(s -> {
                    SLog.d(TAG, "[observeCommand] snapshot: %s", s);
                }, t -> {
                    SLog.e(TAG, t, "[observeCommand] failed: %s", t);
                });
    }

    private void processState(CmdSnapshot snapshot) {
        // Read once into a local so the null check and the lookup use the same value. With no
        // device, every snapshot is skipped and no feedback plays.
        Long deviceId = this.deviceId;
        if (deviceId == null) {
            SLog.w(TAG, "[processState] skip; no deviceId");
            return;
        }
        CmdState state = snapshot.getState(deviceId);
        // A completed state plays the sound for its control using the car state it carries, then
        // vibrates success. A failed state vibrates failure, and any other state gives no
        // feedback.
        if (state instanceof CmdStateCompleted) {
            CmdStateCompleted success = (CmdStateCompleted) state;
            cmdPlayer.playSound(success.getState(), success.getCmd().getControl());
            cmdVibrator.vibrateSuccess();
        } else if (state instanceof CmdStateFailed) {
            cmdVibrator.vibrateFailure();
        }
    }

    @Override
    public void performCmd(Device device, Control.Type control) {
        // Runs on scheduler. Any error, such as one from makeControlValue or the engine, is logged
        // and dropped, so the caller never sees a failure.
        RxAsync.with(scheduler).run(() -> {
            try {
                Boolean value = Cmd.Util.makeControlValue(control, device.getCarState());
                Command cmd = new Command(device, control, value);
                this.cmdEngine.performCmd(cmd);
            } catch (Throwable t) {
                SLog.e(TAG, t, "[performCmd] failed: %s, %s", control, device);
            }
        });
    }

    @Override
    public Observable<CmdSnapshot> observeCmd() {
        return cmdEngine.observeCmd();
    }
}
