/*
 * Base wizard step that places a phone call and then waits for an SMS. Mode moves from SEND to
 * WAIT when the dialer returns under CALL_REQUEST, which also starts WizardSmsService with the
 * filtered number and the timeout. The service's broadcasts drive the rest: an SMS switches to
 * RECEIVE, and a timer tick of zero seconds falls back to SEND. Next in WAIT, and Back in WAIT or
 * RECEIVE, stop the service. Subclasses supply the number, the countdown display and the SMS
 * handling.
 */
package ru.gardavex.wizardold;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import ru.gardavex.R;

public abstract class SendCallReceiveSMSWizardFragment extends WizardFragment {
	public enum Mode {
		SEND, WAIT, RECEIVE
	}

	public static final String TAG = "SendCallReceiveSMSWizardFragment";
	/**
	 * Request code that tags the dialer launch, so onActivityResult can tell its return from other
	 * results.
	 */
	protected static final int CALL_REQUEST = 14;
	
	protected BroadcastReceiver smsReceiver, timerReceiver;
	
	protected long timeout;
	protected Mode mode = Mode.SEND;
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		setMode(Mode.SEND);
	}

	@Override
	public void onResume() {
		super.onResume();
		
		// Receivers are recreated on every resume and unregistered in onPause, so these callbacks
		// run only while the fragment is resumed.
		smsReceiver = new BroadcastReceiver() {
			
			@Override
			public void onReceive(Context context, Intent intent) {
                if ("ru.gardavex.wizard.SMS_RECEIVED".equalsIgnoreCase(intent.getAction())) {
					// Removing the sticky copy stops this broadcast from being delivered again
					// when a receiver is registered on a later resume.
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
					// A missing extra reads as 0 and so counts as a timeout. A tick of 5 only
					// updates the display; a tick of 0 updates it and then returns to SEND.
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

    protected void call() {
        final String number = getPhoneNumber();
        final Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse("tel:" + number));
        startActivityForResult(i, CALL_REQUEST);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // resultCode is ignored: any return from the dialer counts as a call made and starts the
        // wait.
        if (requestCode == CALL_REQUEST) {
            setMode(Mode.WAIT);
            startService();
        }
    }

    @Override
	protected boolean onNext() {
		// Only WAIT consumes Next, turning it into a manual switch to RECEIVE. In SEND and
		// RECEIVE, false is returned to the caller.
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
	
	protected void setTimeout(long timeout) {
		this.timeout = timeout;
	}
	
	protected void onTimeout() {
		setMode(Mode.SEND);
	}

	protected void setMode(Mode mode) {
		this.mode = mode;
		switch (mode) {
		case SEND:
			// Only SEND resets the wizard. WAIT and RECEIVE keep its state and just relabel the
			// buttons, and RECEIVE turns Back and Next into no and yes.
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
	
	private void startService() {
		String phone = getPhoneNumber();
		phone = filterTel(phone);
		
		final Intent service = new Intent(getActivity(), WizardSmsService.class);
		service.putExtra("expected_tel", phone);
		service.putExtra("timeout_in_sec", timeout);
		getActivity().startService(service);
	}
	
	private void stopService() {
		final Intent service = new Intent(getActivity(), WizardSmsService.class);
		getActivity().stopService(service);
	}
	
	/**
	 * Null stays null. Otherwise the number is trimmed and inner spaces, parentheses and hyphens
	 * are removed, so "(123) 456-78" becomes "12345678"; other characters such as + stay.
	 */
	private String filterTel(String tel) {
		if (tel != null) {
			return tel.trim().replace(" ", "").replace(")", "").replace("(", "").replace("-", "");
		}
		return null;
		
	}
}
