/*
 * Module variant of the shared intro screen: it sets its own activity title on each resume and
 * always continues to the device-type selection step.
 */
package ru.gardavex.newdevice.module;

import ru.gardavex.R;
import ru.gardavex.newdevice.common.CommonStepInfoFragment;
import ru.gardavex.wizardold.WizardFragment;

public class ModuleStepInfoFragment extends CommonStepInfoFragment {
    @Override
    public void onResume() {
        super.onResume();
        getActivity().setTitle(R.string.newdevice_wizard_info);
    }

    @Override
    public WizardFragment getNext() {
        return new ModuleStepTypeFragment();
    }
}
