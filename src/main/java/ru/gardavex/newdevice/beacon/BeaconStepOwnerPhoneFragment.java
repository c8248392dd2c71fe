/*
 * Owner number entry built on the base phone screen. savePhone stores the number as "owner_phone",
 * and getNext refuses to move on while it equals the saved "device_phone".
 */
package ru.gardavex.newdevice.beacon;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import ru.gardavex.R;
import ru.gardavex.newdevice.common.CommonStepPhoneFragment;
import ru.gardavex.wizardold.WizardFragment;

public class BeaconStepOwnerPhoneFragment extends CommonStepPhoneFragment {

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		showOwnerPhone();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		getActivity().setTitle(R.string.newdevice_wizard_device_owner_number);
	}

	@Override
	protected void savePhone(EditText phoneEdit) {
		// Only non-null text is saved; an empty field still stores an empty string.
		if (phoneEdit != null && phoneEdit.getText() != null) {
			getWizard().putString("owner_phone", phoneEdit.getText().toString());
		}		
	}

	@Override
	public WizardFragment getNext() {
		String devicePhone = getWizard().getString("device_phone");
		String ownerPhone = getWizard().getString("owner_phone");
		
		// If the device and owner numbers match, an error dialog appears and null is returned
		// instead of a next step. Otherwise the password step follows.
		if (devicePhone.equals(ownerPhone)) {
			AlertDialog dialog = new AlertDialog.Builder(getActivity())
				.setTitle(getString(R.string.newdevice_wizard_error))
				.setMessage(getString(R.string.newdevice_beacon_device_owner_error_text))
				.setPositiveButton(R.string.ok, null).create();
			dialog.show();					
			return null;
		} else {
			return new BeaconStepPasswordFragment();
		}				
	}

}
