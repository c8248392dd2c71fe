/*
 * Shows a static authorisation screen and picks the next step from the "hasGPS" flag in the wizard
 * store. When the flag is set it goes to the GPS switch-on step, otherwise to the GPRS switch-on
 * step.
 */
package ru.gardavex.newdevice.signaling;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ru.gardavex.R;
import ru.gardavex.wizardold.WizardFragment;

public class SignalingStepAuthFragment extends WizardFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated without attaching, since the fragment system adds the returned view
        // itself.
        return inflater.inflate(R.layout.newdevice_common_step_auth, container, false); // layout for current fragment
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().setTitle(R.string.newdevice_wizard_auth);
    }

    @Override
    public WizardFragment getNext() {
        if (getWizard().getBool("hasGPS")) {
            return new SignalingStepSetGPSOnFragment();
        } else {
            return new SignalingStepSetGPRSOnFragment();
        }
    }

}
