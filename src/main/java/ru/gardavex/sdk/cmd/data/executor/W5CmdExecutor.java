/*
 * Sends a car control command to a W5 device through the device manager and turns the device's
 * reply into an updated CarState. execute picks a timeout, builds the send pipeline through
 * createObservable, and maps timeout errors to CmdDeviceTimeoutException. createObservable turns
 * the command's control type and value into a control byte with createControl and rejects zero as
 * unsupported. The static apply methods copy a reply status onto a CarState or a CarAlrState, and
 * supports reports which control types count as accepted. Timers and reply handling run on the
 * injected scheduler.
 */
package ru.gardavex.sdk.cmd.data.executor;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import ru.gardavex.ble.w5.W5DeviceManager;
import ru.gardavex.ble.w5.api.model.DeviceStatus;
import ru.gardavex.log.SLog;
import ru.gardavex.sdk.cmd.domain.exception.CmdDeviceTimeoutException;
import ru.gardavex.sdk.cmd.domain.exception.CmdException;
import ru.gardavex.sdk.cmd.domain.exception.CmdUnsupportedException;
import ru.gardavex.sdk.cmd.domain.executor.CmdExecutor;
import ru.gardavex.sdk.cmd.domain.model.Command;
import ru.gardavex.slnet.model.device.CarAlrState;
import ru.gardavex.slnet.model.device.CarState;
import ru.gardavex.slnet.model.device.Control;

import rx.Observable;
import rx.Scheduler;

public class W5CmdExecutor implements CmdExecutor {
    private static final String TAG = "W5CmdExecutor";

    /**
     * Timeout in seconds for every command type that isEngineRelated rejects.
     */
    private static final int TIMEOUT_SEC = 10;
    /**
     * Longer timeout in seconds for the three ignition types, giving an engine start or stop up to
     * 180 s to answer before the stream fails.
     */
    private static final int ENGINE_TIMEOUT_SEC = 180;

    private final W5DeviceManager w5DeviceManager;
    private final Scheduler scheduler;

    public W5CmdExecutor(final W5DeviceManager w5DeviceManager, final Scheduler scheduler) {
        this.w5DeviceManager = w5DeviceManager;
        this.scheduler = scheduler;
    }

    @Override
    public Observable<CarState> execute(final Command command) {
        // Example: IGN_START gets 180 s and ARM gets 10 s. The same value is passed into the
        // exception so the reported duration matches the timer.
        int timeoutSec = isEngineRelated(command.getControl()) ? ENGINE_TIMEOUT_SEC : TIMEOUT_SEC;
        CmdDeviceTimeoutException exception = new CmdDeviceTimeoutException(TAG, (long) timeoutSec, TimeUnit.SECONDS);
        // If no item arrives within the window, the timer on scheduler switches to an Observable
        // that fails with the exception built above. The handler after it logs every error and
        // replaces any TimeoutException with a CmdDeviceTimeoutException that carries only the
        // tag; other errors pass through unchanged.
        return createObservable(command)
                .timeout(timeoutSec, TimeUnit.SECONDS, Observable.error(exception), scheduler)
                .onErrorResumeNext(t -> {
                    SLog.e(TAG, "[execute] failed: %s", t);
                    Observable<CarState> failure = t instanceof TimeoutException
                            ? Observable.error(new CmdDeviceTimeoutException(TAG))
                            : Observable.error(t);
                    return failure;
                });
    }

    private Observable<CarState> createObservable(final Command command) {
        // Deferred so that mapping and sending happen on each subscription, not when execute is
        // called; subscribing again sends the control again.
        return Observable.defer(() -> {
            Boolean value = command.getValue();
            // A null value counts as false, and Boolean.TRUE.equals avoids unboxing a null.
            byte control = createControl(command.getControl(), Boolean.TRUE.equals(value));
            if (control == 0) {
                return Observable.error(new CmdUnsupportedException("Command unsupported: " + command.getControl()));
            }
            // Send errors are wrapped in CmdException, and the reply is handled on scheduler. The
            // reply status is applied to what copy() returns for the device's car state, and that
            // object is emitted.
            return w5DeviceManager.sendControl(control)
                    .observeOn(scheduler)
                    .onErrorResumeNext(t -> Observable.error(new CmdException(t)))
                    .map(s -> {
                        CarState carState = command.getDevice().getCarState().copy();
                        apply(carState, s.getStatus());
                        return carState;
                    });
        });
    }

    /**
     * True only for IGN, IGN_START and IGN_STOP, which selects the longer timeout.
     */
    private static boolean isEngineRelated(final Control.Type type) {
        boolean result;
        switch (type) {
            case IGN:
            case IGN_START:
            case IGN_STOP:
                result = true;
                break;
            default:
                result = false;
        }
        return result;
    }

    @SuppressWarnings("ConstantConditions")
    public static void apply(final CarState carState, final DeviceStatus status) {
        carState.setAlarm(status.getAlarm());
        carState.setRun(status.getIgn());
        carState.setIgn(status.getRunning());
        carState.setDoor(status.getDoor());
        carState.setHood(status.getHood());
        carState.setTrunk(status.getTrunk());
        carState.setAddSensBpass(status.getAddBypass());
        carState.setShockBpass(status.getShockBypass());
        carState.setTiltBpass(status.getTiltBypass());
        carState.setArm(status.getArm());
        carState.setValet(status.getValet());
        carState.setRStart(status.getRStart());
        carState.setHbrake(status.getHBrake());
        carState.setPbrake(status.getPBrake());
        carState.setHijack(status.getHijack());
    }

    /**
     * Sets each alarm-cause flag only while the alarm is active. With alarm false every flag is
     * cleared, so an open door gives door false; with alarm true each flag mirrors its status
     * value.
     */
    public static void apply(final CarAlrState carAlrState, final DeviceStatus status) {
        boolean alarm = status.getAlarm();
        carAlrState.setTilt(alarm && status.getTilt());
        carAlrState.setShockH(alarm && status.getSksH());
        carAlrState.setShockL(alarm && status.getSksL());
        carAlrState.setRun(alarm && status.getIgn());
        carAlrState.setIgn(alarm && status.getRunning());
        carAlrState.setDoor(alarm && status.getDoor());
        carAlrState.setHood(alarm && status.getHood());
        carAlrState.setTrunk(alarm && status.getTrunk());
        carAlrState.setHbrake(alarm && status.getHBrake());
        carAlrState.setPbrake(alarm && status.getPBrake());
        carAlrState.setHijack(alarm && status.getHijack());
    }

    /**
     * Lists nine control types as supported. execute does not consult it and relies instead on
     * createControl returning 0.
     */
    public static boolean supports(final Control.Type type) {
        boolean result;
        switch (type) {
            case IGN:
            case IGN_START:
            case IGN_STOP:
            case ARM:
            case PANIC:
            case ARM_STOP:
            case ARM_START:
            case ARM_KEYLESS:
            case DISARM_KEYLESS:
                result = true;
                break;
            default:
                result = false;
        }
        return result;
    }

    // Maps Control.Type ordinals to W5 control codes; 0 means unsupported.
    public static byte createControl(final Control.Type type, final boolean value) {
        byte result = 0;
        // Switches on the enum ordinal, so reordering or inserting Control.Type constants changes
        // which code each type gets. Example: ordinal 1 gives 0x41 with true and 0x42 with false,
        // and ordinal 4 with false gives 0, which execute reports as unsupported. Ordinals 5, 7,
        // 16, 18 and 19, and any ordinal not listed, also give 0.
        switch (type.ordinal()) {
            case 1:
                result = value ? (byte) 0x41 : (byte) 0x42;
                break;
            case 2:
                result = value ? (byte) 0x01 : (byte) 0x09;
                break;
            case 4:
                result = value ? (byte) 0x0E : (byte) 0x00;
                break;
            case 9:
                result = (byte) 0x09;
                break;
            case 10:
                result = (byte) 0x01;
                break;
            case 14:
                result = (byte) 0x42;
                break;
            case 15:
                result = (byte) 0x41;
                break;
            case 20:
                result = (byte) 0x0E;
                break;
            case 24:
                result = (byte) 0xA0;
                break;
            case 25:
                result = (byte) 0xA1;
                break;
            case 5:
            case 7:
            case 16:
            case 18:
            case 19:
                result = (byte) 0x00;
                break;
        }
        return result;
    }
}
