/*
 * Signaling variant of the shared is-authorized step: it keeps the common behaviour, shows the
 * device-preparation title on resume and always leads to SignalingStepAuthorizeFragment.
 */
package ru.gardavex.newdevice.signaling;

import ru.gardavex.R;
import ru.gardavex.newdevice.common.CommonStepIsAuthorizedFragment;
import ru.gardavex.wizardold.WizardFragment;

public class SignalingStepIsAuthorizedFragment extends CommonStepIsAuthorizedFragment {

    @Override
    public void onResume() {
        super.onResume();
        getActivity().setTitle(R.string.newdevice_wizard_device_prepare);
    }

    @Override
    public WizardFragment getNext() {
        return new SignalingStepAuthorizeFragment();
    }
}
