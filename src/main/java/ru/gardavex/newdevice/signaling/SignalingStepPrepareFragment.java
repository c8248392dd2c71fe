/*
 * Signaling variant of the common device-preparation step; it titles the screen on resume and
 * always moves on to the check of whether the device is already authorized.
 */
package ru.gardavex.newdevice.signaling;

import ru.gardavex.R;
import ru.gardavex.newdevice.common.CommonStepPrepareFragment;
import ru.gardavex.wizardold.WizardFragment;

public class SignalingStepPrepareFragment extends CommonStepPrepareFragment {

    @Override
    public void onResume() {
        super.onResume();
        getActivity().setTitle(R.string.newdevice_wizard_device_prepare);
    }

    @Override
    public WizardFragment getNext() {
        return new SignalingStepIsAuthorizedFragment();
    }
}
