/*
 * Shows a non-cancelable spinner whose message comes from a string resource id passed through the
 * fragment arguments, so it survives recreation.
 */
package ru.gardavex.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.SupportDialogFragment;
import android.support.v7.app.ProgressDialog;

/**
 * A spinner with a message (a string resource id) that the user can't dismiss; the host removes it.
 */
public class ProgressDialogFragment extends SupportDialogFragment {
    public static final String TAG = ProgressDialogFragment.class.getSimpleName();

    /**
     * Argument key under which newInstance stores the message resource id and onCreateDialog reads
     * it back.
     */
    private static final String MESSAGE_RES_ID = "messageResId";

    public static ProgressDialogFragment newInstance(int messageResId) {
        final ProgressDialogFragment fragment = new ProgressDialogFragment();
        final Bundle args = new Bundle();
        args.putInt(MESSAGE_RES_ID, messageResId);
        fragment.setArguments(args);
        // Set on the fragment so back presses and outside touches do not dismiss the spinner; the
        // host must remove the fragment itself.
        fragment.setCancelable(false);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Missing arguments or an id of 0 both fall back to 0, which yields a null message; for
        // example newInstance(0) shows a spinner with no text.
        final int messageResId = getArguments() != null ? getArguments().getInt(MESSAGE_RES_ID, 0) : 0;
        return ProgressDialog.make(getActivity(), messageResId != 0 ? getString(messageResId) : null, false);
    }
}
