/*
 * Shows an information message from a string resource, with an optional button that opens an SMS
 * composer prefilled with a command. The dialog cannot be cancelled. The factories store the
 * command and the message id in the arguments, onCreate reads them back, and onCreateDialog adds
 * the SMS button only when a command is present.
 */
package ru.gardavex.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.SupportDialogFragment;

import ru.gardavex.R;

public class SendSMSDialogFragment extends SupportDialogFragment {
    public static final String TAG = SendSMSDialogFragment.class.getSimpleName();
    public static final String SPACE = " ";

    public static SendSMSDialogFragment newInstance(int msg) {
        // Without a command, the dialog is a plain message with a Close button.
        return newInstance(null, msg);
    }

    public static SendSMSDialogFragment newInstance(String smsCmd, int msg) {
        SendSMSDialogFragment fragment = new SendSMSDialogFragment();

        // Supply smsCmd and the message id as arguments.
        Bundle args = new Bundle();
        args.putString("smsCmd", smsCmd);
        args.putInt("msgId", msg);

        fragment.setArguments(args);
        return fragment;
    }

    private int msgId;
    private String smsCmd;
    private String smsTel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        msgId = getArguments() != null ? getArguments().getInt("msgId") : 0;
        smsCmd = getArguments() != null ? getArguments().getString("smsCmd") : null;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setMessage(msgId)
                .setCancelable(false).setNegativeButton(R.string.close, null);

        // When there is a command, the message becomes the same text followed by a note that the
        // command can be sent by SMS.
        if (smsCmd != null) {
            builder.setMessage(getString(msgId) + SPACE +
                    getString(R.string.can_send_cmd_by_sms))
                    .setPositiveButton(R.string.send_sms_command, (dialog, which) -> {
                        // The sms: URI carries the recipient; when smsTel is null the URI is just
                        // "sms:", which leaves the recipient to the user.
                        final Uri uri = Uri.parse("sms:" + (smsTel != null ? smsTel : ""));
                        final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        // Messaging apps read the "sms_body" extra as the prefilled message text.
                        intent.putExtra("sms_body", smsCmd);
                        startActivity(intent);
                    });
        }

        return builder.create();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

}
