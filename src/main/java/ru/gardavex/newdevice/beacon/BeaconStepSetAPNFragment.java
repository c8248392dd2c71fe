/*
 * Sends the APN settings to the device phone, waits for the reply and shows it, then moves on to
 * server setup. The text is built from "type", "password" and the "provider_apn_*" values. Of
 * those values, the provider step sets only the host.
 */
package ru.gardavex.newdevice.beacon;

import android.os.Bundle;
import android.view.View;

import java.util.concurrent.TimeUnit;

import ru.gardavex.R;
import ru.gardavex.newdevice.CommonSMSWizardFragment;
import ru.gardavex.wizardold.WizardFragment;

public class BeaconStepSetAPNFragment extends CommonSMSWizardFragment {
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		String devicePhone = getWizard().getString("device_phone");
		String type = getWizard().getString("type");
		
		setSMSSendTitle(R.string.newdevice_common_set_apn);
		setSMSSendPhone(devicePhone);
		setSMSSendBody(createSms());
		
		setSMSWaitTitle(R.string.newdevice_common_sms_waiting);
		setSMSWaitTimeout(getTimeout(type));
		
		setSMSReceiveTitle(R.string.newdevice_common_set_apn_resp);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		getActivity().setTitle(R.string.newdevice_wizard_set_apn);		
	}

	@Override
	protected void onSMSReceived(String body) {
		// Each known type only displays the reply, with nothing parsed or stored; a missing or
		// unknown type displays nothing.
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
		return new BeaconStepSetServerFragment();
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
		
		String url = getWizard().getString("provider_apn_url");
		String dns = getWizard().getString("provider_apn_dns");
		String login = getWizard().getString("provider_apn_login");
		String password = getWizard().getString("provider_apn_password");
		
		// M10 and M12 put a comma after the password, so password 1234 and host internet give
		// "1234,i1=internet".
		if (BeaconModel.M10_M11.equals(deviceType)) {
			return pass + ",i1=" + url;
			
		} else if (BeaconModel.M12.equals(deviceType)) {
			return pass + ",i1=" + url;
			
		} else if (BeaconModel.M15_M17.equals(deviceType)) {
			// M15 separates the password and the four APN values with spaces, as in "1234
			// i1=internet dns login password". An unknown type gets null.
			return pass + " i1=" + url + " " + dns + " " + login + " " + password;					
		}
		return null;
	}
	
}
