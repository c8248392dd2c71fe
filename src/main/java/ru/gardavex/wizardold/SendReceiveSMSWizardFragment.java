/*
 * Base wizard step that sends an SMS and then waits for a reply. sendSMS() sends the subclass's
 * body to its number, enters WAIT and starts WizardSmsService with the filtered number, the
 * timeout and the showTimeoutMsg flag. The service's broadcasts then switch to RECEIVE on an SMS,
 * or back to SEND when the timer reaches zero. Next in WAIT, and Back outside SEND, stop the
 * service.
 */
package ru.gardavex.wizardold;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import ru.gardavex.R;
import ru.gardavex.util.SmsUtil;

public abstract class SendReceiveSMSWizardFragment extends WizardFragment {
	public enum Mode {
		SEND, WAIT, RECEIVE
	}

	public static final String TAG = "SendReceiveSMSWizardFragment";
	
	protected BroadcastReceiver smsReceiver, timerReceiver;
	
	protected long timeout;
	protected Mode mode = Mode.SEND;
	/**
	 * Forwarded to the service as show_timeout_msg. onCreate sets it true on every creation, and a
	 * subclass can clear it with setShowTimeoutMsg() before the service is started.
	 */
	protected boolean showTimeoutMsg;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		showTimeoutMsg = true;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		setMode(Mode.SEND);
	}

	@Override
	public void onResume() {
		super.onResume();
		
		// Recreated on each resume and unregistered in onPause, so replies and ticks are handled
		// only while the fragment is resumed.
		smsReceiver = new BroadcastReceiver() {
			
			@Override
			public void onReceive(Context context, Intent intent) {
                if ("ru.gardavex.wizard.SMS_RECEIVED".equalsIgnoreCase(intent.getAction())) {
					// The sticky copy is removed so that a later re-registration does not deliver
					// the same reply again.
					getActivity().removeStickyBroadcast(intent);
					final String sms = intent.getStringExtra("sms");
					if (sms != null) {
						setMode(Mode.RECEIVE);
						onSMSReceived(sms);
					}
                }
			}
		};
		
		timerReceiver = new BroadcastReceiver() {
			
			@Override
			public void onReceive(Context context, Intent intent) {
                if ("ru.gardavex.wizard.TIMER".equalsIgnoreCase(intent.getAction())) {
					getActivity().removeStickyBroadcast(intent);
					// A missing extra reads as 0 and so counts as a timeout. A tick of 12 only
					// updates the display; 0 updates it and then returns to SEND.
					final long timeInSec = intent.getLongExtra("time_in_sec", 0L);
					onTimeUpdate(timeInSec);
					if (timeInSec == 0) {
						onTimeout();
					}
                }
			}
		};
		
		registerAppReceiver(smsReceiver, WizardSmsService.ACTION_SMS_RECEIVED_FILTER);
		registerAppReceiver(timerReceiver, WizardSmsService.ACTION_TIMER_FILTER);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		
		getActivity().unregisterReceiver(smsReceiver);
		getActivity().unregisterReceiver(timerReceiver);
	}

    protected void sendSMS() {
        // The mode switches to WAIT and the service starts right after the message is handed off,
        // with no wait for a sent or delivered result.
        SmsUtil.sendSMS(getActivity(), getPhoneNumber(), getSMSBody());
		setMode(Mode.WAIT);
		startService();
	}

	@Override
	protected boolean onNext() {
		// WAIT is the only mode in which Next is consumed: it moves to RECEIVE and stops the
		// service. In the other modes, false is returned to the caller.
		switch (mode) {
		case WAIT:
			setMode(Mode.RECEIVE);
			stopService();
			return true;

		case RECEIVE:
		case SEND:
		default:
			return false;
		}
	}
	
	// Important: here when user is going back to the 1st (send) step
	// we known that the waiting cycle was interrupted so we should stop the service!
	@Override
	protected boolean onBack() {
		if (mode != Mode.SEND) {
			setMode(Mode.SEND);
			stopService();
			return true;
		}
		return false;
	}
	
	protected abstract void onTimeUpdate(long timeInSec);
	protected abstract void onSMSReceived(String sms);
	protected abstract String getPhoneNumber();
	protected abstract String getSMSBody();
	
	/**
	 * Protected, so subclasses can restart the wait without resending. It reads timeout and
	 * showTimeoutMsg at call time, so set them first.
	 */
	protected void startService() {
		String phone = getPhoneNumber();
		phone = filterTel(phone);
		
		final Intent service = new Intent(getActivity(), WizardSmsService.class);
		service.putExtra("expected_tel", phone);
		service.putExtra("timeout_in_sec", timeout);
		service.putExtra("show_timeout_msg", showTimeoutMsg);
		
		getActivity().startService(service);
	}
	
	private void stopService() {
		final Intent service = new Intent(getActivity(), WizardSmsService.class);
		getActivity().stopService(service);
	}
	
	protected void setShowTimeoutMsg(boolean showTimeoutMsg) {
		this.showTimeoutMsg = showTimeoutMsg;
	}
	
	protected void setTimeout(long timeout) {
		this.timeout = timeout;
	}
	
	protected void onTimeout() {
		setMode(Mode.SEND);
	}

	protected void setMode(Mode mode) {
		this.mode = mode;
		// Only SEND resets the wizard and hides the progress spinner. WAIT shows the spinner, and
		// RECEIVE relabels Back and Next as no and yes.
		switch (mode) {
		case SEND:
			getWizard().reset();
			getWizard().setBackEnabled(true);
			getWizard().setDefaultBackText();
			getWizard().setNextEnabled(true);
			getWizard().setNextText(R.string.wizard_skip);
			getSupportActivity().setSupportProgressBarIndeterminateVisibility(false);
			break;
		
		case WAIT:
			getWizard().setBackEnabled(true);
			getWizard().setDefaultBackText();
			getWizard().setNextEnabled(true);
			getWizard().setNextText(R.string.wizard_skip);
			getSupportActivity().setSupportProgressBarIndeterminateVisibility(true);
			break;
			
		case RECEIVE:
			getWizard().setBackEnabled(true);
			getWizard().setBackText(R.string.wizard_no);
			getWizard().setNextEnabled(true);
			getWizard().setNextText(R.string.wizard_yes);
			getSupportActivity().setSupportProgressBarIndeterminateVisibility(false);
			break;
		}
	}
	
	/**
	 * Null stays null. Otherwise the number is trimmed and spaces, parentheses and hyphens are
	 * removed, so "(123) 456-78" becomes "12345678".
	 */
	private String filterTel(String tel) {
		if (tel != null) {
			return tel.trim().replace(" ", "").replace(")", "").replace("(", "").replace("-", "");
		}
		return null;
		
	}
}
