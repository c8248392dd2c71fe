/*
 * Module variant of the shared provider picker. It maps the inherited selectedProvider index to
 * the next step: 1 to 4 lead to the PIN request, and 5 leads to the APN step.
 */
package ru.gardavex.newdevice.module;

import ru.gardavex.R;
import ru.gardavex.newdevice.common.CommonStepProviderFragment;
import ru.gardavex.wizardold.WizardFragment;

public class ModuleStepProviderFragment extends CommonStepProviderFragment {
    @Override
    public void onResume() {
        super.onResume();
        getActivity().setTitle(R.string.newdevice_wizard_provider_select);
    }

    @Override
    public WizardFragment getNext() {
        // Any other value, including an unset one, falls through and returns null.
        switch (selectedProvider) {
            case 1:
            case 2:
            case 3:
            case 4:
                return new ModuleStepGetPINFragment();

            case 5:
                return new ModuleStepAPNFragment();
        }
        return null;
    }
}
