/*
 * Module variant of the shared is-authorized question: it retitles the activity on each resume and
 * always continues to ModuleStepAuthorizeFragment.
 */
package ru.gardavex.newdevice.module;

import ru.gardavex.R;
import ru.gardavex.newdevice.common.CommonStepIsAuthorizedFragment;
import ru.gardavex.wizardold.WizardFragment;

public class ModuleStepIsAuthorizedFragment extends CommonStepIsAuthorizedFragment {
    @Override
    public void onResume() {
        super.onResume();
        getActivity().setTitle(R.string.newdevice_wizard_device_prepare);
    }

    @Override
    public WizardFragment getNext() {
        return new ModuleStepAuthorizeFragment();
    }
}
