/*
 * Sends the SMS that registers the owner's phone number on a beacon, waits for the answer and then
 * continues with the provider step. The device phone, model type, password and owner phone all
 * come from the wizard's string store, which earlier steps fill. createSms joins the values into
 * the body, and getTimeout sets how long to wait for the reply.
 */
package ru.gardavex.newdevice.beacon;

import android.os.Bundle;
import android.view.View;

import java.util.concurrent.TimeUnit;

import ru.gardavex.R;
import ru.gardavex.newdevice.CommonSMSWizardFragment;
import ru.gardavex.wizardold.WizardFragment;

/**
 * A {@link WizardFragment} to set owner phone number parameters for beacons.
 */
public class BeaconStepSetOwnerPhoneFragment extends CommonSMSWizardFragment {
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		String phone = getWizard().getString("device_phone");
		String type = getWizard().getString("type");

		setSMSSendTitle(R.string.newdevice_beacon_set_owner_phone);
		setSMSSendPhone(phone);
		setSMSSendBody(createSms());

		setSMSWaitTitle(R.string.newdevice_common_sms_waiting);
		setSMSWaitTimeout(getTimeout(type));

		setSMSReceiveTitle(R.string.newdevice_beacon_set_owner_phone_resp);
	}

	@Override
	public void onResume() {
		super.onResume();
		getActivity().setTitle(R.string.newdevice_wizard_set_owner_phone);
	}

	@Override
	protected void onSMSReceived(String body) {
		String type = getWizard().getString("type");

		// The reply text is shown only when the type is M10, M12 or M15.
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
		return new BeaconStepProviderFragment();
	}

	/**
	 * M10 and M12 wait 7 minutes (420 seconds); M15 and unknown types wait 3 minutes (180
	 * seconds).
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
		String ownerPhone = getWizard().getString("owner_phone");

		// password,PhoneNumber
		String body = null;
		// For M10 or M12, password 1234 and owner phone 555 give the body 1234,555; M15 and any
		// other type leave the body null.
		if ("M10".equals(type) || "M12".equals(type)) {
			body = password + "," + ownerPhone;
		} else if ("M15".equals(type)) {
			// nothing to do
		}
		return body;
	}
}
