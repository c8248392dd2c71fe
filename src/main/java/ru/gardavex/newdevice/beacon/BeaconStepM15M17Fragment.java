package ru.gardavex.newdevice.beacon;

import ru.gardavex.R;
import ru.gardavex.newdevice.common.CommonStepInfoFragment;
import ru.gardavex.wizardold.WizardFragment;

/**
 * Info step for the M15/M17 models (stored type "M15"), which then enter the device phone like the
 * others; the later steps follow the M15 branches by the stored type.
 */
public class BeaconStepM15M17Fragment extends CommonStepInfoFragment {

	@Override
	public void onResume() {
		super.onResume();
		getActivity().setTitle(R.string.newdevice_wizard_model);
	}

	@Override
	public WizardFragment getNext() {
		return new BeaconStepPhoneFragment();
	}
}
