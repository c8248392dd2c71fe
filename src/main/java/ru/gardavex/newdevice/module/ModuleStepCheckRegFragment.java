/*
 * Checks registration by texting a fixed command to the device phone held in the wizard and
 * waiting up to three minutes for a reply. A reply of the form PIN=value with a six-character
 * value stores the PIN and advances at once. Pressing Back in receive mode walks through two
 * follow-up questions, and each one changes the Result. A timeout forces TIMEOUT and advances.
 * getNext reads the Result that these handlers leave behind to choose between the PIN, reset and
 * password steps.
 */
package ru.gardavex.newdevice.module;

import android.os.Bundle;
import android.text.util.Linkify;
import android.view.View;

import java.util.concurrent.TimeUnit;

import ru.gardavex.R;
import ru.gardavex.logger.Log;
import ru.gardavex.newdevice.CommonSMSWizardFragment;
import ru.gardavex.wizardold.WizardFragment;

public class ModuleStepCheckRegFragment extends CommonSMSWizardFragment {
    /**
     * Length that the trimmed value after "=" must have for the reply to count as a success.
     */
    public static final int SUCCESS_PIN_LEN = 6;

    public static final String SMS_CMD = "00581";

    public static final String PIN = "PIN";

    /**
     * Starts as PIN_6 and is reset to PIN_6 each time the screen re-enters SEND mode, so getNext
     * falls back to the PIN step unless a handler has changed it.
     */
    private Result result = Result.PIN_6;

    /**
     * These two flags record how far the Back-driven question sequence has gone. Both are cleared
     * on Next and on the final Back.
     */
    private boolean secondQuestionAsked;
    private boolean thirdQuestionAsked;

    public static enum Result {
        PIN_6,
        ERROR,
        TIMEOUT,
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        String number = getWizard().getString("device_phone");
        getWizard().getString("type");

        setSMSSendTitle(R.string.newdevice_common_check_reg);
        setSMSSendPhone(number);
        setSMSSendBody(SMS_CMD);

        setSMSWaitTitle(R.string.newdevice_common_sms_waiting);
        // Three minutes is passed as 180 seconds.
        setSMSWaitTimeout(TimeUnit.MINUTES.toSeconds(3));

        setSMSReceiveTitle(R.string.newdevice_common_check_reg_resp_1);
        // Makes any links in the inherited send-title view tappable.
        Linkify.addLinks(smsSendTitle, Linkify.ALL);
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().setTitle(R.string.newdevice_wizard_reg_check);
    }

    @Override
    protected void setMode(Mode mode) {
        super.setMode(mode);
        if (mode == Mode.SEND) {
            result = Result.PIN_6;
        }
    }

    @Override
    protected boolean onBack() {
        // The first Back in receive mode is consumed (it returns true), sets ERROR and shows the
        // second question. The second Back sets TIMEOUT and shows the third. The third Back
        // restores the flags, PIN_6 and the first title, then hands over to the base class.
        if (mode == Mode.RECEIVE && !secondQuestionAsked) {
            secondQuestionAsked = true;
            result = Result.ERROR;
            setSMSReceiveTitle(R.string.newdevice_common_check_reg_resp_2);
            return true;
        }
        if (mode == Mode.RECEIVE && !thirdQuestionAsked) {
            thirdQuestionAsked = true;
            result = Result.TIMEOUT;
            setSMSReceiveTitle(R.string.newdevice_common_check_reg_resp_3);
            return true;
        }
        secondQuestionAsked = false;
        thirdQuestionAsked = false;
        result = Result.PIN_6;
        setSMSReceiveTitle(R.string.newdevice_common_check_reg_resp_1);
        return super.onBack();
    }

    @Override
    protected boolean onNext() {
        secondQuestionAsked = false;
        thirdQuestionAsked = false;
        return super.onNext();
    }

    @Override
    protected void onSMSReceived(String text) {
        getWizard().getString("type");

        setSMSReceiveBody(text);
        String pin = parsePin(text);
        // For example, "PIN=123456" splits into "PIN" and "123456", whose length is 6, so the PIN
        // is stored and the wizard advances. "PIN=1234" instead sets ERROR and leaves the user on
        // this screen.
        if (pin != null && pin.length() == SUCCESS_PIN_LEN) {
            Integer integerPin = toInteger(pin);
            // Integer.valueOf drops leading zeros, so "012345" is stored as 12345. A six-character
            // non-numeric value makes toInteger return null, and that null is what gets passed
            // here.
            getWizard().putInteger("pin", integerPin);

            result = Result.PIN_6;
            getWizard().next();

        } else {
            result = Result.ERROR;
        }
    }

    @Override
    protected void onTimeout() {
        result = Result.TIMEOUT;
        // Switches the screen to receive mode and then advances, so getNext sees TIMEOUT and
        // returns the password step.
        setMode(Mode.RECEIVE);
        getWizard().next();
    }

    protected String parsePin(String receivedBody) {
        // Exactly two parts are required. "PIN=1=2" gives three parts, and "PIN=" gives one
        // because split drops trailing empty strings, so both return null. The key is compared
        // without trimming, so " PIN=123456" fails.
        String splited[] = receivedBody.split("=");
        if (splited.length == 2) {
            if (PIN.equalsIgnoreCase(splited[0])) {
                String pin = splited[1];
                if (pin != null) {
                    return pin.trim();
                }
            }
        }
        return null;
    }

    protected Integer toInteger(String receivedPin) {
        try {
            // Any failure to parse is logged and turned into null rather than thrown.
            return Integer.valueOf(receivedPin);
        } catch (Throwable error) {
            Log.e(error);
        }
        return null;
    }

    @Override
    public WizardFragment getNext() {
        // PIN_6 leads to PIN entry, ERROR to the settings reset, and TIMEOUT to password setup.
        if (result != null) {
            switch (result) {
                case PIN_6:
                    return new ModuleStepPIN6Fragment();

                case ERROR:
                    return new ModuleStepResetSettingsFragment();

                case TIMEOUT:
                    return new ModuleStepSetPasswordsFragment();
            }
        }

        return null;
    }
}
