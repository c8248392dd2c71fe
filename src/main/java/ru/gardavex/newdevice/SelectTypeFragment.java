/*
 * A wizard step in which the user taps one of three rows: beacon, module or signaling. A tap
 * records the choice in selectedType, shows only that row's check mark and enables Next. getNext
 * then maps the recorded choice to the first info step of that device type.
 */
package ru.gardavex.newdevice;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import ru.gardavex.R;
import ru.gardavex.newdevice.beacon.BeaconStepInfoFragment;
import ru.gardavex.newdevice.module.ModuleStepInfoFragment;
import ru.gardavex.newdevice.signaling.SignalingStepInfoFragment;
import ru.gardavex.wizardold.WizardFragment;

public class SelectTypeFragment extends WizardFragment {

    /**
     * The values start at 1, so the field's default of 0 means that nothing has been chosen yet.
     */
    private static final int TYPE_BEACON = 1;
    private static final int TYPE_MODULE = 2;
    private static final int TYPE_SIGNALING = 3;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.newdevice_select_type, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Next starts disabled, and only a row tap below enables it.
        getWizard().setNextEnabled(false);

        final TextView acceptBeacon = (TextView) view.findViewById(R.id.newdevice_type_beacon_accept);
        final TextView acceptModule = (TextView) view.findViewById(R.id.newdevice_type_module_accept);
        final TextView acceptSignaling = (TextView) view.findViewById(R.id.newdevice_type_signaling_accept);

        LinearLayout beacon = (LinearLayout) view.findViewById(R.id.newdevice_type_beacon);
        beacon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each listener follows the same pattern: it stores its own type, shows only its
                // own accept mark, and enables Next. Repeated taps simply overwrite the choice.
                selectedType = TYPE_BEACON;
                acceptBeacon.setVisibility(View.VISIBLE);
                acceptModule.setVisibility(View.GONE);
                acceptSignaling.setVisibility(View.GONE);
                getWizard().setNextEnabled(true);
            }
        });
        LinearLayout module = (LinearLayout) view.findViewById(R.id.newdevice_type_module);
        module.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedType = TYPE_MODULE;
                acceptBeacon.setVisibility(View.GONE);
                acceptModule.setVisibility(View.VISIBLE);
                acceptSignaling.setVisibility(View.GONE);
                getWizard().setNextEnabled(true);
            }
        });
        LinearLayout signaling = (LinearLayout) view.findViewById(R.id.newdevice_type_signaling);
        signaling.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedType = TYPE_SIGNALING;
                acceptBeacon.setVisibility(View.GONE);
                acceptModule.setVisibility(View.GONE);
                acceptSignaling.setVisibility(View.VISIBLE);
                getWizard().setNextEnabled(true);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().setTitle(getString(R.string.device_type));
    }

    @Override
    public WizardFragment getNext() {
        // For example, tapping the module row stores 2, and this returns a new
        // ModuleStepInfoFragment.
        switch (selectedType) {
            case TYPE_BEACON:
                return new BeaconStepInfoFragment();
            case TYPE_MODULE:
                return new ModuleStepInfoFragment();
            case TYPE_SIGNALING:
                return new SignalingStepInfoFragment();
            default:
                // This case is reached when selectedType is still 0 because no row was tapped.
                return null;
        }
    }

    private int selectedType;
}
