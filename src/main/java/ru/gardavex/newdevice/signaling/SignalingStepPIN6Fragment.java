/*
 * Signaling variant of the common six-digit PIN entry step; it sets the data-entry title when
 * resumed and always continues to the step that sends the collected data to the server.
 */
package ru.gardavex.newdevice.signaling;

import ru.gardavex.R;
import ru.gardavex.newdevice.common.CommonStepPIN6Fragment;
import ru.gardavex.wizardold.WizardFragment;

public class SignalingStepPIN6Fragment extends CommonStepPIN6Fragment {
    public static final String TAG = "SignalingStepPIN6Fragment";

    @Override
    public void onResume() {
        super.onResume();
        getActivity().setTitle(R.string.newdevice_wizard_enter_data);
    }

    @Override
    public WizardFragment getNext() {
        return new SignalingStepSendDataFragment();
    }
}
