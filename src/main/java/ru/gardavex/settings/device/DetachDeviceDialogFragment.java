/*
 * Confirmation dialog for detaching a device; on the positive button it checks the network and
 * then calls onDeviceDetachConfirm on whichever host implements Listener.
 */
package ru.gardavex.settings.device;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.SupportDialogFragment;

import ru.gardavex.R;
import ru.gardavex.util.NetworkUtil;

public class DetachDeviceDialogFragment extends SupportDialogFragment {

    public static final String TAG = "DetachDeviceDialogFragment";


    public interface Listener {
        void onDeviceDetachConfirm();
    }


    public static DetachDeviceDialogFragment newInstance() {
        return new DetachDeviceDialogFragment();
    }


    private Listener listener;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The parent fragment is preferred over the activity; if neither implements Listener,
        // listener stays null and confirming does nothing.
        if (getParentFragment() instanceof Listener) {
            listener = (Listener) getParentFragment();
        } else if (getActivity() instanceof Listener) {
            listener = (Listener) getActivity();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.settings_device_detach_title)
                .setMessage(R.string.settings_device_detach_message)
                .setCancelable(false)
                .setPositiveButton(android.R.string.yes, (d, w) -> {
                    // When validateNetwork returns false the listener isn't called, yet the button
                    // still closes the dialog.
                    if (!NetworkUtil.validateNetwork(getActivity())) {
                        return;
                    }
                    if (listener != null) {
                        listener.onDeviceDetachConfirm();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
