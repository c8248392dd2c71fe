package ru.gardavex.wear;

import android.content.Context;

import ru.gardavex.R;

public class WearUtil {

    public static String getErrorMessage(Context context, int error) {
        String message;
        // Each code maps to exactly one message. Any code not listed, including 0 and negatives,
        // gets the try-later message.
        switch (error) {
            case 14:
                message = context.getString(R.string.error_no_connected_devices);
                break;
            case 13:
                message = context.getString(R.string.error_wear_cannot_send);
                break;
            case 12:
                message = context.getString(R.string.error_wear_disabled);
                break;
            case 6:
                message = context.getString(R.string.error_no_device);
                break;
            case 4:
                message = context.getString(R.string.error_no_network);
                break;
            case 17:
                message = context.getString(R.string.error_cmd_failed);
                break;
            case 5:
                message = context.getString(R.string.error_no_server);
                break;
            case 11:
                message = context.getString(R.string.error_device_offline);
                break;
            case 10:
                message = context.getString(R.string.error_server_offline);
                break;
            case 2:
                message = context.getString(R.string.error_pin_login);
                break;
            case 15:
                message = context.getString(R.string.error_login_by_pass_not_supported);
                break;
            case 18:
                message = context.getString(R.string.error_login_by_pattern_lock_not_supported);
                break;
            case 19:
                message = context.getString(R.string.error_login_by_fingerprint_not_supported);
                break;
            case 3:
                message = context.getString(R.string.error_incorrect_pin);
                break;
            case 16:
                message = context.getString(R.string.error_timeout);
                break;
            case 9:
                message = context.getString(R.string.error_service_mode);
                break;
            case 8:
                message = context.getString(R.string.error_hijack_mode);
                break;
            case 7:
                message = context.getString(R.string.error_not_supported_device);
                break;
            case 1:
                message = context.getString(R.string.error_unknown);
                break;
            default:
                message = context.getString(R.string.error_try_later);
        }
        return message;
    }

    public static byte getValue(int state) {
        byte value;
        switch (state) {
            // arm-related commands
            case 1:
            case 3:
            case 4:
                value = DeviceStore.getInstance().getArm();
                break;
            // ignition-related commands
            case 2:
            case 5:
            case 6:
                value = DeviceStore.getInstance().getIgn();
                break;
            // Any other state yields 0, which callers cannot tell apart from a stored value of 0.
            default:
                value = 0;
        }
        return value;
    }
}
