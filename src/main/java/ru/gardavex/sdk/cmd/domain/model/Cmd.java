/*
 * Declares a command scheme whose execute returns a State or throws CmdException. It also bundles
 * a helper that derives the value a control command should carry from the current car state.
 * Toggle controls get the opposite of the matching flag, and one-shot controls always get true.
 */
package ru.gardavex.sdk.cmd.domain.model;

import ru.gardavex.sdk.cmd.domain.exception.CmdException;
import ru.gardavex.slnet.model.device.CarState;
import ru.gardavex.slnet.model.device.Control;
import ru.gardavex.slnet.model.devicedeprecated.State;

/**
 * Схема команды.
 */
public interface Cmd {

    String TAG = "Cmd";

    State execute() throws CmdException;

    class Util {

        /**
         * Returns null when state is null, when the matching flag is null, or for a control not
         * listed here; control must be non-null, because switching on a null enum throws
         * NullPointerException.
         */
        public static Boolean makeControlValue(Control.Type control, CarState state) {

            if (state == null) {
                return null;
            }

            Boolean value = null;

            switch (control) {

                case IGN:
                    // Toggle: an ignition flag of true yields false, and false yields true.
                    value = invert(state.getIgn());
                    break;

                case ARM:
                // Both controls read and flip the same arm flag.
                case SILENT_ARM_CONTROL:
                    value = invert(state.getArm());
                    break;

                case HIJACK:
                    value = invert(state.getHijack());
                    break;

                case OUT:
                    value = invert(state.getOut());
                    break;

                case VALET:
                    value = invert(state.getValet());
                    break;

                case WEBASTO:
                    value = invert(state.getWebasto());
                    break;

                // Actions with no flag to flip always carry true, whatever the state holds.
                case POKE:
                case CALL:
                case REBOOT:
                case SILENT_ARM_START:
                case SILENT_ARM_STOP:
                case ARM_STOP:
                case ARM_START:
                case SHOCK_BPASS:
                case ADD_SENS_BPASS:
                case TILT_BPASS:
                case IGN_STOP:
                case IGN_START:
                    value = true;
                    break;

                case H_FREE:
                    value = invert(state.getHfree());
                    break;

                case DVR_CONTROL:
                case DISARM_TRUNK:
                case PANIC:
                case GET_BALANCE:
                    value = true;
                    break;

                case LOCK:
                    value = invert(state.getLock());
                    break;

                case ARM_KEYLESS:
                    value = true;
                    break;

                case DISARM_KEYLESS:
                    value = true;
                    break;

                case UPDATE_POSITION:
                    value = true;
                    break;

                // Unlisted controls keep value null.
                default:
                    break;
            }

            return value;
        }

        private static Boolean invert(Boolean value) {

            // An unknown flag stays unknown rather than defaulting to either direction.
            if (value == null) {
                return null;
            }

            return !value;
        }
    }
}
