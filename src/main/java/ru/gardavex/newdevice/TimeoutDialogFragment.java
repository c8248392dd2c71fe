/*
 * A dialog that cannot be dismissed by back or by tapping outside, shown by
 * CommonSMSWizardFragment.onTimeout to report that waiting timed out. It offers a single OK
 * button.
 */
package ru.gardavex.newdevice;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.SupportDialogFragment;

import ru.gardavex.R;

public class TimeoutDialogFragment extends SupportDialogFragment {

    public static final String TAG = "TimeoutDialogFragment";

    public static TimeoutDialogFragment newInstance() {
        return new TimeoutDialogFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Making the fragment non-cancelable blocks dismissal by back or by tapping outside, so
        // only the OK button closes it.
        setCancelable(false);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The OK button has a null listener, so pressing it only dismisses the dialog and does
        // nothing else.
        return new AlertDialog.Builder(getActivity())
                .setTitle(android.R.string.dialog_alert_title)
                .setMessage(R.string.newdevice_common_error_timeout)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, null)
                .create();
    }
}
