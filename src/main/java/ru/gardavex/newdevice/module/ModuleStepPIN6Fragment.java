/*
 * Module variant of the shared six-digit PIN entry screen: it sets the data-entry title on each
 * resume and always continues to the step that sends the collected data.
 */
package ru.gardavex.newdevice.module;

import ru.gardavex.R;
import ru.gardavex.newdevice.common.CommonStepPIN6Fragment;
import ru.gardavex.wizardold.WizardFragment;

public class ModuleStepPIN6Fragment extends CommonStepPIN6Fragment {
    public static final String TAG = "ModuleStepPIN6Fragment";

    @Override
    public void onResume() {
        super.onResume();
        getActivity().setTitle(R.string.newdevice_wizard_enter_data);
    }

    @Override
    public WizardFragment getNext() {
        return new ModuleStepSendDataFragment();
    }
}
