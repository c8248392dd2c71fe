/*
 * Wraps an already built Dialog in a fragment, so the fragment manager shows it and dismisses it
 * along with the activity's lifecycle. The dialog is kept only in a field, not in the arguments,
 * so only the instance made by newInstance has one.
 */
package ru.gardavex.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.SupportDialogFragment;

public class GoogleErrorDialogFragment extends SupportDialogFragment {
    private Dialog mDialog;

    public static GoogleErrorDialogFragment newInstance(Dialog dialog) {
        GoogleErrorDialogFragment fragment = new GoogleErrorDialogFragment();
        fragment.mDialog = dialog;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreated by the system, the fragment has no dialog to host, so it removes itself.
        if (mDialog == null) {
            setShowsDialog(false);
            dismissAllowingStateLoss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Returns the stored dialog unchanged; if it was null, onCreate has already removed the
        // fragment.
        return mDialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
}
