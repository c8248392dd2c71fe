/*
 * Persists the current command's status in a private SharedPreferences file: whether a command is
 * running, which control it carries and whether the last one failed. Every setter uses commit(),
 * which writes synchronously. With a null context the setters do nothing and the getters return
 * false or null.
 */
package ru.gardavex.app.service.cmd;

import android.content.Context;

import ru.gardavex.backend.api.device.info.model.DeviceInfo;

public class CmdStore {

    /**
     * Sentinel for no value: it is saved in place of a null control and read back when no control
     * id is stored; CmdService starts its request ids just above it.
     */
    public static final int NULL = -1;

    public static final String STARLINE_CMD = "starline_cmd";
    public static final String CMD_RUNNING = "cmd_running";
    public static final String CMD_CONTROL = "cmd_control";
    public static final String CMD_FAILED = "cmd_failed";
    public static final String CMD_SMS = "cmd_sms";


    public static void setCmdRunning(Context context, boolean cmdRunning) {
        if (context != null) {
            context.getSharedPreferences(STARLINE_CMD, Context.MODE_PRIVATE)
                    .edit()
                    .putBoolean(CMD_RUNNING, cmdRunning)
                    .commit();
        }
    }


    public static boolean isCmdRunning(Context context) {
        return context != null ? context.getSharedPreferences(STARLINE_CMD, Context.MODE_PRIVATE)
                .getBoolean(CMD_RUNNING, false) : false;
    }


    public static void setCmdControl(Context context, DeviceInfo.Control control) {
        if (context != null) {
            context.getSharedPreferences(STARLINE_CMD, Context.MODE_PRIVATE)
                    .edit()
                    .putInt(CMD_CONTROL, control == null ? NULL : control.getId())
                    .commit();
        }
    }


    public static DeviceInfo.Control getCmdControl(Context context) {
        DeviceInfo.Control result = null;
        if (context != null) {
            // An id of NULL, whether saved for a null control or read because the key is missing,
            // is passed to DeviceInfo.Control.find like any other id.
            int id =  context.getSharedPreferences(STARLINE_CMD, Context.MODE_PRIVATE)
                    .getInt(CMD_CONTROL, NULL);
            result = DeviceInfo.Control.find(id);
        }
        return result;
    }


    public static void setCmdFailed(Context context, boolean cmdFailed) {
        if (context != null) {
            context.getSharedPreferences(STARLINE_CMD, Context.MODE_PRIVATE)
                    .edit()
                    .putBoolean(CMD_FAILED, cmdFailed)
                    .commit();
        }
    }


    public static boolean isCmdFailed(Context context) {
        return context != null ? context.getSharedPreferences(STARLINE_CMD, Context.MODE_PRIVATE)
                .getBoolean(CMD_FAILED, false) : false;
    }


    /**
     * Removes every key in the file, so each getter falls back to its default until the next
     * setter call.
     */
    public static void clear(Context context) {
        if (context != null) {
            context.getSharedPreferences(STARLINE_CMD, Context.MODE_PRIVATE)
                    .edit()
                    .clear()
                    .commit();
        }
    }
}
