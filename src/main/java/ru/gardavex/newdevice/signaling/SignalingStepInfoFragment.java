/*
 * Informational step of the signaling-device wizard; it sets its screen title on resume and always
 * hands off to the Signaling96StepIs96Fragment step.
 */
package ru.gardavex.newdevice.signaling;

import ru.gardavex.R;
import ru.gardavex.newdevice.common.CommonStepInfoFragment;
import ru.gardavex.wizardold.WizardFragment;

public class SignalingStepInfoFragment extends CommonStepInfoFragment {

    @Override
    public void onResume() {
        super.onResume();
        getActivity().setTitle(R.string.newdevice_wizard_info);
    }

    @Override
    public WizardFragment getNext() {
        return new Signaling96StepIs96Fragment();
    }
}
