/*
 * Sends the provider's APN settings to the device phone as one SMS built from four wizard values,
 * then waits up to three minutes. A received reply is only displayed. Moving forward always leads
 * to the PIN request step.
 */
package ru.gardavex.newdevice.module;

import android.os.Bundle;
import android.view.View;

import java.util.concurrent.TimeUnit;

import ru.gardavex.R;
import ru.gardavex.newdevice.CommonSMSWizardFragment;
import ru.gardavex.wizardold.WizardFragment;

public class ModuleStepSetAPNFragment extends CommonSMSWizardFragment {
    public static final String SMS_CMD = "0057";

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        String phone = getWizard().getString("device_phone");
        getWizard().getString("type");

        setSMSSendTitle(R.string.newdevice_common_set_apn);
        setSMSSendPhone(phone);
        // The body is built once, when the view is created, so any later change to the wizard
        // values does not affect this SMS.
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
        getWizard().getString("type");

        // The reply is shown as it is. It is not parsed and does not advance the wizard.
        setSMSReceiveBody(text);
    }

    @Override
    public WizardFragment getNext() {
        return new ModuleStepGetPINFragment();
    }

    /**
     * The format is the command, "+", then url, dns, login and password separated by commas, then
     * "#". For example, the values apn, dns, user and pass give "0057+apn,dns,user,pass#". A
     * missing value is concatenated as the text "null".
     */
    private String createSms() {
        final String SEMICOLON = ",";
        final String PLUS = "+";
        final String HASH = "#";
        return SMS_CMD +
                PLUS + getWizard().getString("provider_apn_url") +
                SEMICOLON + getWizard().getString("provider_apn_dns") +
                SEMICOLON + getWizard().getString("provider_apn_login") +
                SEMICOLON + getWizard().getString("provider_apn_password") +
                HASH;
    }
}
