/*
 * Shows an alert that cannot be cancelled, with a fixed network title and a message from the
 * caller. It offers to open the system settings or to back out through the hosting activity.
 * newInstance stores the message in the arguments, onCreate reads it into a field, and
 * onCreateDialog displays it.
 */
package ru.gardavex.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.SupportDialogFragment;

import ru.gardavex.R;

public class FeedbackErrorDialog extends SupportDialogFragment {
    public static final String TAG = FeedbackErrorDialog.class.getSimpleName();
    private static final int NO_ID = -1;
    private static final String MESSAGE_RES_ID = "messageResId";
    private static final String MESSAGE = "message";

    /**
     * A null message leaves the key out, and the dialog then shows no message text.
     */
    public static FeedbackErrorDialog newInstance(String message) {
        FeedbackErrorDialog fragment = new FeedbackErrorDialog();
        Bundle args = new Bundle();
        if (message != null) {
            args.putString(MESSAGE, message);
        }
        fragment.setArguments(args);
        return fragment;
    }

    private String message;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            message = getArguments().getString(MESSAGE);
            // Falls back to a string resource id stored under MESSAGE_RES_ID; if neither key is
            // present, message stays null.
            if (message == null) {
                int id = getArguments().getInt(MESSAGE_RES_ID, NO_ID);
                message = (id != NO_ID) ? getString(id) : null;
            }
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity()).setTitle(R.string.network_disabled_title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.location_settings, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens the general system settings screen rather than a specific page;
                        // the alert closes itself when the button is pressed.
                        final Intent intent = new Intent(Settings.ACTION_SETTINGS);
                        startActivity(intent);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Forwards to the activity's own back handling, so this button acts
                        // exactly like a back press on the host.
                        getActivity().onBackPressed();
                    }
                })
                .create();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
}
