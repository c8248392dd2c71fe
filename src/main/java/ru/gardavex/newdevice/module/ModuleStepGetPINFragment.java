/*
 * Asks the device for its PIN by texting the same fixed command, shows a tip, and waits up to
 * three minutes. Any received reply advances the wizard. A six-character PIN value is stored and
 * leads to the PIN step, and any other reply is treated as PIN_4 and leads to the server step.
 * Pressing Back once in receive mode switches the Result to PIN_4 and shows a second question. A
 * further Back restores the defaults and defers to the base class.
 */
package ru.gardavex.newdevice.module;

import android.os.Bundle;
import android.view.View;

import java.util.concurrent.TimeUnit;

import ru.gardavex.R;
import ru.gardavex.logger.Log;
import ru.gardavex.newdevice.CommonSMSWizardFragment;
import ru.gardavex.wizardold.WizardFragment;

public class ModuleStepGetPINFragment extends CommonSMSWizardFragment {
    /**
     * ModuleStepSendDataFragment passes this tag to the PIN error screen as the place to go back
     * to.
     */
    public static final String TAG = "ModuleStepGetPINFragment";

    public static final int SUCCESS_PIN_LEN = 6;

    public static final String SMS_CMD = "00581";

    public static final String PIN = "PIN";

    /**
     * Defaults to PIN_6 and is reset to PIN_6 whenever the screen returns to SEND mode.
     */
    private Result result = Result.PIN_6;

    private boolean secondQuestionAsked;

    public static enum Result {
        PIN_6,
        PIN_4,
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        String number = getWizard().getString("device_phone");
        getWizard().getString("type");

        setSMSSendTitle(R.string.newdevice_common_get_pin);
        setSMSSendPhone(number);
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

    @Override
    protected boolean onBack() {
        // The first Back in receive mode is consumed and sets PIN_4. The next Back clears the
        // flag, restores PIN_6 and the first title, and returns the base class's result.
        if (mode == Mode.RECEIVE && !secondQuestionAsked) {
            secondQuestionAsked = true;
            result = Result.PIN_4;
            setSMSReceiveTitle(R.string.newdevice_common_get_pin_resp_2);
            return true;
        }
        secondQuestionAsked = false;
        result = Result.PIN_6;
        setSMSReceiveTitle(R.string.newdevice_common_get_pin_resp_1);
        return super.onBack();
    }

    @Override
    protected boolean onNext() {
        secondQuestionAsked = false;
        return super.onNext();
    }

    @Override
    protected void onSMSReceived(String text) {
        getWizard().getString("type");

        setSMSReceiveBody(text);
        // Unlike the registration check, this always calls next. For example, "PIN=123456" stores
        // 123456 and goes to the PIN step, while "PIN=1234" or any unrelated text goes to
        // ModuleStepSetServerFragment.
        String pin = parsePin(text);
        if (pin != null && pin.length() == SUCCESS_PIN_LEN) {
            Integer integerPin = toInteger(pin);
            // A six-character non-numeric value makes toInteger return null, which is stored as it
            // is. Leading zeros are lost, so "000123" is stored as 123.
            getWizard().putInteger("pin", integerPin);
            result = Result.PIN_6;
        } else {
            result = Result.PIN_4;
        }
        getWizard().next();
    }

    @Override
    protected void setMode(Mode mode) {
        super.setMode(mode);

        if (mode == Mode.SEND) {
            result = Result.PIN_6;
        }
    }

    protected String parsePin(String receivedBody) {
        // The reply is accepted only when it has exactly one "=" with non-empty text after it and
        // the key matches "PIN" regardless of case. The value is then trimmed.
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
            return Integer.valueOf(receivedPin);
        } catch (Throwable error) {
            Log.e(error);
        }
        return null;
    }

    @Override
    public WizardFragment getNext() {
        if (result != null) {
            switch (result) {
                case PIN_6:
                    return new ModuleStepPIN6Fragment();

                case PIN_4:
                    return new ModuleStepSetServerFragment();
            }
        }

        return null;
    }
}
