/*
 * PIN entry step reached after the IMEI request. It reuses the base PIN screen, calls showIMEI
 * once the view exists, and always continues to the send-data step.
 */
package ru.gardavex.newdevice.beacon;

import android.os.Bundle;
import android.view.View;

import ru.gardavex.R;
import ru.gardavex.newdevice.common.CommonStepPIN6Fragment;
import ru.gardavex.wizardold.WizardFragment;

public class BeaconStepPIN6Fragment extends CommonStepPIN6Fragment {

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		showIMEI();		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		getActivity().setTitle(R.string.newdevice_wizard_enter_data);
	}

	@Override
	public WizardFragment getNext() {		
		return new BeaconStepSendDataFragment();		
	}

}
