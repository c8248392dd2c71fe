/*
 * Information screen reached after the access password is entered; it shows a fixed layout and
 * picks the next step from the model code saved under "type".
 */
package ru.gardavex.newdevice.beacon;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ru.gardavex.R;
import ru.gardavex.wizardold.WizardFragment;

public class BeaconStepCheckActiveModeFragment extends WizardFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.newdevice_beacon_step_check_active_mode, container, false);
	}

	@Override
	public void onResume() {
		super.onResume();
		getActivity().setTitle(R.string.newdevice_wizard_info);
	}

	@Override
	public WizardFragment getNext() {		
		// M15 units go to provider selection, and M10 and M12 units go to the owner-phone SMS
		// step. A missing or unknown type returns null, so no next step is built.
		String deviceType = getWizard().getString("type");
		if (BeaconModel.M15_M17.equals(deviceType)) {
			return new BeaconStepProviderFragment();
		} else if (BeaconModel.M10_M11.equals(deviceType) || BeaconModel.M12.equals(deviceType)) {
			return new BeaconStepSetOwnerPhoneFragment();			
		}
		return null;		
	}

}
