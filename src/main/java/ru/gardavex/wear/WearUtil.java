/*
 * Static helpers for wearable requests. One turns a result error code into a localized message;
 * the other reads the stored state that matches a set-state command. Both are switches over
 * Wear.Data constants and keep no state of their own; getValue reads from the DeviceStore
 * singleton.
 */
package ru.gardavex.wear;

import android.content.Context;

import ru.gardavex.R;

public class WearUtil {

    /**
     * Each listed Wear.Data.Result code gets its own string resource, and any other value falls to
     * the default "try later" message. ERROR_UNKNOWN has its own case, so it gets error_unknown
     * rather than the default text. Case labels must be distinct compile-time constants, so adding
     * a code equal to an existing one will not compile.
     */
    public static String getErrorMessage(Context context, int error) {
        String message;
        switch (error) {
            case Wear.Data.Result.ERROR_TRANSPORT_NO_PEER_FOUND:
                message = context.getString(R.string.error_no_connected_devices);
                break;
            case Wear.Data.Result.ERROR_TRANSPORT_CANNOT_SEND:
                message = context.getString(R.string.error_wear_cannot_send);
                break;
            case Wear.Data.Result.ERROR_STARLINE_WEAR_DISABLED:
                message = context.getString(R.string.error_wear_disabled);
                break;
            case Wear.Data.Result.ERROR_NO_DEVICE:
                message = context.getString(R.string.error_no_device);
                break;
            case Wear.Data.Result.ERROR_NETWORK_NOT_AVAILABLE:
                message = context.getString(R.string.error_no_network);
                break;
            case Wear.Data.Result.ERROR_CMD_FAILED:
                message = context.getString(R.string.error_cmd_failed);
                break;
            case Wear.Data.Result.ERROR_SERVER_NOT_AVAILABLE:
                message = context.getString(R.string.error_no_server);
                break;
            case Wear.Data.Result.ERROR_DEVICE_OFFLINE:
                message = context.getString(R.string.error_device_offline);
                break;
            case Wear.Data.Result.ERROR_SERVER_OFFLINE:
                message = context.getString(R.string.error_server_offline);
                break;
            case Wear.Data.Result.ERROR_PIN_LOGIN:
                message = context.getString(R.string.error_pin_login);
                break;
            case Wear.Data.Result.ERROR_LOGIN_BY_PASS_NOT_SUPPORTED:
                message = context.getString(R.string.error_login_by_pass_not_supported);
                break;
            case Wear.Data.Result.ERROR_LOGIN_BY_PATTERN_LOCK_NOT_SUPPORTED:
                message = context.getString(R.string.error_login_by_pattern_lock_not_supported);
                break;
            case Wear.Data.Result.ERROR_LOGIN_BY_FINGERPRINT_NOT_SUPPORTED:
                message = context.getString(R.string.error_login_by_fingerprint_not_supported);
                break;
            case Wear.Data.Result.ERROR_PIN_NOT_MATCH:
                message = context.getString(R.string.error_incorrect_pin);
                break;
            case Wear.Data.Result.ERROR_TIMEOUT:
                message = context.getString(R.string.error_timeout);
                break;
            case Wear.Data.Result.ERROR_SERVICE_MODE:
                message = context.getString(R.string.error_service_mode);
                break;
            case Wear.Data.Result.ERROR_HIJACK_MODE:
                message = context.getString(R.string.error_hijack_mode);
                break;
            case Wear.Data.Result.ERROR_NOT_SUPPORTED_DEVICE:
                message = context.getString(R.string.error_not_supported_device);
                break;
            case Wear.Data.Result.ERROR_UNKNOWN:
                message = context.getString(R.string.error_unknown);
                break;
            default:
                message = context.getString(R.string.error_try_later);
        }
        return message;
    }

    /**
     * Maps a set-state command to the current stored value of what it controls. Any of the three
     * arm commands (toggle, on, off) returns DeviceStore's arm value, any of the three ignition
     * commands returns its ignition value, and every other command returns 0. For example, IGN_ON
     * returns whatever getIgn holds at call time, not the requested state.
     */
    public static byte getValue(int state) {
        byte value;
        switch (state) {
            // arm-related commands
            case Wear.Data.RequestType.SetState.Cmd.ARM_TOGGLE:
            case Wear.Data.RequestType.SetState.Cmd.ARM_ON:
            case Wear.Data.RequestType.SetState.Cmd.ARM_OFF:
                value = DeviceStore.getInstance().getArm();
                break;
            // ignition-related commands
            case Wear.Data.RequestType.SetState.Cmd.IGN_TOGGLE:
            case Wear.Data.RequestType.SetState.Cmd.IGN_ON:
            case Wear.Data.RequestType.SetState.Cmd.IGN_OFF:
                value = DeviceStore.getInstance().getIgn();
                break;
            default:
                value = 0;
        }
        return value;
    }
}
