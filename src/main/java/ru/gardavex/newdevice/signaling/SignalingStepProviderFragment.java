/*
 * Provider selection for the signaling wizard; the common base fills selectedProvider, and getNext
 * routes on that value.
 */
package ru.gardavex.newdevice.signaling;

import ru.gardavex.R;
import ru.gardavex.newdevice.common.CommonStepProviderFragment;
import ru.gardavex.wizardold.WizardFragment;

public class SignalingStepProviderFragment extends CommonStepProviderFragment {

    @Override
    public void onResume() {
        super.onResume();
        getActivity().setTitle(R.string.newdevice_wizard_provider_select);
    }

    @Override
    public WizardFragment getNext() {
        // Providers 1 to 4 go straight to PIN retrieval; any value other than 1 to 5 returns null,
        // leaving no next step.
        switch (selectedProvider) {
            case 1:
            case 2:
            case 3:
            case 4:
                return new SignalingStepGetPINFragment();

            // this provider needs the APN to be set up first
            case 5:
                return new SignalingStepAPNFragment();

            default:
                return null;
        }
    }
}
