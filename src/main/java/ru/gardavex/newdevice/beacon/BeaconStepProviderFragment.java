/*
 * Operator choice step. onNext turns the selected option into an APN host saved as
 * "provider_apn_url", and getNext routes by that option and the saved model.
 */
package ru.gardavex.newdevice.beacon;

import ru.gardavex.R;
import ru.gardavex.newdevice.common.CommonStepProviderFragment;
import ru.gardavex.wizardold.WizardFragment;

public class BeaconStepProviderFragment extends CommonStepProviderFragment {

	@Override
	public void onResume() {
		super.onResume();
		getActivity().setTitle(R.string.newdevice_wizard_provider_select);
	}

	@Override
	protected boolean onNext() {
		// Options 1 to 4 store a preset host. Option 5 and any other value store nothing, so an
		// earlier value under the key stays unchanged.
		switch (selectedProvider) {
		case 1:
			getWizard().putString("provider_apn_url", "internet");		
			break;
			
		case 2:
			getWizard().putString("provider_apn_url", "internet.mts.ru");
			break;
			
		case 3:
			getWizard().putString("provider_apn_url", "internet.beeline.ru");
			break;
			
		case 4:
			getWizard().putString("provider_apn_url", "internet.tele2.ru");
			break;
			
		case 5:
			// custom APN is entered on the next step
			break;

		default:
			break;
		}
		return super.onNext();
	}

	@Override
	public WizardFragment getNext() {		
		String deviceType = getWizard().getString("type");		
		switch (selectedProvider) {			
		case 1:
		case 2:
		case 3:
		case 4:			
			// M15 skips the APN SMS and goes straight to server setup; other types first send the
			// APN by SMS.
			if (BeaconModel.M15_M17.equals(deviceType)) {
				return new BeaconStepSetServerFragment();
			} else {
				return new BeaconStepSetAPNFragment();
			}					
				
		case 5:
			return new BeaconStepAPNFragment();
		}
		// Options outside 1 to 5 return null.
		return null;		
	}

}
