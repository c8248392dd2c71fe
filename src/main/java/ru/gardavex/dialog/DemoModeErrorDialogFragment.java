/*
 * Builds a one-button alert telling the user that commands are not sent to a car in demo mode; it
 * keeps no state and has no arguments.
 */
package ru.gardavex.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.SupportDialogFragment;

import ru.gardavex.R;

/**
 * Tells the user that commands are not sent to a car in demo mode.
 */
public class DemoModeErrorDialogFragment extends SupportDialogFragment {
    /**
     * Tag that callers pass to the fragment manager when showing or looking up this dialog.
     */
    public static final String TAG = DemoModeErrorDialogFragment.class.getSimpleName();

    public static DemoModeErrorDialogFragment newInstance() {
        return new DemoModeErrorDialogFragment();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // OK has no listener, so tapping it only dismisses the dialog and nothing else happens.
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.demo_mode_title)
                .setMessage(R.string.demo_restriction)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
