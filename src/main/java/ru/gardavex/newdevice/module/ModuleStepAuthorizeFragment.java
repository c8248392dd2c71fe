/*
 * Module variant of the shared authorization step: it keeps the common behaviour, retitles the
 * activity on each resume, and always continues to ModuleStepSetGPRSOnFragment.
 */
package ru.gardavex.newdevice.module;

import ru.gardavex.R;
import ru.gardavex.newdevice.common.CommonStepAuthorizeFragment;
import ru.gardavex.wizardold.WizardFragment;

public class ModuleStepAuthorizeFragment extends CommonStepAuthorizeFragment {
    @Override
    public void onResume() {
        super.onResume();
        getActivity().setTitle(R.string.newdevice_wizard_device_prepare);
    }

    @Override
    public WizardFragment getNext() {
        return new ModuleStepSetGPRSOnFragment();
    }
}
