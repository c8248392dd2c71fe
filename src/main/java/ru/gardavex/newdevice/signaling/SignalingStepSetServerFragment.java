/*
 * Points the device at the monitoring server by SMS, then always continues to GPRS activation. The
 * body is 0056+ followed by the IP from MonitoringServer and the fixed port 1025, and the wait
 * timeout depends on the stored device type. Back goes to the common base first; only when that
 * returns false does the wizard jump back to the PIN retrieval step.
 */
package ru.gardavex.newdevice.signaling;

import android.os.Bundle;
import android.view.View;

import java.util.concurrent.TimeUnit;

import ru.gardavex.R;
import ru.gardavex.newdevice.CommonSMSWizardFragment;
import ru.gardavex.newdevice.MonitoringServer;
import ru.gardavex.wizardold.WizardFragment;

public class SignalingStepSetServerFragment extends CommonSMSWizardFragment {
    public static final String SMS_CMD = "0056";

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String phone = getWizard().getString("device_phone");
        String type  = getWizard().getString("type");
        setSMSSendTitle(R.string.newdevice_common_set_server);
        setSMSSendPhone(phone);
        setSMSSendBody(createSms(type));
        setSMSWaitTitle(R.string.newdevice_common_sms_waiting);
        setSMSWaitTimeout(getTimeout(type));
        setSMSReceiveTitle(R.string.newdevice_common_set_server_resp);
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().setTitle(R.string.newdevice_wizard_set_server_address);
    }

    @Override
    protected void onSMSReceived(String text) {
        String type  = getWizard().getString("type");
        setSMSReceiveBody(text);
    }

    @Override
    public WizardFragment getNext() {
        String type  = getWizard().getString("type");
        return new SignalingStepSetGPRSOnFragment();
    }

    @Override
    protected boolean onBack() {
        boolean result = super.onBack();
        if ( !result ) {
            result = onInnerBack();
        }
        return result;
    }

    /**
     * Moves the wizard back to the step tagged SignalingStepGetPINFragment.TAG and always returns
     * true, which onBack passes on.
     */
    private boolean onInnerBack() {
        getWizard().back(SignalingStepGetPINFragment.TAG);
        return true;
    }

    /**
     * M10 and M12 wait 7 minutes (420 seconds); M15 and any other type, null included, wait 3
     * minutes (180 seconds).
     */
    private long getTimeout(String type) {
        if ( "M10".equals(type) ) {
            return TimeUnit.MINUTES.toSeconds(7);
        } else if ( "M12".equals(type) ) {
            return TimeUnit.MINUTES.toSeconds(7);
        } else if ( "M15".equals(type) ) {
            return TimeUnit.MINUTES.toSeconds(3);
        }
        return TimeUnit.MINUTES.toSeconds(3);
    }

    private String createSms(String type) {
        return SMS_CMD + "+" + MonitoringServer.getIP(getActivity()) + ",1025";
    }
}
