/*
 * Drives one SMS step of the module setup wizard: it sends the device a command carrying the
 * monitoring server address and shows whatever reply arrives. The phone and device type come from
 * the wizard's shared store, and the type sets how long to wait. Next always leads to
 * ModuleStepSetGPRSOnFragment, and a Back the base class leaves unhandled returns to the PIN step.
 */
package ru.gardavex.newdevice.module;

import android.os.Bundle;
import android.view.View;

import java.util.concurrent.TimeUnit;

import ru.gardavex.R;
import ru.gardavex.newdevice.CommonSMSWizardFragment;
import ru.gardavex.newdevice.MonitoringServer;
import ru.gardavex.wizardold.WizardFragment;

public class ModuleStepSetServerFragment extends CommonSMSWizardFragment {

    public static final String SMS_CMD      =  "0056";

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String deviceTelephone = getWizard().getString("device_phone");
        String deviceType = getWizard().getString("type");
        setSMSSendTitle(R.string.newdevice_common_set_server);
        setSMSSendPhone(deviceTelephone);
        setSMSSendBody(createSms(deviceType));
        setSMSWaitTitle(R.string.newdevice_common_sms_waiting);
        setSMSWaitTimeout(getTimeout(deviceType));
        setSMSReceiveTitle(R.string.newdevice_common_set_server_resp);
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().setTitle(R.string.newdevice_wizard_set_server_address);
    }

    // === CommonSMSWizardFragment ===

    @Override
    protected void onSMSReceived(String message) {
        String deviceType = getWizard().getString("type");
        // TODO проверить ответ
        setSMSReceiveBody(message);
    }

    // === WizardFragment ===

    @Override
    public WizardFragment getNext() {
        String deviceType = getWizard().getString("type");
        return new ModuleStepSetGPRSOnFragment();
    }

    @Override
    protected boolean onBack() {
        boolean result = super.onBack();
        // Only when the base class leaves the press unhandled does the wizard jump back.
        return result ? result : onInnerBack();
    }

    // === Private ===

    private boolean onInnerBack() {
        // Goes to the step registered under ModuleStepGetPINFragment.TAG rather than just the
        // previous screen, and reports the press as handled.
        getWizard().back(ModuleStepGetPINFragment.TAG);
        return true;
    }

    /**
     * Seconds to wait: "M10" and "M12" get 420, and any other type, null included, gets 180.
     */
    private long getTimeout(String deviceType) {
        if ("M10".equals(deviceType)) {
            return TimeUnit.MINUTES.toSeconds(7);
        } else if ("M12".equals(deviceType)) {
            return TimeUnit.MINUTES.toSeconds(7);
        } else if ("M15".equals(deviceType)) {
            return TimeUnit.MINUTES.toSeconds(3);
        } else {
            return TimeUnit.MINUTES.toSeconds(3);
        }
    }

    private String createSms(String deviceType) {
        // Gives 0056+, then the server address, then ,1025.
        return SMS_CMD + "+" + MonitoringServer.getIP(getActivity()) + ",1025";
    }

}
