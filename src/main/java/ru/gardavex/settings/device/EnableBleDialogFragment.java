/*
 * Non-cancelable dialog saying BLE must be enabled; its positive button opens the settings screen
 * by replacing the activity_settings container with a new SettingsFragment on the back stack, and
 * cancel just closes it.
 */
package ru.gardavex.settings.device;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import ru.gardavex.R;
import ru.gardavex.settings.SettingsFragment;

public class EnableBleDialogFragment extends DialogFragment {

  public static final String TAG = "EnableBleDialogFragment";

  public static EnableBleDialogFragment newInstance() {
    return new EnableBleDialogFragment();
  }

  public void show(FragmentManager fm) {
    // Showing under TAG lets the fragment manager find this dialog by that tag.
    show(fm, TAG);
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    // The fragment's own flag is the one applied to its dialog, so it is set alongside the
    // builder's.
    setCancelable(false);
    return new AlertDialog.Builder(getActivity())
        .setTitle(R.string.settings_application_ble)
        .setMessage(R.string.settings_application_ble_enable_msg)
        .setCancelable(false)
        .setPositiveButton(R.string.action_settings, new DialogInterface.OnClickListener() {

          @Override
          public void onClick(DialogInterface dialog, int which) {
            final SettingsFragment fragment = SettingsFragment.newInstance();
            getFragmentManager().beginTransaction()
                .replace(R.id.activity_settings, fragment)
                .addToBackStack(fragment.getClass().getSimpleName())
                .commit();
          }

        })
        .setNegativeButton(android.R.string.cancel, null)
        .create();
  }

}
