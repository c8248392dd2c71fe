/*
 * Wizard step in which the user turns on the app's BLE tag mode before moving on to the note step.
 * Enable shows a progress dialog and starts TagService. The outcome comes back as a TagManager
 * broadcast, received only while the fragment is resumed, which stores the BLE setting and hides
 * the dialog. Enable and Next are set to opposite states, with Next enabled only when Bluetooth is
 * on and the BLE setting is set. The serial from the arguments is passed on to RegStepNote.
 */
package ru.gardavex.settings.device.ble;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.support.v7.app.ProgressDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import ru.gardavex.R;
import ru.gardavex.app.service.TagService;
import ru.gardavex.ble.TagManager;
import ru.gardavex.ble.util.BluetoothUtil;
import ru.gardavex.settings.SettingsManager;

public class RegStepBLE extends Fragment {

    private static final String SERIAL = "serial";

    private String serial;
    private View enableBtn;
    private View nextView;
    private ProgressDialog progressDialog;

    public static Fragment newInstance(String serial) {
        Fragment result = new RegStepBLE();

        Bundle args = new Bundle();
        args.putString(SERIAL, serial);

        result.setArguments(args);

        return result;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Needs the arguments bundle built by newInstance. A fragment created any other way has
        // none to read.
        serial = getArguments().getString(SERIAL);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Created together with each view, from the inflater's context. It is shown by Enable,
        // hidden by either broadcast, and dismissed in onPause.
        progressDialog = ProgressDialog.make(inflater.getContext(), getString(R.string.wait), true);
        return inflater.inflate(R.layout.ble_reg_step_ble, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        enableBtn = view.findViewById(R.id.enable);
        enableBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressDialog.show();
                // Returns no result here. Success or failure arrives later through the receiver
                // while the step is resumed.
                TagService.start(v.getContext());
            }
        });

        view.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves it to the activity either to pop to the previous step or to close the
                // wizard.
                getActivity().onBackPressed();
            }
        });

        nextView = view.findViewById(R.id.next);
        nextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Fragment fragment = RegStepNote.newInstance(serial);
                final String tag = fragment.getClass().getSimpleName();

                // The step is added to the back stack, so Back returns to this one and plays the
                // last two animations.
                getFragmentManager()
                        .beginTransaction()
                        .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right)
                        .replace(R.id.reg_content, fragment, tag)
                        .addToBackStack(tag)
                        .commitAllowingStateLoss();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // Closes the wizard with a message on devices that cannot advertise over BLE.
        if (!BluetoothUtil.isBleAdvertisingSupported(getActivity())) {
            getActivity().finish();
            Toast.makeText(getActivity(), R.string.settings_ble_advertising_not_supported, Toast.LENGTH_LONG).show();
        }

        // Recomputed on each resume, because Bluetooth or the setting may have changed while
        // another screen was shown.
        final boolean enabled = BluetoothUtil.isBluetoothEnabled(getActivity()) && SettingsManager.isBleOn(getActivity());

        enableBtn.setEnabled(!enabled);
        nextView.setEnabled(enabled);

        // Registered here and unregistered in onPause, so broadcasts that arrive while paused are
        // missed. Unregistering a receiver that was never registered throws, so the two calls must
        // stay paired.
        IntentFilter filter = new IntentFilter();
        filter.addAction(TagManager.ACTION_TAG_STARTED);
        filter.addAction(TagManager.ACTION_TAG_START_FAILED);
        // RECEIVER_NOT_EXPORTED exists only from API 33.
        if (Build.VERSION.SDK_INT >= 33) {
            // Unexported, so only broadcasts sent from inside the app reach the receiver.
            getActivity().registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(receiver, filter);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        getActivity().unregisterReceiver(receiver);
        // Removes the dialog so it does not stay up when the user leaves mid-start. The result is
        // then seen only as the stored setting, at the next resume.
        progressDialog.dismiss();
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            switch (action) {
                // Success stores the BLE setting first, so the check below, and RegActivity on a
                // later launch, see it as on. Next then becomes available.
                case TagManager.ACTION_TAG_STARTED:
                    SettingsManager.setBleOn(context, true);
                    progressDialog.hide();

                    final boolean enabled = BluetoothUtil.isBluetoothEnabled(getActivity()) && SettingsManager.isBleOn(getActivity());
                    nextView.setEnabled(enabled);
                    enableBtn.setEnabled(!enabled);
                    break;
                case TagManager.ACTION_TAG_START_FAILED:
                    // Failure clears the setting and leaves the buttons as they were, so Enable
                    // can be tried again.
                    SettingsManager.setBleOn(context, false);
                    progressDialog.hide();
                    break;
            }
        }
    };


}
