/*
 * Shows a fixed alert saying the server did not respond, with an OK button that only closes it. It
 * takes no arguments and keeps no state, so every instance looks the same.
 */
package ru.gardavex.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.SupportDialogFragment;

import ru.gardavex.R;

public class ServerErrorDialogFragment extends SupportDialogFragment {
    public static final String TAG = ServerErrorDialogFragment.class.getSimpleName();

    public static ServerErrorDialogFragment newInstance() {
        return new ServerErrorDialogFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Title and message are resource ids, resolved when the dialog is built.
        return new AlertDialog.Builder(getActivity()).setTitle(R.string.server_no_response_title)
                .setMessage(R.string.server_no_response_message)
                .setPositiveButton(R.string.ok, null)
                .create();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
}
