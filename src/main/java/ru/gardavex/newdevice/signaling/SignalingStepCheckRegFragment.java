/*
 * Checks the alarm's registration by sending a fixed SMS and choosing the wizard branch that
 * getNext reads from result. A reply PIN=<six characters> stores "pin" and advances at once, while
 * any other reply sets ERROR and stays on this screen. While waiting, Back shows two follow-up
 * questions instead of leaving, so Next follows the case on screen. A timeout advances with
 * TIMEOUT.
 */
package ru.gardavex.newdevice.signaling;

import android.os.Bundle;
import android.text.util.Linkify;
import android.view.View;

import java.util.concurrent.TimeUnit;

import ru.gardavex.R;
import ru.gardavex.logger.Log;
import ru.gardavex.newdevice.CommonSMSWizardFragment;
import ru.gardavex.wizardold.SendReceiveSMSWizardFragment;
import ru.gardavex.wizardold.WizardFragment;

public class SignalingStepCheckRegFragment extends CommonSMSWizardFragment {

    public static final String SMS_CMD          =  "00581";

    public static final String PIN              = "PIN";
    public static final int    SUCCESS_PIN_LEN  = 6;

    public enum Result {
        PIN_6,
        ERROR,
        TIMEOUT
    }

    /**
     * Count the Back presses taken up while waiting; both are cleared on Next and when Back
     * finally leaves.
     */
    private boolean secondQuestionAsked;
    private boolean thirdQuestionAsked;
    private Result result = Result.PIN_6;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String deviceTelephone = getWizard().getString("device_phone");
        String deviceType = getWizard().getString("type");
        setSMSSendTitle(R.string.newdevice_common_check_reg);
        setSMSSendPhone(deviceTelephone);
        setSMSSendBody(SMS_CMD);
        setSMSWaitTitle(R.string.newdevice_common_sms_waiting);
        setSMSWaitTimeout(TimeUnit.MINUTES.toSeconds(3));
        setSMSReceiveTitle(R.string.newdevice_common_check_reg_resp_1);
        Linkify.addLinks(smsSendTitle, Linkify.ALL);
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().setTitle(R.string.newdevice_wizard_reg_check);
    }

    // === SendReceiveSMSWizardFragment ===

    @Override
    protected void setMode(SendReceiveSMSWizardFragment.Mode mode) {
        super.setMode(mode);
        if (mode == Mode.SEND) {
            // Going back to send mode forgets any earlier outcome, so a resend starts from the
            // success case.
            result = Result.PIN_6;
        }
    }

    @Override
    protected boolean onBack() {
        // In receive mode, the first Back shows question 2 with ERROR and the second shows
        // question 3 with TIMEOUT, both returning true so the screen stays. The third resets to
        // question 1 with PIN_6 and hands Back to the base class.
        if (mode == Mode.RECEIVE && !secondQuestionAsked) {
            secondQuestionAsked = true;
            result = Result.ERROR;
            setSMSReceiveTitle(R.string.newdevice_common_check_reg_resp_2);
            return true;
        } else if (mode == Mode.RECEIVE && !thirdQuestionAsked) {
            thirdQuestionAsked = true;
            result = Result.TIMEOUT;
            setSMSReceiveTitle(R.string.newdevice_common_check_reg_resp_3);
            return true;
        } else {
            secondQuestionAsked = false;
            thirdQuestionAsked = false;
            result = Result.PIN_6;
            setSMSReceiveTitle(R.string.newdevice_common_check_reg_resp_1);
            return super.onBack();
        }
    }

    @Override
    protected boolean onNext() {
        // Clears the flags so a later visit starts at question 1; result keeps the case shown.
        secondQuestionAsked = false;
        thirdQuestionAsked = false;
        return super.onNext();
    }

    // === CommonSMSWizardFragment ===

    @Override
    protected void onSMSReceived(String message) {
        String deviceType = getWizard().getString("type");
        setSMSReceiveBody(message);
        String pinStr = parsePin(message);
        // "PIN=123456" passes, while "pin=1234" or a reply without "=" sets ERROR.
        if (pinStr == null || pinStr.length() != SUCCESS_PIN_LEN) {
            result = Result.ERROR;
        } else {
            Integer pin = toInteger(pinStr);
            getWizard().putInteger("pin", pin);
            result = Result.PIN_6;
            getWizard().next();
        }
    }

    @Override
    protected void onTimeout() {
        result = Result.TIMEOUT;
        // Receive mode is set before the wizard is told, and result stays TIMEOUT since only SEND
        // resets it.
        setMode(Mode.RECEIVE);
        getWizard().next(); // we must notify wizard about timeout event
    }

    // === WizardFragment ===

    @Override
    public WizardFragment getNext() {
        if (result != null) {
            switch (result) {
                case PIN_6: return new SignalingStepPIN6Fragment();
                case ERROR: return new SignalingStepResetSettingsFragment();
                case TIMEOUT: return new SignalingStepSetPasswordsFragment();
            }
        }
        return null;
    }

    protected String parsePin(String message) {
        // split drops trailing empty strings, so "PIN=" yields one token and null, and "PIN=12=34"
        // yields three and also null. The key match ignores case.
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
            return Integer.valueOf(text);
        } catch (Throwable t) {
            Log.e(t);
        }
        return null;
    }

}
