/*
 * Reuses the shared authorize step under a device-preparation title and branches on "hasGPS": true
 * leads to SignalingStepSetGPSOnFragment and false to SignalingStepSetGPRSOnFragment.
 */
package ru.gardavex.newdevice.signaling;

import ru.gardavex.R;
import ru.gardavex.newdevice.common.CommonStepAuthorizeFragment;
import ru.gardavex.wizardold.WizardFragment;

public class SignalingStepAuthorizeFragment extends CommonStepAuthorizeFragment {

    @Override
    public void onResume() {
        super.onResume();
        getActivity().setTitle(R.string.newdevice_wizard_device_prepare);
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
