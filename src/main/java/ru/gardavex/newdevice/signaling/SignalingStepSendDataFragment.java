/*
 * Signaling variant of the common data-sending step; what it adds is turning a failure into the
 * wizard step to show next. getErrorNext logs the throwable and then checks server response codes.
 * After that it checks connection failures, and finally it falls back to a generic
 * unexpected-error step.
 */
package ru.gardavex.newdevice.signaling;

import ru.gardavex.R;
import ru.gardavex.log.SLog;
import ru.gardavex.newdevice.common.CommonStepErrorFragment;
import ru.gardavex.newdevice.common.CommonStepSendDataFragment;
import ru.gardavex.slnet.api.exception.SLConnectionException;
import ru.gardavex.slnet.api.exception.SLResponseCodeException;
import ru.gardavex.wizardold.WizardFragment;

public class SignalingStepSendDataFragment extends CommonStepSendDataFragment {
    private static final String TAG = "SignalingStepSendDataFragment";

    @Override
    public void onResume() {
        super.onResume();
        getActivity().setTitle(R.string.newdevice_wizard_send_data);
    }

    @Override
    protected WizardFragment getErrorNext(Throwable th) {
        SLog.e(TAG, "[getErrorNext] error: %s", th);
        if (th instanceof SLResponseCodeException) {
            SLResponseCodeException exception = (SLResponseCodeException) th;
            // Codes 201, 500 and 1006 end the wizard, each with its own message, and 409 offers a
            // support call. Code 404 opens the PIN error step, tagged to go back to PIN retrieval.
            // Any other code leaves the switch and reaches the checks below.
            switch (exception.getCode()) {
                case 201:
                    return CommonStepErrorFragment.newInstance(getString(R.string.newdevice_common_error_201),
                            CommonStepErrorFragment.NextAction.END);

                case 404:
                    return SignalingStepPINErrorFragment.newInstance(SignalingStepGetPINFragment.TAG);

                case 409:
                    return CommonStepErrorFragment.newInstance(getString(R.string.newdevice_common_error_409),
                            CommonStepErrorFragment.NextAction.CALL_SUPPORT);

                case 500:
                    return CommonStepErrorFragment.newInstance(getString(R.string.newdevice_common_error_500),
                            CommonStepErrorFragment.NextAction.END);

                case 1006:
                    return CommonStepErrorFragment.newInstance(getString(R.string.newdevice_common_error_1006),
                            CommonStepErrorFragment.NextAction.END);
            }
        }

        if ( th instanceof SLConnectionException ) {
            // Pops the top back-stack entry before the connection error step is built and
            // returned.
            getFragmentManager().popBackStack();
            return CommonStepErrorFragment.newInstance(getString(R.string.server_connect_error),
                    CommonStepErrorFragment.NextAction.END);
        }

        return CommonStepErrorFragment.newInstance(getString(R.string.newdevice_common_error_unexpected),
                CommonStepErrorFragment.NextAction.END);
    }
}
