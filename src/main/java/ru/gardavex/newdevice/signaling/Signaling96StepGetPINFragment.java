/*
 * Requests the device's PIN by SMS in the v6 alarm flow. It sends a fixed command to the phone
 * stored in the wizard and waits up to three minutes. On a reply it shows the text, pulls out the
 * first standalone eight-digit number and stores it as "pin", then advances to
 * Signaling96StepPIN8Fragment. Resuming also marks the device type as "alarm-v6".
 */
package ru.gardavex.newdevice.signaling;

import android.os.Bundle;
import android.view.View;

import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ru.gardavex.R;
import ru.gardavex.logger.Log;
import ru.gardavex.newdevice.CommonSMSWizardFragment;
import ru.gardavex.wizardold.WizardFragment;

public class Signaling96StepGetPINFragment extends CommonSMSWizardFragment {

    public static final String TAG          = "Signaling96StepGetPINFragment";

    public static final String SMS_CMD      =  "00581";

    /**
     * Matches exactly eight digits with no digit directly before or after them: "PIN 12345678."
     * yields 12345678, while a nine-digit run yields nothing.
     */
    public static final Pattern PIN_PATTERN = Pattern.compile("(?<!\\d)\\d{8}(?!\\d)");
    public static final String  PIN         = "PIN";

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String deviceTelephone = getWizard().getString("device_phone");
        String deviceType = getWizard().getString("type");
        setSMSSendTitle(R.string.newdevice_common_get_pin);
        setSMSSendPhone(deviceTelephone);
        setSMSSendBody(SMS_CMD);
        setSMSSendInfo(R.string.newdevice_common_get_pin_tip);
        setSMSWaitTitle(R.string.newdevice_common_sms_waiting);
        setSMSWaitTimeout(TimeUnit.MINUTES.toSeconds(3));
        setSMSReceiveTitle(R.string.newdevice_common_get_pin_resp_96);
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().setTitle(R.string.newdevice_wizard_get_pin);
        getWizard().putString("type", "alarm-v6");
    }


    // === CommonSMSWizardFragment ===

    @Override
    protected void onSendSms(String phone) {
        // Keeps the number actually used for sending, so later steps read the same phone.
        getWizard().putString("device_phone", phone);
    }

    @Override
    protected void onSMSReceived(String message) {
        setSMSReceiveBody(message);
        String pinStr = parsePin(message);
        Integer pin = toInteger(pinStr);
        if (pin != null) {
            getWizard().putInteger("pin", pin);
        }
        // The wizard advances even when no PIN was found, and "pin" is then not written.
        getWizard().next();
    }

    @Override
    protected boolean onBack() {
        return super.onBack();
    }

    @Override
    protected boolean onNext() {
        return super.onNext();
    }

    // === WizardFragment ===

    @Override
    public WizardFragment getNext() {
        return new Signaling96StepPIN8Fragment();
    }

    protected String parsePin(String message) {
        Matcher m = PIN_PATTERN.matcher(message);
        // Returns null when the text has no eight-digit run.
        return m.find() ? m.group() : null;
    }

    protected Integer toInteger(String text) {
        try {
            // Eight digits always fit in an int; a null argument throws, is logged and gives null.
            return Integer.valueOf(text);
        } catch (Throwable t) {
            Log.e(t);
        }
        return null;
    }

}
