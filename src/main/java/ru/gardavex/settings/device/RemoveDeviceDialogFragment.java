/*
 * Asks the user to confirm removing a device and passes a confirmation to whichever parent
 * fragment or activity implements Listener. The listener is found once in onAttach; the positive
 * button first checks the network through NetworkUtil and notifies the listener only if that check
 * passes.
 */
package ru.gardavex.settings.device;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.SupportDialogFragment;

import ru.gardavex.R;
import ru.gardavex.util.NetworkUtil;

public class RemoveDeviceDialogFragment extends SupportDialogFragment {
    public static final String TAG = "RemoveDeviceDialogFragment";

    private Listener listener;

    public static RemoveDeviceDialogFragment newInstance() {
        return new RemoveDeviceDialogFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The parent fragment takes precedence over the activity when both implement Listener.
        if (getParentFragment() instanceof Listener) {
            listener = (Listener) getParentFragment();
        } else if (getActivity() instanceof Listener) {
            listener = (Listener) getActivity();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.settings_device_remove_title)
                .setMessage(R.string.settings_device_remove_message)
                .setCancelable(false)
                .setPositiveButton(android.R.string.yes, (dialog, which) -> {
                    // When the network check fails, the listener is not called, yet the dialog
                    // still closes, since AlertDialog buttons dismiss it by default.
                    if (!NetworkUtil.validateNetwork(getActivity())) {
                        return;
                    }
                    // The listener stays null when neither host implements Listener; the
                    // confirmation then has no effect.
                    if (listener != null) {
                        listener.onDeviceRemoveConfirm();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    public interface Listener {
        void onDeviceRemoveConfirm();
    }
}
