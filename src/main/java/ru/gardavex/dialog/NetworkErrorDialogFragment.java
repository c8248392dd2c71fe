/*
 * Builds an alert shown when an action needs the network and none is available; one button opens
 * the system wireless settings and the other only closes the dialog.
 */
package ru.gardavex.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.SupportDialogFragment;

import ru.gardavex.R;

/**
 * Shown when an action needs the network and there is none: offers the wireless settings.
 */
public class NetworkErrorDialogFragment extends SupportDialogFragment {
    /**
     * Tag used with the fragment manager to show or find this dialog.
     */
    public static final String TAG = NetworkErrorDialogFragment.class.getSimpleName();

    public static NetworkErrorDialogFragment newInstance() {
        return new NetworkErrorDialogFragment();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The positive button starts the wireless settings screen; cancel has a null listener and
        // just dismisses the dialog.
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.network_disabled_title)
                .setMessage(R.string.network_disabled)
                .setPositiveButton(R.string.location_settings,
                        (dialog, which) -> startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS)))
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
