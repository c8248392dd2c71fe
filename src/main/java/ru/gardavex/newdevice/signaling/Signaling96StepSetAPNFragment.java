/*
 * Sends the APN settings chosen earlier to the v6 alarm by SMS, shows the reply, then continues to
 * the PIN request. The body is built from the provider APN address, login and password held in the
 * wizard's shared store. The phone comes from "device_phone", and the wait for a reply is three
 * minutes.
 */
package ru.gardavex.newdevice.signaling;

import android.os.Bundle;
import android.view.View;

import java.util.concurrent.TimeUnit;

import ru.gardavex.R;
import ru.gardavex.newdevice.CommonSMSWizardFragment;
import ru.gardavex.wizardold.WizardFragment;

public class Signaling96StepSetAPNFragment extends CommonSMSWizardFragment {

    public static final String SMS_CMD      =  "APN";

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String deviceTelephone = getWizard().getString("device_phone");
        String deviceType = getWizard().getString("type");
        setSMSSendTitle(R.string.newdevice_common_set_apn);
        setSMSSendPhone(deviceTelephone);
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

    // === CommonSMSWizardFragment ===

    @Override
    protected void onSendSms(String phone) {
        // Saves the phone the SMS went to, for the steps that follow.
        getWizard().putString("device_phone", phone);
    }

    @Override
    protected void onSMSReceived(String message) {
        String deviceType = getWizard().getString("type");
        // TODO проверить ответ
        setSMSReceiveBody(message);
    }

    // === WizardFragment ===

    @Override
    public WizardFragment getNext() {
        return new Signaling96StepGetPINFragment();
    }

    // === Private ===

    private String createSms() {
        String apnUrl = getWizard().getString("provider_apn_url");
        String apnLogin = getWizard().getString("provider_apn_login");
        String apnPassword = getWizard().getString("provider_apn_password");
        // Space-separated: address "internet", login "user" and password "pass" give "APN internet
        // user pass"; a null value is concatenated as the text null.
        return SMS_CMD + " " + apnUrl + " " + apnLogin + " " + apnPassword;
    }

}
