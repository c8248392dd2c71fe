/*
 * Reuses the shared APN entry screen for the v6 alarm flow with its DNS fields hidden, then
 * continues to the step that sends the entered APN by SMS.
 */
package ru.gardavex.newdevice.signaling;

import android.os.Bundle;
import android.view.View;

import ru.gardavex.R;
import ru.gardavex.newdevice.common.CommonStepAPNFragment;
import ru.gardavex.wizardold.WizardFragment;

public class Signaling96StepAPNFragment extends CommonStepAPNFragment {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The null checks let the hiding skip any view the base class left unset.
        if (dnsDivider != null) {
            dnsDivider.setVisibility(View.GONE);
        }
        if (dnsContainer != null) {
            dnsContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().setTitle(R.string.newdevice_wizard_apn_settings);
    }

    // === WizardFragment ===

    @Override
    public WizardFragment getNext() {
        return new Signaling96StepSetAPNFragment();
    }

}
