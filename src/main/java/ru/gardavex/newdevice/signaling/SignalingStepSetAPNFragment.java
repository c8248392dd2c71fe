/*
 * Sends the provider's APN settings to the device by SMS, waits up to three minutes for the reply
 * and shows the received text. The message body is built once in onViewCreated from four
 * provider_apn_* wizard values. The step then always leads to PIN retrieval.
 */
package ru.gardavex.newdevice.signaling;

import android.os.Bundle;
import android.view.View;

import java.util.concurrent.TimeUnit;

import ru.gardavex.R;
import ru.gardavex.newdevice.CommonSMSWizardFragment;
import ru.gardavex.wizardold.WizardFragment;

public class SignalingStepSetAPNFragment extends CommonSMSWizardFragment{
    public static final String SMS_CMD = "0057";

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String phone = getWizard().getString("device_phone");
        String type  = getWizard().getString("type");
        setSMSSendTitle(R.string.newdevice_common_set_apn);
        setSMSSendPhone(phone);
        setSMSSendBody(createSms());
        setSMSWaitTitle(R.string.newdevice_common_sms_waiting);
        setSMSWaitTimeout(TimeUnit.MINUTES.toSeconds(3));
        setSMSReceiveTitle(R.string.newdevice_common_set_apn_resp);
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().setTitle(R.string.newdevice_wizard_set_apn);
    }

    @Override
    protected void onSMSReceived(String text) {
        String type  = getWizard().getString("type");
        setSMSReceiveBody(text);
    }

    @Override
    public WizardFragment getNext() {
        return new SignalingStepGetPINFragment();
    }

    private String createSms() {
        // The format is 0057+url,dns,login,password#; for example, url a, dns b, login c and
        // password d give 0057+a,b,c,d#. A null value would be concatenated as the text null.
        return SMS_CMD +
                "+" +
                getWizard().getString("provider_apn_url") +
                "," +
                getWizard().getString("provider_apn_dns") +
                "," +
                getWizard().getString("provider_apn_login") +
                "," +
                getWizard().getString("provider_apn_password") +
                "#";
    }
}
