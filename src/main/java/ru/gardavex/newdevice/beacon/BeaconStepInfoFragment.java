package ru.gardavex.newdevice.beacon;

import ru.gardavex.R;
import ru.gardavex.newdevice.common.CommonStepInfoFragment;
import ru.gardavex.wizardold.WizardFragment;

/**
 * Info step of the beacon wizard. It only sets the title and always leads to the model choice.
 */
public class BeaconStepInfoFragment extends CommonStepInfoFragment {

	@Override
	public void onResume() {
		super.onResume();
		getActivity().setTitle(R.string.newdevice_wizard_info);
	}

	@Override
	public WizardFragment getNext() {
		return new BeaconStepModelFragment();
	}
}
