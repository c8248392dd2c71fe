/*
 * Sends the SMS that points a beacon at the monitoring server, waits for the device's answer and
 * then branches by model type. The server address comes from MonitoringServer and is joined with
 * the fixed port, while the device phone, type and password come from the wizard's string store.
 * M10 and M12 go on to the active-mode step, and M15 goes to the monitoring step.
 */
package ru.gardavex.newdevice.beacon;

import android.os.Bundle;
import android.view.View;

import java.util.concurrent.TimeUnit;

import ru.gardavex.R;
import ru.gardavex.newdevice.CommonSMSWizardFragment;
import ru.gardavex.newdevice.MonitoringServer;
import ru.gardavex.wizardold.WizardFragment;

/**
 * A {@link WizardFragment} to set server address parameters for beacons.
 */
public class BeaconStepSetServerFragment extends CommonSMSWizardFragment {
	/**
	 * The port is appended to the server address in both command formats.
	 */
	public static final String PORT = "12300";

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		String phone = getWizard().getString("device_phone");
		String type = getWizard().getString("type");

		setSMSSendTitle(R.string.newdevice_common_set_server);
		setSMSSendPhone(phone);
		setSMSSendBody(createSms(type));

		setSMSWaitTitle(R.string.newdevice_common_sms_waiting);
		setSMSWaitTimeout(getTimeout(type));

		setSMSReceiveTitle(R.string.newdevice_common_set_server_resp);
	}

	@Override
	public void onResume() {
		super.onResume();
		getActivity().setTitle(R.string.newdevice_wizard_set_server_address);
	}

	@Override
	protected void onSMSReceived(String body) {
		String type = getWizard().getString("type");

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
		String type = getWizard().getString("type");
		// Any type other than M10, M12 or M15 gives null as the next step.
		if ("M10".equals(type) || "M12".equals(type)) {
			return new BeaconStepSetActiveModeFragment();
		} else if ("M15".equals(type)) {
			return new BeaconStepSetMonitoringFragment();
		}

		return null;
	}

	/**
	 * 420 seconds for M10 and M12, and 180 for M15 and unknown types.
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

	private String createSms(String type) {
		String password = getWizard().getString("password");

		// password,i2=IP.PORT
		String body = null;
		// M10 and M12 put ",i2=" after the password and then join IP and port with a dot. M15 puts
		// MON, the beacon address, a colon and the port after the password, e.g.
		// 1234MON<address>:12300. Other types get a null body.
		if ("M10".equals(type) || "M12".equals(type)) {
			body = password + ",i2=" + MonitoringServer.getIP(getActivity()) + "." + PORT;
		} else if ("M15".equals(type)) {
			body = password + "MON" + MonitoringServer.getBeaconAddress(getActivity()) + ":" + PORT;
		}

		return body;
	}
}
