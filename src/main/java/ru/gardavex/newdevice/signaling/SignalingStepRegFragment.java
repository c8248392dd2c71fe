/*
 * Registration question step; the answer chosen through the common base is held in selectedAnswer,
 * and getNext picks the branch from it.
 */
package ru.gardavex.newdevice.signaling;

import ru.gardavex.R;
import ru.gardavex.newdevice.common.CommonStepRegFragment;
import ru.gardavex.wizardold.WizardFragment;

public class SignalingStepRegFragment extends CommonStepRegFragment {

    @Override
    public void onResume() {
        super.onResume();
        getActivity().setTitle(R.string.newdevice_wizard_reg);
    }

    @Override
    public WizardFragment getNext() {
        // 1 resets device settings, 2 goes to device preparation and 3 checks an existing
        // registration; any other value returns null.
        switch (selectedAnswer) {
            case 1:
                return new SignalingStepResetSettingsFragment();

            case 2:
                return new SignalingStepPrepareFragment();

            case 3:
                return new SignalingStepCheckRegFragment();

            default:
                return null;
        }
    }
}
