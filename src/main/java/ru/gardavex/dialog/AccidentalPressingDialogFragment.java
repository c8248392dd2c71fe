/*
 * Shows a simple informational alert about accidental pressing, with a title, a message and a
 * single OK button.
 */
package ru.gardavex.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.SupportDialogFragment;

import ru.gardavex.R;

public class AccidentalPressingDialogFragment extends SupportDialogFragment {

    public static final String TAG = AccidentalPressingDialogFragment.class.getSimpleName();

    public static AccidentalPressingDialogFragment newInstance() {
        return new AccidentalPressingDialogFragment();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        // The OK button has no listener, so pressing it only dismisses the dialog. The fragment
        // takes no arguments, so every instance looks the same.
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.accidental_pressing_title)
                .setMessage(R.string.accidental_pressing_message)
                .setPositiveButton(R.string.ok, null)
                .create();
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
}
