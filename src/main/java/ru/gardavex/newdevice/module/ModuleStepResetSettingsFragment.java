/*
 * Texts a fixed reset command to the device phone and waits 30 seconds. Replies are ignored, and
 * the timeout message is turned off. When the wait ends, the screen switches to receive mode and
 * advances to password setup. In receive mode, the Next button still runs the base handling but
 * always reports false.
 */
package ru.gardavex.newdevice.module;

import android.os.Bundle;
import android.view.View;

import java.util.concurrent.TimeUnit;

import ru.gardavex.R;
import ru.gardavex.newdevice.CommonSMSWizardFragment;
import ru.gardavex.wizardold.WizardFragment;

public class ModuleStepResetSettingsFragment extends CommonSMSWizardFragment {
    public static final String SMS_CMD = "009902";

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        String number = getWizard().getString("device_phone");
        getWizard().getString("type");

        setSMSSendTitle(R.string.newdevice_common_reset_settings);
        setSMSSendPhone(number);
        setSMSSendBody(SMS_CMD);

        setSMSWaitTitle(R.string.newdevice_common_sms_processing);
        // SECONDS.toSeconds(30) leaves the value at 30, so the wait lasts 30 seconds.
        setSMSWaitTimeout(TimeUnit.SECONDS.toSeconds(30));

        setSMSReceiveTitle(R.string.newdevice_common_reset_settings_resp);

        // The timeout message is disabled because running out of time is the normal way to leave
        // this step.
        setShowTimeoutMsg(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().setTitle(R.string.newdevice_wizard_reset_settings);
    }

    @Override
    protected boolean onNext() {
        // The base onNext runs first in every mode, so its side effects still happen when its
        // result is then replaced by false.
        boolean next = super.onNext();

        if (mode == Mode.RECEIVE) {
            return false;
        } else {
            return next;
        }
    }

    @Override
    protected void onSMSReceived(String text) {
        // Ничего не делаем, просто переходим дальше по кнопке или по таймауту сообщения.
    }

    @Override
    protected void onTimeout() {
        // Receive mode is set before calling next, matching the other SMS steps when they time
        // out.
        setMode(Mode.RECEIVE);
        getWizard().next();
    }

    @Override
    public WizardFragment getNext() {
        return new ModuleStepSetPasswordsFragment();
    }
}
