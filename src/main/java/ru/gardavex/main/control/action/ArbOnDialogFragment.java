/*
 * Builds a confirmation dialog for a mode switch in onCreateDialog, and getTagName returns the
 * fixed tag under which the base class or a caller can find this fragment.
 */
package ru.gardavex.main.control.action;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import ru.gardavex.R;

/**
 * Confirms turning the anti-robbery (hijack) mode on. Only the positive button calls the listener.
 */
public class ArbOnDialogFragment extends ArbDialogFragment {
    public static final String TAG = "ArbOnDialogFragment";

    /**
     * No arguments are stored, so every instance is identical and all dialog text comes from
     * resources.
     */
    public static ArbOnDialogFragment newInstance() {
        return new ArbOnDialogFragment();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // setCancelable(false) stops the back key and outside touches from dismissing it, so only
        // the two buttons close the dialog.
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.arb_on_attention)
                .setMessage(R.string.arb_on_message)
                .setCancelable(false)
                .setPositiveButton(R.string.arb_on_enable, (dialog, which) -> {
                    // The listener may still be unset when the button is pressed, and without this
                    // check the click would throw NullPointerException.
                    if (listener != null) {
                        listener.onOK();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    @Override
    public String getTagName() {
        return TAG;
    }
}
