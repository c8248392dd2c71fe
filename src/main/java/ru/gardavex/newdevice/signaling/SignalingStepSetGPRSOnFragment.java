/*
 * Sends the GPRS-enable SMS command to the stored device phone, waits up to three minutes (180
 * seconds) for a reply and shows it. The step then leads to provider selection, which decides
 * whether APN setup is needed before PIN retrieval.
 */
package ru.gardavex.newdevice.signaling;

import android.os.Bundle;
import android.view.View;

import java.util.concurrent.TimeUnit;

import ru.gardavex.R;
import ru.gardavex.newdevice.CommonSMSWizardFragment;
import ru.gardavex.wizardold.WizardFragment;

public class SignalingStepSetGPRSOnFragment extends CommonSMSWizardFragment {
    public static final String SMS_CMD = "00551";

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String phone = getWizard().getString("device_phone");
        String type = getWizard().getString("type");
        setSMSSendTitle(R.string.newdevice_common_gprs_on);
        setSMSSendPhone(phone);
        setSMSSendBody(SMS_CMD);
        setSMSWaitTitle(R.string.newdevice_common_sms_waiting);
        setSMSWaitTimeout(TimeUnit.MINUTES.toSeconds(3));
        setSMSReceiveTitle(R.string.newdevice_common_gprs_on_resp);
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().setTitle(R.string.newdevice_wizard_gprs_on);
    }

    @Override
    protected void onSMSReceived(String text) {
        String type = getWizard().getString("type");
        // The reply text goes to the receive screen as it arrived, without parsing.
        setSMSReceiveBody(text);
    }

    @Override
    public WizardFragment getNext() {
        return new SignalingStepProviderFragment();
    }
}
