/*
 * Module variant of the shared APN screen: it keeps the common behaviour, sets its own activity
 * title on each resume, and always routes on to ModuleStepSetAPNFragment.
 */
package ru.gardavex.newdevice.module;

import ru.gardavex.R;
import ru.gardavex.newdevice.common.CommonStepAPNFragment;
import ru.gardavex.wizardold.WizardFragment;

public class ModuleStepAPNFragment extends CommonStepAPNFragment {
    @Override
    public void onResume() {
        super.onResume();
        getActivity().setTitle(R.string.newdevice_wizard_apn_settings);
    }

    @Override
    public WizardFragment getNext() {
        return new ModuleStepSetAPNFragment();
    }
}
