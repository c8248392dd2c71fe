/*
 * Sends the device phone a model-specific command to stay active, waits for the answer and shows
 * it, then always moves on to the send-period step.
 */
package ru.gardavex.newdevice.beacon;

import android.os.Bundle;
import android.view.View;

import java.util.concurrent.TimeUnit;

import ru.gardavex.R;
import ru.gardavex.newdevice.CommonSMSWizardFragment;
import ru.gardavex.wizardold.WizardFragment;

public class BeaconStepSetActiveModeFragment extends CommonSMSWizardFragment {
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		String devicePhone = getWizard().getString("device_phone");
		String type = getWizard().getString("type");
		
		setSMSSendTitle(R.string.newdevice_beacon_set_active);		
		setSMSSendPhone(devicePhone);		
		setSMSSendBody(createSms());

		setSMSWaitTitle(R.string.newdevice_common_sms_waiting);
		setSMSWaitTimeout(getTimeout(type));		
		
		setSMSReceiveTitle(R.string.newdevice_beacon_set_active_resp);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		getActivity().setTitle(R.string.newdevice_wizard_always_active);		
	}

	@Override
	protected void onSMSReceived(String body) {
		// The reply is only displayed, the same way for each known type.
		String deviceType = getWizard().getString("type");
		if (BeaconModel.M10_M11.equals(deviceType)) {
			setSMSReceiveBody(body);
						
		} else if (BeaconModel.M12.equals(deviceType)) {
			setSMSReceiveBody(body);
			
		} else if (BeaconModel.M15_M17.equals(deviceType)) {
			setSMSReceiveBody(body);			
		}
	}
	
	@Override
	public WizardFragment getNext() {				
		return new BeaconStepSetSendPeriodFragment();	
	}

	/**
	 * Returns seconds: 420 for M10 and M12, and 180 for M15 and for any other type.
	 */
	private long getTimeout(String deviceType) {
		if (BeaconModel.M10_M11.equals(deviceType)) {
			return TimeUnit.MINUTES.toSeconds(7);
		} else if (BeaconModel.M12.equals(deviceType)) {
			return TimeUnit.MINUTES.toSeconds(7);
		} else if (BeaconModel.M15_M17.equals(deviceType)) {
			return TimeUnit.MINUTES.toSeconds(3);
		}			
		return TimeUnit.MINUTES.toSeconds(3);
	}
	
	protected String createSms() {
		String deviceType = getWizard().getString("type");
		String pass = getWizard().getString("password");
		
		// With password 1234, M10 sends "1234,000M" and M12 sends "1234,online". M15 and unknown
		// types get null.
		if (BeaconModel.M10_M11.equals(deviceType)) {
			return pass + ",000M";
			
		} else if (BeaconModel.M12.equals(deviceType)) {
			return pass + ",online";
			
		} else if (BeaconModel.M15_M17.equals(deviceType)) {			
			return null;			
		}
		return null;
	}
	
}
