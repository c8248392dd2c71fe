/*
 * Runs one control over BLE. Cmd.Util.makeControlValue decides on or off, createCmd maps the
 * control to a tag command, and TagService sends it. A receiver registered for the length of the
 * call releases a latch when a control answer for this serial arrives. The worker thread blocks
 * until that answer or the timeout. No value is read from the answer; the returned state records
 * only what was sent for the affected parameter.
 */
package ru.gardavex.app.service.cmd;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import ru.gardavex.app.service.TagService;
import ru.gardavex.backend.api.device.info.model.DeviceInfo;
import ru.gardavex.backend.api.device.state.model.DeviceState;
import ru.gardavex.ble.TagManager;
import ru.gardavex.ble.model.application.Control;

/**
 * Sends a command to the unit through the phone's BLE tag (TagService) and waits until the unit
 * with this serial answers with a control. The returned state carries the value sent for the
 * control's affected parameter.
 */
public class BleCmd implements Cmd {

    private static final int TIMEOUT_SEC = 10;
    private static final int ENGINE_TIMEOUT_SEC = 180;

    private final Context context;
    private final String serial;
    private final DeviceInfo.Control control;
    private final DeviceState state;

    public BleCmd(Context context, String serial, DeviceInfo.Control control, DeviceState state) {
        this.context = context;
        this.serial = serial;
        this.control = control;
        this.state = state;
    }

    @Override
    public DeviceState execute() throws CmdException {
        Integer value = Cmd.Util.makeControlValue(control, state);
        // A null value, from a null state or an unknown parameter, counts as off. For example, ARM
        // with arm = 1 inverts to FALSE, so on is false and the tag is told to disarm; ARM with no
        // state also disarms.
        boolean on = value != null && value != DeviceState.FALSE;
        byte cmd = createCmd(control, on);
        // This check runs before the receiver is registered or anything is sent, so an unsupported
        // control fails at once and leaves no receiver behind.
        if (cmd == Control.Command.USER_CMD_NONE) {
            throw new CmdUnsupportedException("Command unsupported: " + control);
        }
        final CountDownLatch latch = new CountDownLatch(1);
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A null serial accepts an answer from any unit. Otherwise answers from other
                // units are ignored and the wait goes on.
                if (serial == null || serial.equals(intent.getStringExtra(TagManager.EXTRA_SERIAL))) {
                    latch.countDown();
                }
            }
        };
        // The receiver is registered before performCmd, so an answer that comes back quickly is
        // not missed.
        IntentFilter filter = new IntentFilter(TagManager.ACTION_TAG_CONTROL_RECEIVED);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
        try {
            TagService.performCmd(context, serial, cmd);
            // await returns false when the time runs out, and that becomes a CmdException. One
            // matching answer is enough to release the latch.
            if (!latch.await(isEngineRelated(control) ? ENGINE_TIMEOUT_SEC : TIMEOUT_SEC, TimeUnit.SECONDS)) {
                throw new CmdException("BLE timeout: " + control);
            }
        } catch (InterruptedException e) {
            throw new CmdException(e);
        } finally {
            // Runs after success, timeout, interrupt or a failing performCmd alike, so the
            // receiver does not outlive the call.
            context.unregisterReceiver(receiver);
        }
        DeviceState newState = state != null ? state.copy() : new DeviceState();
        // The affected parameter gets TRUE or FALSE from on; for example, ARM sent from arm = 1
        // stores FALSE. A control with no affected parameter returns the starting state unchanged.
        if (control.getAffectedStateParam() != null) {
            newState.setInt(control.getAffectedStateParam(), on ? DeviceState.TRUE : DeviceState.FALSE);
        }
        return newState;
    }

    /**
     * The tag command code; USER_CMD_NONE means unsupported.
     */
    private static byte createCmd(DeviceInfo.Control control, boolean on) {
        // One-shot controls ignore on. HIJACK has no off command, so turning it off yields
        // USER_CMD_NONE and execute throws CmdUnsupportedException. Controls not listed, such as
        // OUT, WEBASTO, CALL or REBOOT, also fall to USER_CMD_NONE.
        switch (control) {
            case ARM:
                return on ? Control.Command.USER_CMD_ARM : Control.Command.USER_CMD_DISARM;
            case ARM_START:
            case ARM_KEYLESS:
                return Control.Command.USER_CMD_ARM;
            case ARM_STOP:
            case DISARM_KEYLESS:
                return Control.Command.USER_CMD_DISARM;
            case IGN:
                return on ? Control.Command.USER_CMD_ENGINE_START : Control.Command.USER_CMD_ENGINE_STOP;
            case IGN_START:
                return Control.Command.USER_CMD_ENGINE_START;
            case IGN_STOP:
                return Control.Command.USER_CMD_ENGINE_STOP;
            case VALET:
                return on ? Control.Command.USER_CMD_SERVICE_ON : Control.Command.USER_CMD_SERVICE_OFF;
            case H_FREE:
                return on ? Control.Command.USER_CMD_HANDS_FREE_ON : Control.Command.USER_CMD_HANDS_FREE_OFF;
            case LOCK:
                return on ? Control.Command.USER_CMD_LOCK : Control.Command.USER_CMD_UNLOCK;
            case HIJACK:
                return on ? Control.Command.USER_CMD_ANTIROBBERY_ON : Control.Command.USER_CMD_NONE;
            case PANIC:
                return Control.Command.USER_CMD_PANIC;
            case POKE:
                return Control.Command.USER_CMD_SIGNAL;
            case DISARM_TRUNK:
                return Control.Command.USER_CMD_TRUNK_OPEN;
            case GET_BALANCE:
                return Control.Command.USER_CMD_BALANCE_GET;
            default:
                return Control.Command.USER_CMD_NONE;
        }
    }

    /**
     * Selects the 180-second wait; every other control gets 10 seconds.
     */
    private static boolean isEngineRelated(DeviceInfo.Control control) {
        return control == DeviceInfo.Control.IGN || control == DeviceInfo.Control.IGN_START
                || control == DeviceInfo.Control.IGN_STOP;
    }
}
