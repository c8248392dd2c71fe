/*
 * Runs one control over the W5 link. makeControlValue decides on or off, createControl maps that
 * to a one-byte W5 code, and W5Service.sendControl sends it. The callback stores the returned
 * DeviceStatus and releases a latch that the worker thread waits on. The result state is filled
 * from the unit's answer by apply, so every parameter the status carries is refreshed, not only
 * the affected one. supports tells beforehand which controls get a code, and createControl's 0 is
 * the check made at run time.
 */
package ru.gardavex.app.service.cmd;

import android.content.Context;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import ru.gardavex.backend.api.device.info.model.DeviceInfo;
import ru.gardavex.backend.api.device.state.model.DeviceState;
import ru.gardavex.ble.w5.W5Result;
import ru.gardavex.ble.w5.W5Service;
import ru.gardavex.ble.w5.api.model.DeviceStatus;

/**
 * Sends a command to the connected W5 unit through W5Service and waits for the status it answers
 * with. Engine commands get 180 s, all others 10 s.
 */
public class W5Cmd implements Cmd {

    private static final int TIMEOUT_SEC = 10;
    private static final int ENGINE_TIMEOUT_SEC = 180;

    private final Context context;
    private final DeviceInfo.Control control;
    private final DeviceState state;

    public W5Cmd(Context context, DeviceInfo.Control control, DeviceState state) {
        this.context = context;
        this.control = control;
        this.state = state;
    }

    @Override
    public DeviceState execute() throws CmdException {
        Integer value = Cmd.Util.makeControlValue(control, state);
        // A null value counts as off. For example, ARM with arm = 0 inverts to TRUE, so the first
        // code of the ARM case is sent.
        byte code = createControl(control, value != null && value != DeviceState.FALSE);
        // 0 is createControl's marker for an unsupported control, and it is checked before
        // anything is sent.
        if (code == 0) {
            throw new CmdUnsupportedException("Command unsupported: " + control);
        }
        final CountDownLatch latch = new CountDownLatch(1);
        // The reference carries the status from the callback thread to this one; countDown before
        // await's return makes the write visible here.
        final AtomicReference<DeviceStatus> status = new AtomicReference<>();
        // The answer arrives on the main thread while this worker thread waits for it.
        W5Service.sendControl(context, code, new W5Result<DeviceStatus>() {
            @Override
            public void onSuccess(DeviceStatus result) {
                status.set(result);
                latch.countDown();
            }

            @Override
            public void onError(int errorCode) {
                // An error releases the latch without setting a status, so the wait ends at once
                // and the null check below turns it into a CmdException. The error code is not
                // kept.
                latch.countDown();
            }
        });
        try {
            // After a timeout the callback may still arrive; it only sets a reference nobody reads
            // and counts down a latch nobody waits on.
            if (!latch.await(isEngineRelated(control) ? ENGINE_TIMEOUT_SEC : TIMEOUT_SEC, TimeUnit.SECONDS)) {
                throw new CmdException("W5 timeout: " + control);
            }
        } catch (InterruptedException e) {
            throw new CmdException(e);
        }
        // Null means onError ran, or success came with a null status.
        if (status.get() == null) {
            throw new CmdException("W5 failed: " + control);
        }
        DeviceState newState = state != null ? state.copy() : new DeviceState();
        apply(newState, status.get());
        return newState;
    }

    /**
     * Overwrites the state parameters the W5 status carries; a null state is left as it is.
     */
    public static void apply(DeviceState state, DeviceStatus status) {
        // Nothing is written if either argument is null. execute never passes null for either,
        // since it builds the state itself and checks the status first.
        if (state == null || status == null) {
            return;
        }
        // Each flag becomes TRUE or FALSE. State parameters the status does not cover keep their
        // earlier values.
        state.setAlarm(toInt(status.getAlarm()));
        state.setRun(toInt(status.getRunning()));
        state.setIgn(toInt(status.getIgn()));
        state.setDoor(toInt(status.getDoor()));
        state.setHood(toInt(status.getHood()));
        state.setTrunk(toInt(status.getTrunk()));
        state.setAddShockBPass(toInt(status.getAddBypass()));
        state.setShockBPass(toInt(status.getShockBypass()));
        state.setTiltBPass(toInt(status.getTiltBypass()));
        state.setArm(toInt(status.getArm()));
        state.setValet(toInt(status.getValet()));
        state.setRStart(toInt(status.getRStart()));
        state.setHBrake(toInt(status.getHBrake()));
        state.setPBrake(toInt(status.getPBrake()));
        state.setHijack(toInt(status.getHijack()));
    }

    /**
     * True for the nine controls that get a nonzero code from createControl for both on and off.
     * HIJACK gets a code only when on, so it is not listed.
     */
    public static boolean supports(DeviceInfo.Control control) {
        switch (control) {
            case IGN:
            case IGN_START:
            case IGN_STOP:
            case ARM:
            case PANIC:
            case ARM_STOP:
            case ARM_START:
            case ARM_KEYLESS:
            case DISARM_KEYLESS:
                return true;
            default:
                return false;
        }
    }

    /**
     * The W5 control code; 0 means unsupported.
     */
    private static byte createControl(DeviceInfo.Control control, boolean value) {
        // Toggles pick their code by value. IGN's two codes are the same as IGN_START's and
        // IGN_STOP's, ARM's are the same as ARM_START's and ARM_STOP's, and PANIC sends the same
        // code as HIJACK on.
        switch (control) {
            case IGN:
                return value ? (byte) 0x41 : (byte) 0x42;
            case ARM:
                return value ? (byte) 0x01 : (byte) 0x09;
            case HIJACK:
                return value ? (byte) 0x0E : (byte) 0x00;
            case ARM_STOP:
                return (byte) 0x09;
            case ARM_START:
                return (byte) 0x01;
            case IGN_STOP:
                return (byte) 0x42;
            case IGN_START:
                return (byte) 0x41;
            case PANIC:
                return (byte) 0x0E;
            case ARM_KEYLESS:
                return (byte) 0xA0;
            case DISARM_KEYLESS:
                return (byte) 0xA1;
            default:
                return 0;
        }
    }

    /**
     * Selects the 180-second wait; every other control gets 10 seconds.
     */
    private static boolean isEngineRelated(DeviceInfo.Control control) {
        return control == DeviceInfo.Control.IGN || control == DeviceInfo.Control.IGN_START
                || control == DeviceInfo.Control.IGN_STOP;
    }

    /**
     * Turns the status booleans into the state's integer TRUE and FALSE, the same values
     * makeControlValue reads and inverts.
     */
    private static Integer toInt(boolean value) {
        return value ? DeviceState.TRUE : DeviceState.FALSE;
    }
}
