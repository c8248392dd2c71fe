/*
 * Builds an alert with the device-not-available title and message and a single OK button, keeping
 * no arguments or state of its own.
 */
package ru.gardavex.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.SupportDialogFragment;

import ru.gardavex.R;

public class NotAvailableErrorDialogFragment extends SupportDialogFragment {
    public static final String TAG = NotAvailableErrorDialogFragment.class.getSimpleName();


    public static NotAvailableErrorDialogFragment newInstance() {
        return new NotAvailableErrorDialogFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The OK button has a null listener, so tapping it only dismisses the dialog, which is the
        // default for AlertDialog buttons.
        AlertDialog dialog = new AlertDialog.Builder(getActivity()).
                setTitle(R.string.device_not_available_title).
                setMessage(R.string.device_not_available_message).
                setCancelable(false).
                setPositiveButton(android.R.string.ok, null).
                create();
        return dialog;
    }
}
