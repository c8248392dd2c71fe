/*
 * Base wizard step that sends an SMS on Next and lets the wizard advance only after the send is
 * confirmed. The sent and delivered receivers are registered in onCreate. On success, the sent
 * receiver sets smsSent and calls getWizard().next(); the next onNext then unregisters both
 * receivers and defers to the superclass. Back and onDestroy also unregister them, and subclasses
 * react through onSMSSent() and onSMSDelivered().
 */
package ru.gardavex.wizardold;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.widget.Toast;

import ru.gardavex.util.SmsUtil;

public abstract class SendSMSWizardFragment extends WizardFragment {
	protected BroadcastReceiver smsSentReceiver, smsDeliveredReceiver;
	/**
	 * Stays false until a RESULT_OK sent broadcast arrives; it decides whether onNext sends or
	 * advances.
	 */
	protected boolean smsSent;

	protected abstract void onSMSDelivered();
	protected abstract void onSMSSent();
	
	protected abstract String getPhoneNumber();
	protected abstract String getSMSBody();
	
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

	@Override
	protected boolean onNext() {
		// While the SMS is unsent, Next is consumed: it sends, shows the spinner and disables
		// Next. The sent receiver then re-enables Next on failure or advances on success.
		if (!smsSent) {
			sendSms(getPhoneNumber(), getSMSBody());
			getSupportActivity().setSupportProgressBarIndeterminateVisibility(true);
			getWizard().setNextEnabled(false);
			return true;
		}

		// Receivers are dropped before leaving, so a late delivery report no longer reaches this
		// fragment's receiver.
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
	
	protected void sendSms(String phoneNumber, String body) {
        SmsUtil.sendSMS(getActivity(), phoneNumber, body);
	}
	
	private void registerSentReceiver() {
		if (smsSentReceiver == null) {
			smsSentReceiver = new SmsSentReceiver();
		}
		registerAppReceiver(smsSentReceiver, SmsUtil.ACTION_SENT_FILTER);
	}
	
	protected void registerDeliveredReceiver() {
		if (smsDeliveredReceiver == null) {
			smsDeliveredReceiver = new SmsDeliveredReceiver();
		}
		registerAppReceiver(smsDeliveredReceiver, SmsUtil.ACTION_DELIVERED_FILTER);
	}

	/**
	 * The field is set to null after unregistering, so the repeated calls from onNext, onBack and
	 * onDestroy unregister each receiver at most once.
	 */
	protected void unregisterSentReceiver() {
		if (smsSentReceiver != null) {
			getActivity().unregisterReceiver(smsSentReceiver);
			smsSentReceiver = null;
		}
	}
	
	protected void unregisterDeliveredReceiver() {
		if (smsDeliveredReceiver != null) {
			getActivity().unregisterReceiver(smsDeliveredReceiver);
			smsDeliveredReceiver = null;
		}
	}
	
	protected class SmsSentReceiver extends BroadcastReceiver
	{

		@Override
		public void onReceive(Context context, Intent intent) {
			// Only RESULT_OK marks the SMS sent. Failure codes show a toast, leave smsSent false
			// and enable Next again so the send can be retried.
			getSupportActivity().setSupportProgressBarIndeterminateVisibility(false);
			if (getResultCode() != Activity.RESULT_OK) {
				getWizard().setNextEnabled(true);
			}
			switch (getResultCode())
			{
				case Activity.RESULT_OK:
					Toast.makeText(getActivity(), "SMS отправлено", Toast.LENGTH_SHORT).show();
					
					// Set before onSMSSent() and next(), so if onNext runs again it takes the
					// advancing branch instead of sending another SMS.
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
	
	protected class SmsDeliveredReceiver extends BroadcastReceiver
	{

		@Override
		public void onReceive(Context context, Intent intent) {
			// Only RESULT_OK calls onSMSDelivered(). RESULT_CANCELED just shows a toast, and other
			// codes are ignored.
			switch (getResultCode())
			{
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
