package ru.gardavex.app.service.cmd;

import ru.gardavex.backend.api.device.info.model.DeviceInfo;
import ru.gardavex.backend.api.device.state.model.DeviceState;

/**
 * One command run over one transport (HttpCmd, BleCmd, W5Cmd). CmdService picks the transport and
 * calls execute on its worker thread; the returned state holds the control's affected parameter
 * as the device reports it after the command.
 */
public interface Cmd {

    DeviceState execute() throws CmdException;

    class Util {

        /**
         * The value sent for a control: toggles send the inverse of the current state parameter
         * (1 gives 0, anything else 1), one-shot actions send 1. Null when no state is given, the
         * parameter is unknown or the control is not listed.
         */
        public static Integer makeControlValue(DeviceInfo.Control control, DeviceState state) {
            if (state == null) {
                return null;
            }
            Integer value = null;
            switch (control) {
                case IGN:
                case ARM:
                case HIJACK:
                case OUT:
                case VALET:
                case WEBASTO:
                case H_FREE:
                case LOCK:
                    value = invert(state.getInt(control.getAffectedStateParam()));
                    break;
                case POKE:
                case CALL:
                case REBOOT:
                case ARM_STOP:
                case ARM_START:
                case SHOCK_BPASS:
                case ADD_SENS_BPASS:
                case TILT_BPASS:
                case IGN_STOP:
                case IGN_START:
                case DISARM_TRUNK:
                case PANIC:
                case GET_BALANCE:
                case ARM_KEYLESS:
                case DISARM_KEYLESS:
                    value = DeviceState.TRUE;
                    break;
                default:
                    break;
            }
            return value;
        }

        private static Integer invert(Integer value) {
            if (value == null) {
                return null;
            }
            return value == DeviceState.TRUE ? DeviceState.FALSE : DeviceState.TRUE;
        }
    }
}
