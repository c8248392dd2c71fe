/*
 * Asks the user to call the device phone, then waits up to three minutes for an SMS reply and
 * shows it as it is. The next step depends on the device type stored in the wizard: "module-alarm"
 * goes to ModuleStepAuthFragment, and any other type, including a missing one, goes to
 * ModuleStepSetGPRSOnFragment.
 */
package ru.gardavex.newdevice.module;

import android.os.Bundle;
import android.view.View;

import java.util.concurrent.TimeUnit;

import ru.gardavex.R;
import ru.gardavex.newdevice.CommonCallWizardFragment;
import ru.gardavex.wizardold.WizardFragment;

public class ModuleStepSetPasswordsFragment extends CommonCallWizardFragment {
    /**
     * Markers that buildResultText looks for in a reply to find the two password values.
     */
    private static final String PW = "PW:";
    private static final String PS = "PS:";

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        String number = getWizard().getString("device_phone");
        getWizard().getString("type");

        setCallSendTitle(R.string.newdevice_common_set_passwords);
        setCallSendPhone(number);
        setCallSendInfo(R.string.newdevice_common_set_passwords_desc);

        setSMSWaitTitle(R.string.newdevice_common_sms_waiting);
        // This is an SMS wait even though the step starts with a call: the reply is expected as a
        // text message.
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
        getWizard().getString("type");

        setSMSReceiveBody(text);
    }

    /**
     * The text between "PW:" and "PS:" becomes the first password, and everything after "PS:"
     * becomes the second, both trimmed. For example, "PW: 1111 PS: 2222" gives "Пароль1:
     * 1111\nПароль2: 2222". If "PS:" is absent, fromPs is -1 and substring throws
     * StringIndexOutOfBoundsException. If "PW:" is absent, reading starts at index 2.
     */
    private String buildResultText(String text) {
        int fromPw = text.indexOf(PW) + PW.length();
        int fromPs = text.indexOf(PS);

        StringBuilder result = new StringBuilder();

        String pw = text.substring(fromPw, fromPs).trim();
        result.append("Пароль1: " + pw);

        String ps = text.substring(fromPs + PS.length());
        result.append("\nПароль2: " + ps.trim());

        return result.toString();
    }

    @Override
    public WizardFragment getNext() {
        // The constant is compared against the stored value, so a null type takes the else branch.
        String deviceType = getWizard().getString("type");
        if ("module-alarm".equals(deviceType)) {
            return new ModuleStepAuthFragment();
        } else {
            return new ModuleStepSetGPRSOnFragment();
        }
    }
}
