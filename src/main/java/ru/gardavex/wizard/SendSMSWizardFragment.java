/*
 * Sends one SMS when the user first presses Next, and advances the wizard only after the platform
 * reports a successful send. The sent and delivered receivers are registered in onCreate and
 * removed when the user leaves the step via Next or Back, or at the latest in onDestroy. The null
 * checks in the unregister methods let these paths overlap without harm. A failed send shows a
 * toast and re-enables Next so the user can retry. Success sets smsSent, calls onSMSSent and moves
 * the wizard on.
 */
package ru.gardavex.wizard;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.widget.Toast;

import ru.gardavex.util.SmsUtil;

public abstract class SendSMSWizardFragment extends WizardFragment {

    /**
     * Stays false until a RESULT_OK sent report arrives. While it is false, each Next press sends
     * the SMS again.
     */
    protected boolean smsSent;

    protected BroadcastReceiver smsSentReceiver;
    protected BroadcastReceiver smsDeliveredReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerSentReceiver();
        registerDeliveredReceiver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterSentReceiver();
        unregisterDeliveredReceiver();
    }

    protected void sendSms(String phone, String sms) {
        SmsUtil.sendSMS(getActivity(), phone, sms);
    }

    @Override
    protected boolean onNext() {
        // Если SMS еще не отправлено, отправляем ее
        // По-умолчанию SMS "отправка" SMS - это переход по кнопке "Далее".
        if (!smsSent) {
            sendSms(getPhoneNumber(), getSMSBody());
            getSupportActivity().setSupportProgressBarIndeterminateVisibility(true);
            // Next is disabled so that a second press cannot send a duplicate while the sent
            // report is pending.
            getWizard().setNextEnabled(false);
            return true;
        }

        // Once the SMS has been sent, leaving the step drops both receivers, so a late delivery
        // report no longer reaches this fragment.
        unregisterSentReceiver();
        unregisterDeliveredReceiver();

        return super.onNext();
    }

    @Override
    protected boolean onBack() {
        unregisterSentReceiver();
        unregisterDeliveredReceiver();
        return super.onBack();
    }

    protected abstract String getPhoneNumber();

    protected abstract String getSMSBody();

    protected abstract void onSMSSent();

    protected abstract void onSMSDelivered();


    private void registerSentReceiver() {
        // The receiver is created lazily because unregistering resets the field to null;
        // registering again builds a fresh one.
        if (smsSentReceiver == null) smsSentReceiver = new SmsSentReceiver();
        registerAppReceiver(smsSentReceiver, SmsUtil.ACTION_SENT_FILTER);
    }

    protected void registerDeliveredReceiver() {
        if (smsDeliveredReceiver == null) smsDeliveredReceiver = new SmsDeliveredReceiver();
        registerAppReceiver(smsDeliveredReceiver, SmsUtil.ACTION_DELIVERED_FILTER);
    }

    protected void unregisterSentReceiver() {
        if (smsSentReceiver != null) {
            getActivity().unregisterReceiver(smsSentReceiver);
            // Setting the field to null marks it unregistered, so a later call, such as from
            // onDestroy after onBack, does nothing.
            smsSentReceiver = null;
        }
    }

    protected void unregisterDeliveredReceiver() {
        if (smsDeliveredReceiver != null) {
            getActivity().unregisterReceiver(smsDeliveredReceiver);
            smsDeliveredReceiver = null;
        }
    }

    protected class SmsSentReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            getSupportActivity().setSupportProgressBarIndeterminateVisibility(false);
            // Any code other than RESULT_OK, including codes not listed below, re-enables Next.
            // The spinner is hidden in every case.
            if (getResultCode() != Activity.RESULT_OK) {
                getWizard().setNextEnabled(true);
            }
            switch (getResultCode()) {
                case Activity.RESULT_OK:
                    Toast.makeText(getActivity(), "SMS отправлено", Toast.LENGTH_SHORT).show();
                    // smsSent is set before next(), so a later onNext takes the already-sent
                    // branch instead of sending again.
                    smsSent = true;
                    onSMSSent();
                    getWizard().next();
                    break;
                case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
                    Toast.makeText(getActivity(), "Generic failure", Toast.LENGTH_SHORT).show();
                    break;
                case SmsManager.RESULT_ERROR_NO_SERVICE:
                    Toast.makeText(getActivity(), "No service", Toast.LENGTH_SHORT).show();
                    break;
                case SmsManager.RESULT_ERROR_NULL_PDU:
                    Toast.makeText(getActivity(), "Null PDU", Toast.LENGTH_SHORT).show();
                    break;
                case SmsManager.RESULT_ERROR_RADIO_OFF:
                    Toast.makeText(getActivity(), "Radio off", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }

    protected class SmsDeliveredReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only RESULT_OK reaches onSMSDelivered. RESULT_CANCELED only shows a toast, and other
            // codes are ignored.
            switch (getResultCode()) {
                case Activity.RESULT_OK:
                    Toast.makeText(getActivity(), "SMS доставлено", Toast.LENGTH_SHORT).show();
                    onSMSDelivered();
                    break;
                case Activity.RESULT_CANCELED:
                    Toast.makeText(getActivity(), "SMS не доставлено", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }
}
