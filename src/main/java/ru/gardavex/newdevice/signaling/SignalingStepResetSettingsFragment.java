/*
 * Sends the reset-settings SMS command to the phone stored by the earlier phone step and waits for
 * it to take effect. onViewCreated configures the send, wait and receive screens of the common SMS
 * base, with a 30-second wait and no timeout message. Because the reply handler does nothing, the
 * timeout handler switches to receive mode and advances the wizard itself. The step then leads to
 * password setup.
 */
package ru.gardavex.newdevice.signaling;

import android.os.Bundle;
import android.view.View;

import java.util.concurrent.TimeUnit;

import ru.gardavex.R;
import ru.gardavex.newdevice.CommonSMSWizardFragment;
import ru.gardavex.wizardold.SendReceiveSMSWizardFragment;
import ru.gardavex.wizardold.WizardFragment;

public class SignalingStepResetSettingsFragment extends CommonSMSWizardFragment {
    public static final String SMS_CMD = "009902";

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String phone = getWizard().getString("device_phone");
        String type = getWizard().getString("type");
        setSMSSendTitle(R.string.newdevice_common_reset_settings);
        setSMSSendPhone(phone);
        setSMSSendBody(SMS_CMD);
        setSMSWaitTitle(R.string.newdevice_common_sms_processing);
        // TimeUnit.SECONDS.toSeconds(30) is simply 30, the wait in seconds.
        setSMSWaitTimeout(TimeUnit.SECONDS.toSeconds(30));
        setSMSReceiveTitle(R.string.newdevice_common_reset_settings_resp);
        setShowTimeoutMsg(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().setTitle(R.string.newdevice_wizard_reset_settings);
    }

    @Override
    protected void onSMSReceived(String text) {
    }

    @Override
    protected boolean onNext() {
        boolean result = super.onNext();

        // In RECEIVE mode the base result is replaced by false; in any other mode it is passed
        // through unchanged.
        result = mode == SendReceiveSMSWizardFragment.Mode.RECEIVE ? false : result;

        return result;
    }

    // no reply is expected after a reset, so the timeout moves the wizard on
    @Override
    protected void onTimeout() {
        setMode(SendReceiveSMSWizardFragment.Mode.RECEIVE);
        getWizard().next();
    }

    @Override
    public WizardFragment getNext() {
        return new SignalingStepSetPasswordsFragment();
    }
}
