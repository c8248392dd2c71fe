/*
 * Builds plain alerts with a single Close button and shows them at once, returning the dialog
 * already on screen. The listener passed in runs on every dismissal, whether by Close, back press
 * or cancel, so each caller can resume its flow in one place.
 */
package ru.gardavex.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import ru.gardavex.R;

public class ErrorDialogs {

    /**
     * title and message are string resource ids, not literal text.
     */
    public static AlertDialog showError(Context context, int title, int message, DialogInterface.OnDismissListener listener) {
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.close, null)
                .setOnDismissListener(listener)
                .show();
    }

    /**
     * The two settings variants set a message only, with no title.
     */
    public static AlertDialog showSettingsSaveError(Context context, DialogInterface.OnDismissListener listener) {
        return new AlertDialog.Builder(context)
                .setMessage(R.string.settings_save_failed)
                .setPositiveButton(R.string.close, null)
                .setOnDismissListener(listener)
                .show();
    }

    public static AlertDialog showSettingsGetError(Context context, DialogInterface.OnDismissListener listener) {
        return new AlertDialog.Builder(context)
                .setMessage(R.string.settings_get_failed)
                .setPositiveButton(R.string.close, null)
                .setOnDismissListener(listener)
                .show();
    }

}
