/*
 * Module variant of the shared send-data step that turns a failed send into the next wizard
 * screen. Known server response codes each map to their own message, code 404 goes to the PIN
 * error screen, a connection failure pops one back-stack entry before showing a connection error,
 * and everything else shows an unexpected-error message.
 */
package ru.gardavex.newdevice.module;

import ru.gardavex.R;
import ru.gardavex.log.SLog;
import ru.gardavex.newdevice.common.CommonStepErrorFragment;
import ru.gardavex.newdevice.common.CommonStepSendDataFragment;
import ru.gardavex.slnet.api.exception.SLConnectionException;
import ru.gardavex.slnet.api.exception.SLResponseCodeException;
import ru.gardavex.wizardold.WizardFragment;

public class ModuleStepSendDataFragment extends CommonStepSendDataFragment {
    private static final String TAG = "ModuleStepSendDataFragment";

    @Override
    public void onResume() {
        super.onResume();
        getActivity().setTitle(R.string.newdevice_wizard_send_data);
    }

    @Override
    protected WizardFragment getErrorNext(Throwable throwable) {
        // Every error is logged before it is mapped to a screen.
        SLog.e(TAG, "[getErrorNext] error: %s", throwable);

        if (throwable instanceof SLResponseCodeException) {
            SLResponseCodeException error = (SLResponseCodeException) throwable;
            // 201, 500 and 1006 end the wizard with their own messages, 409 offers a call to
            // support, and 404 goes to the PIN error screen. Any other code falls through to the
            // generic error below.
            switch (error.getCode()) {
                case 201:
                    return CommonStepErrorFragment.newInstance(
                            getString(R.string.newdevice_common_error_201),
                            CommonStepErrorFragment.NextAction.END);

                case 404:
                    // The PIN request step's tag is passed along so the error screen knows where
                    // Back should return.
                    return ModuleStepPINErrorFragment.newInstance(ModuleStepGetPINFragment.TAG);

                case 409:
                    return CommonStepErrorFragment.newInstance(
                            getString(R.string.newdevice_common_error_409),
                            CommonStepErrorFragment.NextAction.CALL_SUPPORT);

                case 500:
                    return CommonStepErrorFragment.newInstance(
                            getString(R.string.newdevice_common_error_500),
                            CommonStepErrorFragment.NextAction.END);

                case 1006:
                    return CommonStepErrorFragment.newInstance(
                            getString(R.string.newdevice_common_error_1006),
                            CommonStepErrorFragment.NextAction.END);
            }
        }

        if (throwable instanceof SLConnectionException) {
            // One back-stack entry is popped before the connection error is returned.
            getFragmentManager().popBackStack();
            return CommonStepErrorFragment.newInstance(
                    getString(R.string.server_connect_error),
                    CommonStepErrorFragment.NextAction.END);
        }

        // This covers unlisted response codes and any other kind of Throwable.
        return CommonStepErrorFragment.newInstance(
                getString(R.string.newdevice_common_error_unexpected),
                CommonStepErrorFragment.NextAction.END);

    }
}
