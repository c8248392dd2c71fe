/*
 * Sends the SMS that sets how often a beacon reports its position, waits for the reply and then
 * moves on to the PIN step. For M10 and M12 the reply also carries the device IMEI, which
 * parseIMEI cuts out and stores in the wizard under imei. The command text differs per model, and
 * M15 sends no command body.
 */
package ru.gardavex.newdevice.beacon;

import android.os.Bundle;
import android.view.View;

import java.util.concurrent.TimeUnit;

import ru.gardavex.R;
import ru.gardavex.newdevice.CommonSMSWizardFragment;
import ru.gardavex.wizardold.WizardFragment;

/**
 * A {@link WizardFragment} to set geolocation send period parameters for beacons.
 */
public class BeaconStepSetSendPeriodFragment extends CommonSMSWizardFragment {

	/**
	 * IMEI, SPACE and COLON together make up the marker that parseIMEI skips over; IMEI_LEN is how
	 * many characters it takes after that marker.
	 */
	public static final String IMEI = "IMEI";
	public static final int IMEI_LEN = 15;
	public static final String SPACE = " ";
	public static final String COLON = ":";

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		String phone = getWizard().getString("device_phone");
		String type = getWizard().getString("type");

		setSMSSendTitle(R.string.newdevice_beacon_set_send_period);
		setSMSSendPhone(phone);
		setSMSSendBody(createSms(type));

		setSMSWaitTitle(R.string.newdevice_common_sms_waiting);
		setSMSWaitTimeout(getTimeout(type));

		setSMSReceiveTitle(R.string.newdevice_beacon_set_send_period_resp);
	}

	@Override
	public void onResume() {
		super.onResume();
		getActivity().setTitle(R.string.newdevice_wizard_set_send_period);
	}

	@Override
	protected void onSMSReceived(String body) {
		String type = getWizard().getString("type");

		if ("M10".equals(type)) {
			setSMSReceiveBody(body);
			// parseIMEI may return null, and that null is stored under imei as is.
			String imei = parseIMEI(body);
			getWizard().putString("imei", imei);
		} else if ("M12".equals(type)) {
			setSMSReceiveBody(body);
			String imei = parseIMEI(body);
			getWizard().putString("imei", imei);
		} else if ("M15".equals(type)) {
			setSMSReceiveBody(body);
		}
	}

	@Override
	public WizardFragment getNext() {
		return new BeaconStepPIN6Fragment();
	}

	/**
	 * 420 seconds for M10 and M12, and 180 for M15 and any other type.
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

	protected String createSms(String type) {
		String password = getWizard().getString("password");

		// password,Period
		String body = null;
		// Both bodies carry the period 030 in each model's own syntax: password 1234 gives
		// 1234,i030 for M10 and 1234,i3=030 for M12. M15 and other types get a null body.
		if ("M10".equals(type)) {
			body = password + ",i030";
		} else if ("M12".equals(type)) {
			body = password + ",i3=030";
		} else if ("M15".equals(type)) {
			// nothing to do
		}

		return body;
	}

	/**
	 * Finds the first IMEI, steps past it plus one character for the space and one for the colon,
	 * and takes the next 15 characters, trimmed. For IMEI :123456789012345 the marker is at 0, the
	 * digits start at 6 and end before 21. Returns null for a null body, a missing marker, or
	 * fewer than 15 characters after it.
	 */
	private String parseIMEI(String body) {
		if (body != null) {
			int pos = body.indexOf(IMEI);
			if (pos == -1) {
				return null;
			}
			pos += IMEI.length();
			pos += SPACE.length();
			pos += COLON.length();

			int pos2 = pos + IMEI_LEN;
			if (pos2 > body.length()) {
				return null;
			}
			String imei = body.substring(pos, pos2);
			return imei.trim();
		}
		return null;
	}
}
