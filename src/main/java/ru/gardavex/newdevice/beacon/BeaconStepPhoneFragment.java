/*
 * Device phone entry used for the M10 and M12 models. It reuses the base phone screen, stores the
 * typed number as "device_phone" and always moves on to the owner-phone step.
 */
package ru.gardavex.newdevice.beacon;

import android.widget.EditText;

import ru.gardavex.R;
import ru.gardavex.newdevice.common.CommonStepPhoneFragment;
import ru.gardavex.wizardold.WizardFragment;

public class BeaconStepPhoneFragment extends CommonStepPhoneFragment {
	
	@Override
	public void onResume() {
		super.onResume();
		getActivity().setTitle(R.string.newdevice_wizard_device_number);
	}	
	
	@Override
	public WizardFragment getNext() {						
		return new BeaconStepOwnerPhoneFragment();			
	}

	@Override
	protected void savePhone(EditText phoneEdit) {
		if (phoneEdit != null && phoneEdit.getText() != null) {
			getWizard().putString("device_phone", phoneEdit.getText().toString());
		}		
	}

}
