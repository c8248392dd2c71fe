/*
 * Module variant of the shared preparation screen that branches on the device type stored in the
 * wizard: "module-alarm" goes to the authorization check, and every other type goes straight to
 * ModuleStepSetGPRSOnFragment.
 */
package ru.gardavex.newdevice.module;

import ru.gardavex.R;
import ru.gardavex.newdevice.common.CommonStepPrepareFragment;
import ru.gardavex.wizardold.WizardFragment;

public class ModuleStepPrepareFragment extends CommonStepPrepareFragment {
    @Override
    public void onResume() {
        super.onResume();
        getActivity().setTitle(R.string.newdevice_wizard_device_prepare);
    }

    @Override
    public WizardFragment getNext() {
        String deviceType = getWizard().getString("type");
        // The constant is compared against the stored value, so a missing type (null) simply takes
        // the else branch.
        if ("module-alarm".equals(deviceType)) {
            return new ModuleStepIsAuthorizedFragment();
        } else {
            return new ModuleStepSetGPRSOnFragment();
        }
    }
}
