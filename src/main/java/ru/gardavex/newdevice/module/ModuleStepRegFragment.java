/*
 * Module variant of the shared registration question. It maps the inherited selectedAnswer to the
 * next step: 1 leads to resetting settings, 2 to preparation, and 3 to checking registration. Any
 * other value returns null.
 */
package ru.gardavex.newdevice.module;

import ru.gardavex.R;
import ru.gardavex.newdevice.common.CommonStepRegFragment;
import ru.gardavex.wizardold.WizardFragment;

public class ModuleStepRegFragment extends CommonStepRegFragment {
    @Override
    public void onResume() {
        super.onResume();
        getActivity().setTitle(R.string.newdevice_wizard_reg);
    }

    @Override
    public WizardFragment getNext() {
        switch (selectedAnswer) {
            case 1:
                return new ModuleStepResetSettingsFragment();

            case 2:
                return new ModuleStepPrepareFragment();

            case 3:
                return new ModuleStepCheckRegFragment();
        }
        return null;
    }
}
