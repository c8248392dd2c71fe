/*
 * Builds and sends the SMS that switches a beacon into monitoring mode, then waits for and shows
 * the device's reply before moving to the IMEI step. onViewCreated reads the device phone and
 * model type from the wizard's shared string store, composes the body through createSms and picks
 * the wait through getTimeout, so earlier steps must have put those values into the wizard.
 */
package ru.gardavex.newdevice.beacon;

import android.os.Bundle;
import android.view.View;

import java.util.concurrent.TimeUnit;

import ru.gardavex.R;
import ru.gardavex.newdevice.CommonSMSWizardFragment;
import ru.gardavex.wizardold.WizardFragment;

/**
 * A {@link WizardFragment} to set monitoring parameters for beacons.
 */
public class BeaconStepSetMonitoringFragment extends CommonSMSWizardFragment {
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		String phone = getWizard().getString("device_phone");
		String type = getWizard().getString("type");

		setSMSSendTitle(R.string.newdevice_beacon_set_monitoring);
		setSMSSendPhone(phone);
		setSMSSendBody(createSms());

		setSMSWaitTitle(R.string.newdevice_common_sms_waiting);
		setSMSWaitTimeout(getTimeout(type));

		setSMSReceiveTitle(R.string.newdevice_beacon_set_monitoring_resp);
	}

	@Override
	public void onResume() {
		super.onResume();
		getActivity().setTitle(R.string.newdevice_wizard_monitoring);
	}

	@Override
	protected void onSMSReceived(String body) {
		String type = getWizard().getString("type");

		// The reply is shown only for the three known model types; for any other type it is not
		// shown.
		if ("M10".equals(type)) {
			setSMSReceiveBody(body);
		} else if ("M12".equals(type)) {
			setSMSReceiveBody(body);
		} else if ("M15".equals(type)) {
			setSMSReceiveBody(body);
		}
	}

	@Override
	public WizardFragment getNext() {
		return new BeaconStepGetIMEIFragment();
	}

	/**
	 * Returns seconds: 420 for M10 and M12, and 180 for M15 and for any other or missing type.
	 */
	private long getTimeout(String type) {
		if ("M10".equals(type)) {
			return TimeUnit.MINUTES.toSeconds(7);
		} else if ("M12".equals(type)) {
			return TimeUnit.MINUTES.toSeconds(7);
		} else if ("M15".equals(type)) {
			return TimeUnit.MINUTES.toSeconds(3);
		}
		return TimeUnit.MINUTES.toSeconds(3);
	}

	private String createSms() {
		String type = getWizard().getString("type");
		String password = getWizard().getString("password");
		
		// password + MON+ - activate monitoring mode
		String body = null;
		// Only M15 gets a body, the password followed directly by MON+, e.g. 1234MON+; for every
		// other type the body passed to setSMSSendBody is null.
		if ("M15".equals(type)) {
			body = password + "MON+";
		}
		
		return body;
	}
}
