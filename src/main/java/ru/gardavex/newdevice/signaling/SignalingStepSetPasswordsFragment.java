/*
 * Sets the device passwords by having the user place a call to the device instead of sending an
 * SMS, then waits up to three minutes for the device's SMS reply. onViewCreated configures the
 * call screen with a description, plus the wait and receive screens of the common call base. A
 * received reply is shown as its full text, and the step always leads to
 * SignalingStepAuthFragment.
 */
package ru.gardavex.newdevice.signaling;

import android.os.Bundle;
import android.view.View;

import java.util.concurrent.TimeUnit;

import ru.gardavex.R;
import ru.gardavex.newdevice.CommonCallWizardFragment;
import ru.gardavex.wizardold.WizardFragment;

public class SignalingStepSetPasswordsFragment extends CommonCallWizardFragment {
    private static final String PS = "PS:";
    private static final String PW = "PW:";

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String phone = getWizard().getString("device_phone");
        String type = getWizard().getString("type");
        setCallSendTitle(R.string.newdevice_common_set_passwords);
        // The call goes to the number the phone step stored under device_phone.
        setCallSendPhone(phone);
        setCallSendInfo(R.string.newdevice_common_set_passwords_desc);
        setSMSWaitTitle(R.string.newdevice_common_sms_waiting);
        setSMSWaitTimeout(TimeUnit.MINUTES.toSeconds(3));
        setSMSReceiveTitle(R.string.newdevice_common_set_passwords_resp);
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().setTitle(R.string.newdevice_wizard_set_passwords);
    }

    @Override
    protected void onSMSReceived(String text) {
        String type = getWizard().getString("type");
        setSMSReceiveBody(text);
    }

    // extracts the two passwords from a reply of the form "PW:<first> PS:<second>"
    private String buildResultText(String text) {
        int pw1start = text.indexOf(PW)+3;
        int pw1end = text.indexOf(PS);
        int pw2start = pw1end+3;

        StringBuilder sb = new StringBuilder();
        sb.append("Пароль1: ");
        sb.append(text.substring(pw1start,pw1end).trim());
        sb.append("\n");
        sb.append("Пароль2: ");
        sb.append(text.substring(pw2start).trim());

        return sb.toString();
    }

    @Override
    public WizardFragment getNext() {
        return new SignalingStepAuthFragment();
    }
}
