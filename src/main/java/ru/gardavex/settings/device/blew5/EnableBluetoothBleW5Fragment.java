package ru.gardavex.settings.device.blew5;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import ru.gardavex.R;
import ru.gardavex.ble.util.BluetoothUtil;

/**
 * First step of the W5 tag screens while Bluetooth is off: asks the system to turn it on and, once
 * it is on, goes on to the tag settings in place of this step.
 */
public class EnableBluetoothBleW5Fragment extends Fragment {

    private static final int REQUEST_ENABLE_BT = 1;

    public static Fragment newInstance() {
        return new EnableBluetoothBleW5Fragment();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ble_w5_enable_bluetooth, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.enable).setOnClickListener(v ->
                startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_ENABLE_BT));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Bluetooth may have been turned on elsewhere while this step was away.
        if (BluetoothUtil.isBluetoothEnabled(getActivity())) {
            showSettings();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ENABLE_BT && resultCode == Activity.RESULT_OK && isResumed()) {
            showSettings();
        }
    }

    private void showSettings() {
        final Fragment fragment = BleW5SettingsFragment.newInstance();
        getFragmentManager().beginTransaction()
                .replace(R.id.reg_ble_w5_content, fragment, fragment.getClass().getSimpleName())
                .commitAllowingStateLoss();
    }
}
