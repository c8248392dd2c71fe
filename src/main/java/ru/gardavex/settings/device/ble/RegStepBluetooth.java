/*
 * One step of a registration flow that needs Bluetooth. A button asks the system to turn Bluetooth
 * on. As soon as it is on, whether through that request or found on resume, next replaces this
 * step with RegStepBLE for the same serial.
 */
package ru.gardavex.settings.device.ble;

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
 * Registration step shown while Bluetooth is off: asks the system to turn it on, then goes on to
 * the step that starts the tag service.
 */
public class RegStepBluetooth extends Fragment {

    /**
     * Argument key; the serial is only carried through to the next step.
     */
    private static final String SERIAL = "serial";
    /**
     * Request code matched in onActivityResult.
     */
    private static final int REQUEST_ENABLE_BT = 1;

    private String serial;

    public static Fragment newInstance(String serial) {
        Fragment result = new RegStepBluetooth();
        Bundle args = new Bundle();
        args.putString(SERIAL, serial);
        result.setArguments(args);
        return result;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        serial = getArguments().getString(SERIAL);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ble_reg_step_bluetooth, container, false);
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
        // Bluetooth may have been turned on from the system settings meanwhile.
        if (BluetoothUtil.isBluetoothEnabled(getActivity())) {
            next();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // isResumed keeps next from running while the fragment is not resumed; in that case
        // onResume checks the adapter itself and moves on.
        if (requestCode == REQUEST_ENABLE_BT && resultCode == Activity.RESULT_OK && isResumed()) {
            next();
        }
    }

    private void next() {
        final Fragment fragment = RegStepBLE.newInstance(serial);
        final String tag = fragment.getClass().getSimpleName();
        // commitAllowingStateLoss lets the replace go through even after the activity has saved
        // its state, though the step change may then be lost on restore. No back stack entry is
        // added, so back does not return to this step.
        getFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right)
                .replace(R.id.reg_content, fragment, tag)
                .commitAllowingStateLoss();
    }
}
