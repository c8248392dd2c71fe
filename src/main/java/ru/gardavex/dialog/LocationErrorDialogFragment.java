/*
 * Builds an alert shown when location services are off; its one action sends the user to the
 * system location settings, and the other only closes the dialog.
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
 * Shown when location services are off: offers the location settings.
 */
public class LocationErrorDialogFragment extends SupportDialogFragment {
    /**
     * Tag used with the fragment manager to show or find this dialog.
     */
    public static final String TAG = LocationErrorDialogFragment.class.getSimpleName();

    public static LocationErrorDialogFragment newInstance() {
        return new LocationErrorDialogFragment();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The positive button starts the location source settings screen; "not now" has a null
        // listener, so declining records nothing and the dialog may be shown again later.
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.location_disabled_title)
                .setMessage(R.string.location_disabled_message)
                .setPositiveButton(R.string.location_settings,
                        (dialog, which) -> startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)))
                .setNegativeButton(R.string.not_now, null)
                .create();
    }
}
