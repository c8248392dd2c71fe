/*
 * Sends an SMS from a wizard step and lets the wizard advance only after the platform reports the
 * message as sent. The first Next press reaches onNext, which sends the text typed into the two
 * edit fields, shows the progress indicator and disables Next. SmsSentReceiver then either sets
 * smsSent and calls the wizard's next() again, or restores the controls on an error. Because
 * onNext returns false once smsSent is true, that second next() moves the wizard to getNext().
 * Both receivers are registered in onCreate and unregistered in onDestroy, so they live as long as
 * the fragment and not just its view.
 */
package ru.gardavex.wizardold;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.widget.EditText;
import android.widget.Toast;

import ru.gardavex.util.SmsUtil;

/**
 * SMS Wizard fragment. Sends an SMS and moves to the next step once it is sent.
 */

public abstract class SmsWizardFragment extends WizardFragment {
    protected EditText phoneEdit;
    protected EditText smsEdit;
    /**
     * Set only by SmsSentReceiver on RESULT_OK and never cleared in this class, so once a send
     * succeeds, later Next presses advance instead of sending again.
     */
    protected boolean smsSent;

    /**
     * Inner-class receivers hold this fragment and call getActivity() and getWizard() on it, so
     * they must not fire after onDestroy unregisters them.
     */
    protected BroadcastReceiver smsSentReceiver = new SmsSentReceiver();
    protected BroadcastReceiver smsDeliveredReceiver = new SmsDeliveredReceiver();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here rather than with the view, so a sent report that arrives while the view
        // is gone still updates smsSent.
        registerAppReceiver(smsSentReceiver, SmsUtil.ACTION_SENT_FILTER);
        registerAppReceiver(smsDeliveredReceiver, SmsUtil.ACTION_DELIVERED_FILTER);
        // The Next button is relabelled for the send action, and SmsSentReceiver restores the
        // default label after a successful send.
        getWizard().setNextText("Отправить SMS");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // sendSms reads these fields, so it may only run while the view exists.
        phoneEdit = null;
        smsEdit = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Needs the fragment to still be attached, because getActivity() supplies the context the
        // receivers were registered with.
        getActivity().unregisterReceiver(smsSentReceiver);
        getActivity().unregisterReceiver(smsDeliveredReceiver);
    }

    @Override
    protected boolean onNext() {
        // Trace: on the first press smsSent is false, so the SMS is sent and true is returned,
        // which stops WizardActivity.next from replacing the step. After RESULT_OK the receiver
        // calls next() again, this branch is skipped, and false lets the activity move on.
        if (!smsSent) {
            sendSms();
            getSupportActivity().setSupportProgressBarIndeterminateVisibility(true);
            // Blocks a second send while the first is pending. SmsSentReceiver re-enables it on
            // RESULT_OK or on a send error.
            getWizard().setNextEnabled(false);
            return true;
        }
        return false;
    }

    protected void sendSms() {
        // Text is taken exactly as typed, without validation, so empty fields are passed to
        // SmsUtil.sendSMS unchanged.
        String tel = phoneEdit.getText().toString();
        String text = smsEdit.getText().toString();
        SmsUtil.sendSMS(getActivity(), tel, text);
    }

    protected abstract String createSms();


    /**
     * This class checks sms sending result and prints
     * appropriate message to the user screen.
     */
    protected class SmsSentReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Result codes not listed here show no toast.
            switch (getResultCode()) {
                case Activity.RESULT_OK:
                    Toast.makeText(getActivity(), "SMS отправлено", Toast.LENGTH_SHORT).show();
                    smsSent = true;
                    getSupportActivity().setSupportProgressBarIndeterminateVisibility(false);
                    getWizard().setNextEnabled(true);
                    getWizard().setDefaultNextText();
                    // Re-enters onNext through the activity. Because smsSent is already true, this
                    // call replaces the step with getNext().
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
            // Checked separately from the switch so that every failing code, including ones with
            // no toast, hides the progress indicator and lets the user try again.
            if (getResultCode() != Activity.RESULT_OK) {
                getSupportActivity().setSupportProgressBarIndeterminateVisibility(false);
                getWizard().setNextEnabled(true);
            }
        }
    }

    protected class SmsDeliveredReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Delivery reports only show a toast and never affect smsSent or navigation.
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
