/*
 * Custom APN screen, opened by the provider step's option 5; it only sets its title and always
 * moves on to the SMS step that sends the APN.
 */
package ru.gardavex.newdevice.beacon;

import ru.gardavex.R;
import ru.gardavex.newdevice.common.CommonStepAPNFragment;
import ru.gardavex.wizardold.WizardFragment;

public class BeaconStepAPNFragment extends CommonStepAPNFragment {

	@Override
	public void onResume() {
		super.onResume();
		getActivity().setTitle(R.string.newdevice_wizard_apn_settings);
	}

	@Override
	public WizardFragment getNext() {	
		return new BeaconStepSetAPNFragment();		
	}

}
