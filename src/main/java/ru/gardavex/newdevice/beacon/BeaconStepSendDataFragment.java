/*
 * Sends the collected data through the base class. This subclass only sets the screen title and
 * maps each failure to the step shown next.
 */
package ru.gardavex.newdevice.beacon;

import ru.gardavex.R;
import ru.gardavex.log.SLog;
import ru.gardavex.newdevice.common.CommonStepErrorFragment;
import ru.gardavex.newdevice.common.CommonStepErrorFragment.NextAction;
import ru.gardavex.newdevice.common.CommonStepSendDataFragment;
import ru.gardavex.slnet.api.exception.SLConnectionException;
import ru.gardavex.slnet.api.exception.SLResponseCodeException;
import ru.gardavex.wizardold.WizardFragment;

public class BeaconStepSendDataFragment extends CommonStepSendDataFragment {
	
	private static final String TAG = "BeaconStepSendDataFragment";

	@Override
	public void onResume() {
		super.onResume();
		getActivity().setTitle(R.string.newdevice_wizard_send_data);
	}
	
	@Override
	protected WizardFragment getErrorNext(Throwable e) {
		SLog.e(TAG, "[getErrorNext] error: %s", e);
		// Codes 201, 500 and 1006 end the wizard, each with its own message. Code 409 offers a
		// support call, and 404 opens the IMEI error step. Any other code falls through to the
		// checks below.
		if (e instanceof SLResponseCodeException) {
			int code = ((SLResponseCodeException) e).getCode();
			if (code == 201) {
				return CommonStepErrorFragment.newInstance(getString(R.string.newdevice_common_error_201), NextAction.END);
			} else if (code == 404) {
				return new BeaconStepIMEIErrorFragment();
			} else if (code == 409) {
				return CommonStepErrorFragment.newInstance(getString(R.string.newdevice_common_error_409), NextAction.CALL_SUPPORT);
			} else if (code == 500) {
				return CommonStepErrorFragment.newInstance(getString(R.string.newdevice_common_error_500), NextAction.END);
			} else if (code == 1006) {
				return CommonStepErrorFragment.newInstance(getString(R.string.newdevice_common_error_1006), NextAction.END);
			}
		}
		if (e instanceof SLConnectionException) {
			// For a connection error, the top back-stack entry is popped before the error step is
			// returned.
			getFragmentManager().popBackStack();			
			return CommonStepErrorFragment.newInstance(getString(R.string.server_connect_error), NextAction.END);
		} else {
			// Any other failure shows the generic unexpected-error message and ends the wizard.
			return CommonStepErrorFragment.newInstance(getString(R.string.newdevice_common_error_unexpected), NextAction.END);	
		}		
	}
}
