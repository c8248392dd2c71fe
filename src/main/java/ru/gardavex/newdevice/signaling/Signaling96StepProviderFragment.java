/*
 * Provider choice for the v6 alarm flow, which decides whether APN settings must be typed in
 * before the PIN request.
 */
package ru.gardavex.newdevice.signaling;

import ru.gardavex.R;
import ru.gardavex.newdevice.common.CommonStepProviderFragment;
import ru.gardavex.wizardold.WizardFragment;

public class Signaling96StepProviderFragment extends CommonStepProviderFragment {

    @Override
    public void onResume() {
        super.onResume();
        getActivity().setTitle(R.string.newdevice_wizard_provider_select);
    }

    @Override
    public WizardFragment getNext() {
        // Providers 1 to 4 go straight to the PIN request, 5 opens manual APN entry, and any other
        // value returns null.
        switch (selectedProvider) {
            case 1:
            case 2:
            case 3:
            case 4: {
                return new Signaling96StepGetPINFragment();
            }
            case 5: {
                // provider settings entered manually
                return new Signaling96StepAPNFragment();
            }
        }
        return null;
    }

}
