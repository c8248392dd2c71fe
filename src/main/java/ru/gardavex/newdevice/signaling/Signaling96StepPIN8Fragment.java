package ru.gardavex.newdevice.signaling;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import ru.gardavex.R;
import ru.gardavex.newdevice.common.CommonStepPIN6Fragment;
import ru.gardavex.wizardold.WizardFragment;

/**
 * Data entry for the 96 series, whose PIN has 8 digits (the layout's PIN field is tagged "pin8").
 * It is always followed by sending the collected data.
 */
public class Signaling96StepPIN8Fragment extends CommonStepPIN6Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.newdevice_common_step_pin8, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().setTitle(R.string.newdevice_wizard_enter_data);
    }

    @Override
    public WizardFragment getNext() {
        return new SignalingStepSendDataFragment();
    }
}
