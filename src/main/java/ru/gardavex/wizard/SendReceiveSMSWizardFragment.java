/*
 * Runs a wizard step that sends an SMS built by the subclass and then waits for a reply, tracked
 * through the SEND, WAIT and RECEIVE modes. sendSMS sends through SmsUtil, enters WAIT and starts
 * WizardSmsService with the cleaned number, the timeout and the timeout-message flag. While the
 * fragment is resumed, one receiver switches to RECEIVE and passes an incoming SMS text to
 * onSMSReceived. A second receiver forwards the countdown and calls onTimeout at zero. Back from
 * WAIT or RECEIVE returns to SEND, and Next in WAIT skips to RECEIVE; both stop the service.
 */
package ru.gardavex.wizard;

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

    public static final String TAG = SendReceiveSMSWizardFragment.class.getSimpleName();

    protected Mode mode = Mode.SEND;
    /**
     * Sent as "timeout_in_sec" and left at 0 unless setTimeout is called before sendSMS.
     */
    protected long timeout;
    /**
     * Sent as "show_timeout_msg". onCreate sets it to true, so a subclass must call
     * setShowTimeoutMsg after super.onCreate for false to hold.
     */
    protected boolean showTimeoutMsg;

    protected BroadcastReceiver smsReceiver;
    protected BroadcastReceiver timerReceiver;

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
        // Receivers are recreated on every resume and matched by the unregister calls in onPause.
        smsReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("ru.gardavex.wizard.SMS_RECEIVED".equalsIgnoreCase(intent.getAction())) {
                    // Dropping a sticky copy keeps the same SMS from arriving again after the next
                    // pause and resume.
                    getActivity().removeStickyBroadcast(intent);
                    String sms = intent.getStringExtra("sms");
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
                    // An absent extra defaults to 0 and therefore triggers onTimeout. A value of
                    // 12 only updates the countdown.
                    long time = intent.getLongExtra("time_in_sec", 0);
                    onTimeUpdate(time);
                    if (time == 0) {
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

    /**
     * The send result is not awaited: WAIT and the service start as soon as SmsUtil.sendSMS
     * returns.
     */
    protected void sendSMS() {
        String phoneNumber = getPhoneNumber();
        String smsBody = getSMSBody();

        SmsUtil.sendSMS(getActivity(), phoneNumber, smsBody);

        setMode(Mode.WAIT);
        startService();
    }

    @Override
    protected boolean onNext() {
        // Next in WAIT means skip waiting: the step goes to RECEIVE and the service stops. Any
        // other mode returns false.
        if (mode == Mode.WAIT) {
            setMode(Mode.RECEIVE);
            stopService();
            return true;
        }
        return false;
    }

    @Override
    protected boolean onBack() {
        // Back is consumed in WAIT and RECEIVE to return to SEND. In SEND it returns false and
        // leaves the press to the caller.
        if (mode != Mode.SEND) {
            setMode(Mode.SEND);
            stopService();
            return true;
        }
        return false;
    }

    protected void startService() {
        // getPhoneNumber is read again here, so the expected sender matches the number sendSMS
        // used only if the subclass returns the same value both times.
        String expectedTel = filterTel(getPhoneNumber());
        Intent intent = new Intent(getActivity(), WizardSmsService.class);
        intent.putExtra("expected_tel", expectedTel);
        intent.putExtra("timeout_in_sec", timeout);
        intent.putExtra("show_timeout_msg", showTimeoutMsg);
        getActivity().startService(intent);
    }

    private void stopService() {
        Intent intent = new Intent(getActivity(), WizardSmsService.class);
        getActivity().stopService(intent);
    }

    protected void setShowTimeoutMsg(boolean showTimeoutMsg) {
        this.showTimeoutMsg = showTimeoutMsg;
    }

    protected void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    protected abstract void onTimeUpdate(long timeInSec);

    /**
     * Called after onTimeUpdate(0). By default it resets the step to SEND, which also resets the
     * wizard.
     */
    protected void onTimeout() {
        setMode(Mode.SEND);
    }

    protected abstract String getPhoneNumber();
    protected abstract String getSMSBody();
    protected abstract void onSMSReceived(String text);

    /**
     * Only SEND calls reset(). WAIT is the only mode that shows the spinner, and RECEIVE turns
     * Back and Next into wizard_no and wizard_yes.
     */
    protected void setMode(Mode mode) {
        this.mode = mode;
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
     * For example, " 8 (800) 1-2 " becomes "880012". A null input returns null.
     */
    private String filterTel(String tel) {
        return tel != null ?
                tel.trim().replace(" ", "").replace(")", "").replace("(", "").replace("-", "") :
                null;
    }
}
