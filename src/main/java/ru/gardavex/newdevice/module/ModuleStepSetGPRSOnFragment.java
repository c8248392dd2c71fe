/*
 * Texts a fixed command to the device phone stored in the wizard, waits up to three minutes, and
 * shows any reply without parsing it. Moving forward always leads to the provider selection
 * screen.
 */
package ru.gardavex.newdevice.module;

import android.os.Bundle;
import android.view.View;

import java.util.concurrent.TimeUnit;

import ru.gardavex.R;
import ru.gardavex.newdevice.CommonSMSWizardFragment;
import ru.gardavex.wizardold.WizardFragment;

public class ModuleStepSetGPRSOnFragment extends CommonSMSWizardFragment {
    public static final String SMS_CMD = "00551";

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        String phone = getWizard().getString("device_phone");
        getWizard().getString("type");

        setSMSSendTitle(R.string.newdevice_common_gprs_on);
        setSMSSendPhone(phone);
        // The command is sent exactly as stored in SMS_CMD, with no parameters added.
        setSMSSendBody(SMS_CMD);

        setSMSWaitTitle(R.string.newdevice_common_sms_waiting);
        setSMSWaitTimeout(TimeUnit.MINUTES.toSeconds(3));

        setSMSReceiveTitle(R.string.newdevice_common_gprs_on_resp);
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().setTitle(R.string.newdevice_wizard_gprs_on);
    }

    @Override
    protected void onSMSReceived(String text) {
        getWizard().getString("type");

        // Only the reply is displayed; the user moves on with the Next button.
        setSMSReceiveBody(text);
    }

    @Override
    public WizardFragment getNext() {
        return new ModuleStepProviderFragment();
    }
}
