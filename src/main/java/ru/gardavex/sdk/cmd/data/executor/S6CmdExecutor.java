/*
 * Runs a car command over BLE through DeviceManagerHid and maps the result to an updated CarState
 * or an error. execute turns the command's control type and value into a single command byte and
 * sends it. It applies a time limit that depends on whether the control concerns the engine. On
 * success it emits a copy of the device's CarState with the affected parameter set. supports uses
 * the same byte mapping, so a control is supported exactly when it maps to a nonzero byte.
 */
package ru.gardavex.sdk.cmd.data.executor;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import ru.gardavex.ble.s6.DeviceManagerHid;
import ru.gardavex.log.SLog;
import ru.gardavex.sdk.cmd.domain.exception.CmdDeviceTimeoutException;
import ru.gardavex.sdk.cmd.domain.exception.CmdException;
import ru.gardavex.sdk.cmd.domain.executor.CmdExecutor;
import ru.gardavex.sdk.cmd.domain.model.Command;
import ru.gardavex.slnet.model.device.CarState;
import ru.gardavex.slnet.model.device.Control;

import rx.Observable;
import rx.Scheduler;

public class S6CmdExecutor implements CmdExecutor {
    private static final String TAG = "S6CmdExecutor";
    private static final int TIMEOUT_SEC = 10;
    private static final int ENGINE_TIMEOUT_SEC = 180;

    private final DeviceManagerHid deviceManager;
    private final Scheduler scheduler;

    S6CmdExecutor(DeviceManagerHid deviceManager, Scheduler scheduler) {
        this.deviceManager = deviceManager;
        this.scheduler = scheduler;
    }

    @Override
    public Observable<CarState> execute(Command command) {
        SLog.d(TAG, "[execute] command: %s", command);
        // Ignition controls get 180 s; all others get 10 s.
        int timeoutSec = isEngineRelated(command.getControl())
                ? ENGINE_TIMEOUT_SEC
                : TIMEOUT_SEC;
        CmdDeviceTimeoutException timeoutException = new CmdDeviceTimeoutException(
                TAG, timeoutSec, TimeUnit.SECONDS);
        // The byte is built before subscription, so a null value on a branch that unboxes it
        // throws from execute itself.
        byte cmdBytes = createCmd(command.getControl(), command.getValue());

        // When the time limit passes, the prepared exception carrying the limit is emitted in
        // place of the device's result.
        return deviceManager.performCmd(cmdBytes)
                .timeout(timeoutSec, TimeUnit.SECONDS, Observable.error(timeoutException),
                        scheduler)
                .observeOn(scheduler)
                .flatMap(result -> {
                    CarState carState = command.getDevice().getCarState().copy();

                    SLog.d(TAG, "[execute] completed: %s", result);

                    if (!result.isSuccess()) {
                        return Observable.error(new CmdException("[S6CmdExecutor] failed: " + result));
                    }
                    // Event 24 yields the copied state with no parameter changed.
                    if (result.getEvent() == 24) {
                        SLog.d(TAG, "[execute] emit empty CarState; no changes");
                        return Observable.just(carState);
                    }

                    String param = command.getControl().getAffectedStateParam();
                    Boolean stateValue = getNewValue(command);
                    carState.set(param, stateValue);
                    return Observable.just(carState);
                })
                .onErrorResumeNext(throwable -> {
                    SLog.e(TAG, "[execute] failed: %s", throwable);
                    // Any java.util.concurrent.TimeoutException reaching this point is replaced by
                    // a CmdDeviceTimeoutException without the limit; every other error passes
                    // through unchanged.
                    if (throwable instanceof TimeoutException) {
                        return Observable.error(new CmdDeviceTimeoutException(TAG));
                    }
                    return Observable.error(throwable);
                });
    }

    private static boolean isEngineRelated(Control.Type type) {
        switch (type) {
            case IGN:
            case IGN_START:
            case IGN_STOP:
                return true;

            default:
                return false;
        }
    }

    private Boolean getNewValue(Command command) {
        // Stop controls and POKE report false; other controls report the command's value.
        // SILENT_ARM_STOP is not in this list, so it reports its value.
        switch (command.getControl()) {
            case IGN_STOP:

            case ARM_STOP:

            case POKE:
                return false;
        }
        return command.getValue();
    }


    public static boolean supports(Control.Type type, Boolean value) {
        // For example, the type at ordinal 4 maps to 0 with false, so it is unsupported, while
        // with true it maps to 0x0B and is supported.
        return createCmd(type, value) != 0;
    }

    private static byte createCmd(Control.Type type, Boolean value) {
        // Commands are picked by the position of the type in Control.Type
        switch (type.ordinal()) {
            case 1:
                return value ? (byte) 0x03 : (byte) 0x04;
            case 2:
                return value ? (byte) 0x01 : (byte) 0x02;
            case 3:
                return 0x0D;
            case 4:
                return value ? (byte) 0x0B : (byte) 0;
            case 5:
                // no command in either state, the value is still required
                value.booleanValue();
                return 0;
            case 7:
                return value ? (byte) 0x09 : (byte) 0x0A;
            case 9:
                return 0x02;
            case 10:
                return 0x01;
            case 14:
                return 0x04;
            case 15:
                return 0x03;
            case 16:
                return value ? (byte) 0x17 : (byte) 0x18;
            case 18:
                return value ? (byte) 0x0E : (byte) 0x0F;
            case 19:
                return value ? (byte) 0x05 : (byte) 0x06;
            case 20:
                return 0x0C;
            case 23:
                return value ? (byte) 0x07 : (byte) 0x08;
        }
        return 0;
    }
}
