/*
 * Requests the alarm's PIN by SMS and routes the wizard by the reply or by the user's answer. A
 * reply PIN=<six characters> stores "pin" and leads to SignalingStepPIN6Fragment. A PIN of any
 * other length leads to SignalingStepSetServerFragment. A reply not of that form leads to an error
 * screen that shows the received text, with NextAction.END. Every reply advances at once. While
 * waiting, the first Back switches to a second question whose Next takes the other-length route.
 */
package ru.gardavex.newdevice.signaling;

import android.os.Bundle;
import android.view.View;

import java.util.concurrent.TimeUnit;

import ru.gardavex.R;
import ru.gardavex.logger.Log;
import ru.gardavex.newdevice.CommonSMSWizardFragment;
import ru.gardavex.newdevice.common.CommonStepErrorFragment;
import ru.gardavex.wizardold.SendReceiveSMSWizardFragment;
import ru.gardavex.wizardold.WizardFragment;

public class SignalingStepGetPINFragment extends CommonSMSWizardFragment {

    public static final String TAG          = "SignalingStepGetPINFragment";

    public static final String SMS_CMD      =  "00581";

    public static final String PIN          =  "PIN";
    public static final int SUCCESS_PIN_LEN =  6;

    public enum Result {
        PIN_6,
        PIN_4,
        ERROR_MESSAGE
    }

    private Result result = Result.PIN_6;
    /**
     * The last reply text, kept so getNext can hand it to the error screen.
     */
    private String messageText;
    /**
     * Set by the first Back while waiting; cleared on Next and when Back leaves.
     */
    private boolean secondQuestionAsked;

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
        setSMSReceiveTitle(R.string.newdevice_common_get_pin_resp_1);
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().setTitle(R.string.newdevice_wizard_get_pin);
    }

    // === SendReceiveSMSWizardFragment ===

    @Override
    protected boolean onBack() {
        // In receive mode, the first Back shows question 2 with PIN_4 and keeps the screen. The
        // second resets to question 1 with PIN_6 and lets the base class handle it.
        if (mode == Mode.RECEIVE && !secondQuestionAsked) {
            secondQuestionAsked = true;
            result = Result.PIN_4;
            setSMSReceiveTitle(R.string.newdevice_common_get_pin_resp_2);
            return true;
        } else {
            secondQuestionAsked = false;
            result = Result.PIN_6;
            setSMSReceiveTitle(R.string.newdevice_common_get_pin_resp_1);
            return super.onBack();
        }
    }

    @Override
    protected boolean onNext() {
        secondQuestionAsked = false;
        return super.onNext();
    }

    // === CommonSMSWizardFragment ===

    @Override
    protected void onSMSReceived(String messageText) {
        String deviceType = getWizard().getString("type");
        setSMSReceiveBody(messageText);
        String pinStr = parsePin(messageText);
        this.messageText = messageText;
        // "PIN=123456" gives PIN_6, "PIN=1234" gives PIN_4, and "Error" gives ERROR_MESSAGE
        // because it has no "=".
        if (pinStr != null && pinStr.length() == SUCCESS_PIN_LEN) {
            Integer pin = toInteger(pinStr);
            getWizard().putInteger("pin", pin);
            result = Result.PIN_6;
        } else if (pinStr == null) {
            result = Result.ERROR_MESSAGE;
        } else {
            result = Result.PIN_4;
        }
        getWizard().next();
    }

    @Override
    protected void setMode(SendReceiveSMSWizardFragment.Mode mode) {
        super.setMode(mode);
        if (mode == Mode.SEND) {
            // A fresh send forgets the earlier outcome.
            result = Result.PIN_6;
        }
    }

    // === WizardFragment ===

    @Override
    public WizardFragment getNext() {
        if (result != null) {
            switch (result) {
                case PIN_6: return new SignalingStepPIN6Fragment();
                case PIN_4: return new SignalingStepSetServerFragment();
                case ERROR_MESSAGE: return CommonStepErrorFragment.newInstance(messageText, CommonStepErrorFragment.NextAction.END);
            }
        }
        return null;
    }

    protected String parsePin(String message) {
        // Only "PIN=value" with exactly one "=" counts; the key may be in any case and the value
        // is trimmed. "PIN=" yields a single token, so the result is null.
        String[] tokens = message.split("=");
        if (tokens.length == 2 && PIN.equalsIgnoreCase(tokens[0])) {
            if (tokens[1] != null) {
                return tokens[1].trim();
            }
        }
        return null;
    }

    protected Integer toInteger(String text) {
        try {
            // Non-numeric text is logged and gives null.
            return Integer.valueOf(text);
        } catch (Throwable t) {
            Log.e(t);
        }
        return null;
    }

}
