/*
 * Builds and shows the alert dialogs of the Bluetooth screens, and returns each one already
 * showing so that the caller can dismiss it. The location rationale leaves both answers to the
 * caller's listeners. The other two dialogs lead through openAppSettings to the app's page in
 * system settings, or just close on cancel.
 */
package ru.gardavex.ble.s6.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import ru.gardavex.R;

/**
 * The dialogs of the Bluetooth screens: why location is needed to find tags and modules, where to
 * allow it after "never ask again", and the system settings that let the app keep the connection
 * in the background.
 */
public final class Dialogs {

    private Dialogs() {
    }

    /**
     * The caller supplies the listeners for both buttons. With setCancelable(false), back and
     * outside touches do not close the dialog, so the user can leave it only through one of these
     * buttons.
     */
    public static Dialog showRationaleLocation(Context context,
                                               DialogInterface.OnClickListener onProceed,
                                               DialogInterface.OnClickListener onCancel) {
        return new AlertDialog.Builder(context)
                .setTitle(R.string.ble_dialog_location_title)
                .setMessage(R.string.ble_dialog_location_rationale)
                .setPositiveButton(android.R.string.ok, onProceed)
                .setNegativeButton(android.R.string.cancel, onCancel)
                .setCancelable(false)
                .show();
    }

    public static Dialog showNeverAskForLocation(Context context) {
        return new AlertDialog.Builder(context)
                .setTitle(R.string.ble_dialog_location_title)
                .setMessage(R.string.ble_dialog_location_never_ask)
                .setPositiveButton(R.string.ble_dialog_open_settings,
                        (dialog, which) -> openAppSettings(context))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    public static Dialog showSpecialSettingsAlert(Context context) {
        return new AlertDialog.Builder(context)
                .setTitle(R.string.ble_dialog_autostart_title)
                .setMessage(R.string.ble_dialog_autostart_message)
                .setPositiveButton(R.string.ble_dialog_open_settings,
                        (dialog, which) -> openAppSettings(context))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /**
     * Opens the system details screen for this app, addressed by a "package:" URI built from the
     * app's package name. FLAG_ACTIVITY_NEW_TASK lets a context that is not an activity start it.
     */
    private static void openAppSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
