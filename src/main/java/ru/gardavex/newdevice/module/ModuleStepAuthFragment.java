/*
 * A wizard step that inflates the shared auth layout, sets the auth title each time it resumes,
 * and hands the wizard a fresh GPRS-on step as the next one.
 */
package ru.gardavex.newdevice.module;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import ru.gardavex.R;
import ru.gardavex.wizardold.WizardFragment;

/**
 * Authorization step of the "module-alarm" type; it is followed by switching GPRS on.
 */
public class ModuleStepAuthFragment extends WizardFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.newdevice_common_step_auth, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Setting the title on every resume restores it when the user comes back to this step.
        getActivity().setTitle(R.string.newdevice_wizard_auth);
    }

    @Override
    public WizardFragment getNext() {
        return new ModuleStepSetGPRSOnFragment();
    }
}
