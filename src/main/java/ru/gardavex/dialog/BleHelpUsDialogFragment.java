package ru.gardavex.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.SupportDialogFragment;

import ru.gardavex.R;
import ru.gardavex.util.BleHelpUtil;

/**
 * Asks the user to turn Bluetooth on so the app can tell whether the phone suits the Bluetooth tag.
 * "Don't ask again" suppresses the request for good.
 */
public class BleHelpUsDialogFragment extends SupportDialogFragment {
    public static final String TAG = BleHelpUsDialogFragment.class.getSimpleName();

    public static BleHelpUsDialogFragment newInstance() {
        return new BleHelpUsDialogFragment();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.ble_help_us_title)
                .setMessage(R.string.ble_help_us_message)
                .setPositiveButton(R.string.action_enable,
                        (dialog, which) -> startActivity(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS)))
                .setNeutralButton(R.string.ble_help_us_never,
                        (dialog, which) -> BleHelpUtil.doNotShowAgain(getActivity()))
                .setNegativeButton(R.string.not_now, null)
                .create();
    }
}
