/*
 * Shows the device-offline alert, optionally with a prefilled SMS command. The command travels in
 * the fragment's arguments bundle, which the framework keeps across recreation, and is read in
 * onCreate. In onCreateDialog, which the fragment lifecycle runs after onCreate, it decides both
 * the message and whether a send button exists.
 */
package ru.gardavex.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.SupportDialogFragment;

import ru.gardavex.R;
import ru.gardavex.info.OfflineInfoActivity;

public class DeviceOfflineDialogFragment extends SupportDialogFragment {

    public static final String TAG = DeviceOfflineDialogFragment.class.getSimpleName();
    private static final String ARG_CMD = "cmd";
    private String command;

    /**
     * Without arguments the command stays null, which gives the plain offline message and no send
     * button.
     */
    public static DeviceOfflineDialogFragment newInstance() {
        return new DeviceOfflineDialogFragment();
    }

    public static DeviceOfflineDialogFragment newInstance(final String command) {
        final DeviceOfflineDialogFragment fragment = new DeviceOfflineDialogFragment();
        final Bundle args = new Bundle();
        args.putString(ARG_CMD, command);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null-safe read so that both factories work: missing arguments and a missing key both
        // leave command null.
        command = getArguments() != null ? getArguments().getString(ARG_CMD) : null;
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        // Not cancelable by back or an outside touch. Help is always offered and opens
        // OfflineInfoActivity, and Close only dismisses.
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.device_not_available_title)
                .setMessage(command == null ? R.string.device_offline_message :
                        R.string.device_not_available_message_sms)
                .setCancelable(false)
                .setNeutralButton(R.string.help,
                        (dialog, which) -> startActivity(
                                new Intent(getActivity(), OfflineInfoActivity.class)))
                .setNegativeButton(R.string.close, null);
        if (command != null) {
            // The exact command string passed to newInstance goes into the sms_body extra.
            builder.setPositiveButton(R.string.send_sms_command, (dialog, which) -> {
                // No recipient is known here, the user picks it in the SMS app
                final Uri uri = Uri.parse("sms:");
                final Intent smsIntent = new Intent(Intent.ACTION_VIEW, uri);
                smsIntent.putExtra("sms_body", command);
                startActivity(smsIntent);
            });
        }
        return builder.create();
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
}
