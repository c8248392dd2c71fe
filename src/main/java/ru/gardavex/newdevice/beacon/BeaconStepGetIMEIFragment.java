/*
 * Texts the device phone to ask for its IMEI, waits for the reply, shows it and, for the M15 model
 * only, extracts the IMEI. onViewCreated passes the base SMS screen its send, wait and receive
 * settings, built from the wizard values "device_phone", "type" and "password". onSMSReceived
 * stores the parsed value as "imei" for the PIN step that follows.
 */
package ru.gardavex.newdevice.beacon;

import android.os.Bundle;
import android.view.View;

import java.util.concurrent.TimeUnit;

import ru.gardavex.R;
import ru.gardavex.newdevice.CommonSMSWizardFragment;
import ru.gardavex.wizardold.WizardFragment;

public class BeaconStepGetIMEIFragment extends CommonSMSWizardFragment {

	public static final String IMEI = "IMEI";
	public static final String SPACE = " ";
	/**
	 * Number of characters read after the "IMEI" marker and one separator character.
	 */
	public static final int IMEI_LEN = 15;
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		String devicePhone = getWizard().getString("device_phone");
		String type = getWizard().getString("type");
		
		setSMSSendTitle(R.string.newdevice_beacon_get_imei);
		setSMSSendPhone(devicePhone);
		setSMSSendBody(createSms());
		
		setSMSWaitTitle(R.string.newdevice_common_sms_waiting);
		setSMSWaitTimeout(getTimeout(type));
		
		setSMSReceiveTitle(R.string.newdevice_beacon_get_imei_resp);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		getActivity().setTitle(R.string.newdevice_wizard_imei_request);		
	}

	@Override
	protected void onSMSReceived(String body) {		
		String deviceType = getWizard().getString("type");
		if (BeaconModel.M10_M11.equals(deviceType)) {
			setSMSReceiveBody(body);			
		} else if (BeaconModel.M12.equals(deviceType)) {
			setSMSReceiveBody(body);			
		} else if (BeaconModel.M15_M17.equals(deviceType)) {
			setSMSReceiveBody(body);
			
			// Only M15 replies are parsed; the result is null when the marker is absent or the
			// reply is too short, and that null is stored as it is.
			String imei = parseIMEI(body);			
			getWizard().putString("imei", imei);
		}
	}
	
	@Override
	public WizardFragment getNext() {								
		return new BeaconStepPIN6Fragment();		
	}

	/**
	 * Returns seconds: 420 for M10 and M12, and 180 for M15 and for any other or missing type.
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
	
	private String createSms() {
		String deviceType = getWizard().getString("type");
		String pass = getWizard().getString("password");
		
		if (BeaconModel.M10_M11.equals(deviceType)) {
			return null;
			
		} else if (BeaconModel.M12.equals(deviceType)) {
			return null;
		} else if (BeaconModel.M15_M17.equals(deviceType)) {
			// Only M15 gets a body: the password followed directly by INFO, so "1234" gives
			// "1234INFO". Every other type gets null.
			return pass + "INFO";
		}
		return null;
	}
	
	private String parseIMEI(String body) {
		if (body != null) {
			int startIndex = body.indexOf(IMEI);
			if (startIndex == -1) {
				return null;			
			} else {
				// Skips the marker and one separator, then takes 15 characters. For
				// "IMEI:123456789012345" the index 0 becomes 4 and the end becomes 20, so
				// substring(5, 20) is the 15 digits. A shorter body returns null.
				startIndex += IMEI.length();				
				int endIndex = startIndex + SPACE.length() + IMEI_LEN;
				if (endIndex <= body.length()) {
					String imei = body.substring(startIndex + 1, endIndex).trim(); 
					return imei;
				}
			}
		}
		return null;
	}
}
