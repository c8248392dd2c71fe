/*
 * Sends an SMS from the text in two edit fields and moves the wizard on once the platform confirms
 * the send. The sent and delivered receivers are created with the fragment, registered in onCreate
 * and unregistered in onDestroy, so they outlive the view, while the edit fields are cleared in
 * onDestroyView. Next sends while smsSent is false and disables the button until a sent report
 * arrives. Success restores the default Next label and advances; failure shows a toast and
 * re-enables Next.
 */
package ru.gardavex.wizard;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.widget.EditText;
import android.widget.Toast;

import ru.gardavex.util.SmsUtil;

public abstract class SmsWizardFragment extends WizardFragment {

    /**
     * Must be non-null when sendSms runs. It is cleared in onDestroyView so the fragment keeps no
     * view reference after its view is gone.
     */
    protected EditText phoneEdit;
    protected EditText smsEdit;

    protected boolean smsSent;

    /**
     * Created when the field is initialised, so both are non-null for the registration in onCreate
     * and the unregistration in onDestroy.
     */
    protected BroadcastReceiver smsSentReceiver = new SmsSentReceiver();
    protected BroadcastReceiver smsDeliveredReceiver = new SmsDeliveredReceiver();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        registerAppReceiver(smsSentReceiver, SmsUtil.ACTION_SENT_FILTER);
        registerAppReceiver(smsDeliveredReceiver, SmsUtil.ACTION_DELIVERED_FILTER);

        // Replaces the Next label with a send-SMS text until a successful send restores the
        // default label.
        getWizard().setNextText("Отправить SMS");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        phoneEdit = null;
        smsEdit = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(smsSentReceiver);
        getActivity().unregisterReceiver(smsDeliveredReceiver);
    }

    protected void sendSms() {
        // Phone and body are taken as typed, without trimming or filtering.
        String phone = phoneEdit.getText().toString();
        String sms = smsEdit.getText().toString();
        SmsUtil.sendSMS(getActivity(), phone, sms);
    }

    protected abstract String createSms();

    @Override
    protected boolean onNext() {
        // Если SMS еще не отправлено, отправляем ее
        // По-умолчанию SMS "отправка" SMS - это переход по кнопке "Далее".
        if (!smsSent) {
            sendSms();
            getSupportActivity().setSupportProgressBarIndeterminateVisibility(true);
            getWizard().setNextEnabled(false);
            return true;
        }

        return super.onNext();
    }

    protected class SmsSentReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (getResultCode()) {
                case Activity.RESULT_OK:
                    Toast.makeText(getActivity(), "SMS отправлено", Toast.LENGTH_SHORT).show();
                    // Set before next(), so the following Next press falls through to super.onNext
                    // without sending again.
                    SmsWizardFragment.this.smsSent = true;
                    getSupportActivity().setSupportProgressBarIndeterminateVisibility(false);
                    getWizard().setNextEnabled(true);
                    getWizard().setDefaultNextText();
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
            // Runs after the switch, so every failure code, listed or not, hides the spinner and
            // lets the user press Next to retry.
            if (getResultCode() != Activity.RESULT_OK) {
                getSupportActivity().setSupportProgressBarIndeterminateVisibility(false);
                getWizard().setNextEnabled(true);
            }
        }
    }

    protected class SmsDeliveredReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Delivery reports only show a toast and change no state.
            switch (getResultCode()) {
                case Activity.RESULT_OK:
                    Toast.makeText(getActivity(), "SMS доставлено", Toast.LENGTH_SHORT).show();
                    break;
                case Activity.RESULT_CANCELED:
                    Toast.makeText(getActivity(), "SMS не доставлено", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }
}
