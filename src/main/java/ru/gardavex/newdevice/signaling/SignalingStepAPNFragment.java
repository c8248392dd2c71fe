/*
 * Shows the shared APN entry screen under its own title and always continues to
 * SignalingStepSetAPNFragment.
 */
package ru.gardavex.newdevice.signaling;

import ru.gardavex.R;
import ru.gardavex.newdevice.common.CommonStepAPNFragment;
import ru.gardavex.wizardold.WizardFragment;

public class SignalingStepAPNFragment extends CommonStepAPNFragment {

    @Override
    public void onResume() {
        super.onResume();
        getActivity().setTitle(R.string.newdevice_wizard_apn_settings);
    }

    // === WizardFragment ===

    @Override
    public WizardFragment getNext() {
        return new SignalingStepSetAPNFragment();
    }

}
