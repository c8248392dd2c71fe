/*
 * Sends one control command for a device to the backend in a blocking HTTP call and folds the
 * result back into the caller's device state. execute first runs guard checks (network, standalone
 * link, device online) that demo mode skips, then rejects keyless controls. It then derives the
 * request value from the control and the current state, and copies only the control's affected
 * parameter from the response into the same state object it returns.
 */
package ru.gardavex.app.service.cmd;

import android.content.Context;

import ru.gardavex.R;
import ru.gardavex.app.AppStore;
import ru.gardavex.app.W5Store;
import ru.gardavex.backend.api.StarLineAPI;
import ru.gardavex.backend.api.device.info.model.DeviceInfo;
import ru.gardavex.backend.api.device.state.ChangeStateParamRequest;
import ru.gardavex.backend.api.device.state.ChangeStateParamResponse;
import ru.gardavex.backend.api.device.state.model.DeviceState;
import ru.gardavex.backend.api.exception.SLException;
import ru.gardavex.ble.w5.W5Service;
import ru.gardavex.core.DemoUtil;
import ru.gardavex.util.AndroidUtil;
import ru.gardavex.util.BoolUtil;

/**
 * Sends command via HTTP
 */
public class HttpCmd implements Cmd {
    private final Context context;

    private Long deviceId;

    private DeviceInfo.Control control;

    /**
     * Owned by the caller: execute reads it to build the command value and writes the new value
     * back into it.
     */
    private final DeviceState state;

    public HttpCmd(Context context, Long deviceId, DeviceInfo.Control control, DeviceState state) {
        this.context = context;
        this.deviceId = deviceId;
        this.control = control;
        this.state = state;
    }

    @Override
    public DeviceState execute() throws CmdException {
        boolean demo = DemoUtil.isDemoMode(context);
        String address = W5Store.getActiveAddress(context, deviceId);
        if (!demo && !AndroidUtil.isNetworkAvailable(context)) {
            throw new CmdException(context.getString(R.string.network_disabled));
        }
        // In standalone mode the W5 link for this device's active address must also be connected.
        if (!demo && AppStore.getInstance(context).isStandalone() && !W5Service.isConnected(address)) {
            throw new CmdException(context.getString(R.string.server_offline));
        }
        if (!demo && !BoolUtil.getValue(state.getOnline())) {
            throw new CmdException(context.getString(R.string.device_offline_message));
        }
        // Keyless controls are refused even in demo mode, with the unsupported subtype so callers
        // can tell it from a failed send.
        if (control == DeviceInfo.Control.ARM_KEYLESS || control == DeviceInfo.Control.DISARM_KEYLESS) {
            throw new CmdUnsupportedException("Command unsupported: " + control);
        }
        Integer value = Cmd.Util.makeControlValue(control, state);
        ChangeStateParamRequest request = new ChangeStateParamRequest(deviceId, control.getName(), value);
        try {
            ChangeStateParamResponse response = StarLineAPI.sync().execute(request);
            if (response == null || response.getDeviceState() == null) {
                throw new CmdException("Empty response");
            }
            DeviceState newState = response.getDeviceState();
            // Only this control's affected parameter is taken from the response; every other field
            // of the passed state keeps its earlier value.
            String affected = control.getAffectedStateParam();
            state.setInt(affected, newState.getInt(affected));
            return state;
        } catch (SLException e) {
            // Backend errors are rewrapped so callers handle CmdException alone.
            throw new CmdException(e);
        }
    }

}
