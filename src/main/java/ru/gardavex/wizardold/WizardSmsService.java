/*
 * Waits in the background for an incoming SMS from one expected number while counting down a
 * timeout, and reports both through sticky broadcasts addressed to this app's package.
 * onStartCommand reads the number, the timeout and a toast flag from the start intent, then
 * restarts the Timer, which broadcasts the seconds left on every tick. SmsReceiver joins the
 * message parts that came from the expected number, broadcasts the text and stops the service. If
 * no reply arrives, Timer.onFinish stops it when time runs out. Receivers are registered in
 * onCreate and unregistered in onDestroy, which also cancels the timer; the service also shows
 * toasts for send and delivery reports.
 */
package ru.gardavex.wizardold;

import android.app.Activity;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.provider.Telephony;
import android.telephony.SmsManager;
import android.telephony.SmsMessage;
import android.widget.Toast;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import ru.gardavex.R;
import ru.gardavex.log.SLog;
import ru.gardavex.util.SmsUtil;

/**
 * This service waits for an SMS reply from the expected number
 * and broadcasts the remaining time of the countdown.
 */

public class WizardSmsService extends Service {

    public static final String TAG = "WizardSmsService";

    public static final String ACTION_SMS_RECEIVED = "ru.gardavex.wizard.SMS_RECEIVED";
    public static final String ACTION_TIMER = "ru.gardavex.wizard.TIMER";

    public static final IntentFilter ACTION_SMS_RECEIVED_FILTER = new IntentFilter(ACTION_SMS_RECEIVED);
    public static final IntentFilter ACTION_TIMER_FILTER = new IntentFilter(ACTION_TIMER);

    /**
     * Extras read from the start intent. SMS is the extra that carries the received text in the
     * reply broadcast.
     */
    public static final String EXPECTED_TEL = "expected_tel";
    public static final String SMS = "sms";
    public static final String SHOW_TIMEOUT_MSG = "show_timeout_msg";

    /**
     * TIME_IN_SEC is the long extra carrying the seconds left in each timer broadcast.
     * TIMEOUT_IN_SEC sets the wait time and defaults to 180 seconds.
     */
    public static final String TIME_IN_SEC = "time_in_sec";
    public static final String TIMEOUT_IN_SEC = "timeout_in_sec";

    private static final long MILLIS_IN_SECOND = 1000;
    private static final long THREE_MINUTES_IN_SEC = TimeUnit.MINUTES.toSeconds(3);

    /**
     * Each intent is reused, and putExtra overwrites the same key every time, so each sticky
     * broadcast replaces the previous one with the latest value.
     */
    private Intent smsIntent = new Intent(ACTION_SMS_RECEIVED);
    private Intent timerIntent = new Intent(ACTION_TIMER);

    /**
     * Stays null if the start intent has no number. In that case equalsIgnoreCase never matches,
     * so no reply is accepted and only the timeout ends the wait.
     */
    private String expectedTel;

    protected Timer timer;

    private BroadcastReceiver smsSentReceiver = new SmsSentReceiver();
    private BroadcastReceiver smsDeliveredReceiver = new SmsDeliveredReceiver();
    private BroadcastReceiver smsReceiver = new SmsReceiver();

    private boolean showTimeoutMsg;

    @Override
    public void onCreate() {
        super.onCreate();

        // Setting the package limits delivery of both broadcasts to components of this app.
        smsIntent.setPackage(getPackageName());
        timerIntent.setPackage(getPackageName());

        // RECEIVER_NOT_EXPORTED exists only from API 33.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(smsSentReceiver, SmsUtil.ACTION_SENT_FILTER, Context.RECEIVER_NOT_EXPORTED);
            registerReceiver(smsDeliveredReceiver, SmsUtil.ACTION_DELIVERED_FILTER, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(smsSentReceiver, SmsUtil.ACTION_SENT_FILTER);
            registerReceiver(smsDeliveredReceiver, SmsUtil.ACTION_DELIVERED_FILTER);
        }
        registerReceiver(smsReceiver, SmsUtil.ACTION_RECEIVED_FILTER);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent carries no number or timeout, so the service stops at once instead of
        // waiting.
        if (intent != null) {
            expectedTel = intent.getStringExtra(EXPECTED_TEL);
            showTimeoutMsg = intent.getBooleanExtra(SHOW_TIMEOUT_MSG, true);
            long timeoutInSec = intent.getLongExtra(TIMEOUT_IN_SEC, THREE_MINUTES_IN_SEC);

            // A second start cancels the running countdown and begins a new one with the new
            // values, so two timers never run side by side.
            cancelTimer();
            // Example: the default of 180 seconds gives 180000 ms with a tick every 1000 ms.
            timer = new Timer(timeoutInSec * MILLIS_IN_SECOND, MILLIS_IN_SECOND);
            timer.start();
        } else {
            stopSelf();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelTimer();

        unregisterReceiver(smsSentReceiver);
        unregisterReceiver(smsDeliveredReceiver);
        unregisterReceiver(smsReceiver);
    }

    /**
     * This class checks sms sending result and prints
     * appropriate message to the user screen.
     */
    protected class SmsSentReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only success and no-service results show a toast. Any other result code passes
            // silently.
            switch (getResultCode()) {
                case Activity.RESULT_OK:
                    Toast.makeText(getService(), R.string.wizard_sms_sent, Toast.LENGTH_SHORT).show();
                    break;
                case SmsManager.RESULT_ERROR_NO_SERVICE:
                    Toast.makeText(getService(), R.string.wizard_no_service, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }

    protected class SmsDeliveredReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (getResultCode()) {
                case Activity.RESULT_OK:
                    Toast.makeText(getService(), R.string.wizard_sms_delivered, Toast.LENGTH_SHORT).show();
                    break;
                case Activity.RESULT_CANCELED:
                    Toast.makeText(getService(), R.string.wizard_sms_not_delivered, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }

    protected class SmsReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (Telephony.Sms.Intents.SMS_RECEIVED_ACTION.equalsIgnoreCase(action)) {
                SLog.d(TAG, "[onReceive] intent: %s", intent);

                Bundle extras = intent.getExtras();
                if (extras == null) return;

                // Each entry in "pdus" is one raw PDU byte array, and together they form the parts
                // of one incoming message.
                Object[] objs = (Object[]) extras.get("pdus");
                SmsMessage[] messages = new SmsMessage[objs.length];
                for (int i = 0; i < objs.length; i++) {
                    messages[i] = SmsMessage.createFromPdu((byte[]) objs[i]);
                }

                String text = buildSMSText(messages);
                // Text is null when no part came from the expected number. Such messages are
                // ignored and the service keeps waiting.
                if (text != null && text.length() > 0) {
                    SLog.d(TAG, "[onReceive] sms: %s", text);
                    Toast.makeText(getService(), R.string.wizard_sms_received, Toast.LENGTH_SHORT).show();

                    smsIntent.putExtra(SMS, text);
                    // Sent as sticky so a receiver registered later still gets the last text.
                    // stopSelf leads to onDestroy, which cancels the timer.
                    sendStickyBroadcast(smsIntent);
                    stopSelf();
                }
            }
        }
    }

    /**
     * Concatenates the bodies of matching parts in array order, so a message split into "Your code
     * " and "42" becomes "Your code 42".
     */
    private String buildSMSText(SmsMessage[] messages) {
        StringBuilder total = new StringBuilder();
        for (SmsMessage item : messages) {
            if (item == null) continue;

            // The sender number is normalized before comparing. Example: "+1 (234) 56-78" becomes
            // "+12345678", so EXPECTED_TEL must be passed in that same stripped form.
            String tel = filterTel(item.getOriginatingAddress());
            if (tel == null || !tel.equalsIgnoreCase(expectedTel)) {
                continue;
            }

            String part = item.getMessageBody();
            if (part != null) {
                total.append(part);
            }
        }

        // filterBody makes a single pass. Example: "Code\r\n\r\n42" becomes "Code\n\n\n\n42" once
        // carriage returns are replaced, and then "Code\n\n42", so runs of blank lines are halved
        // rather than removed.
        return total.length() > 0 ? filterBody(total.toString()) : null;
    }

    private String filterTel(String tel) {
        if (tel == null) return null;

        return tel.trim()
                .replace(" ", "")
                .replace(")", "")
                .replace("(", "")
                .replace("-", "");
    }

    private String filterBody(String body) {
        if (body == null) return null;

        return body.trim()
                .replace("\r", "\n")
                .replace("\n\n", "\n");
    }

    /**
     * Gives the inner receivers and the timer the service as a Context, since inside them `this`
     * refers to the inner object.
     */
    private WizardSmsService getService() {
        return this;
    }

    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
        }
    }

    private class Timer extends CountDownTimer {
        /**
         * Records whether a tick has already broadcast zero seconds, so onFinish does not send
         * zero a second time.
         */
        private final AtomicBoolean finished = new AtomicBoolean(false);

        public Timer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division rounds down, so 2999 ms left is reported as 2 seconds.
            long secondsLeft = millisUntilFinished / MILLIS_IN_SECOND;
            timerIntent.putExtra(TIME_IN_SEC, secondsLeft);
            sendStickyBroadcast(timerIntent);

            if (secondsLeft == 0) {
                finished.set(true);
            }
        }

        @Override
        public void onFinish() {
            // Shows a toast unless the start intent set SHOW_TIMEOUT_MSG to false. The default is
            // true.
            if (showTimeoutMsg) {
                Toast.makeText(getService(), R.string.wizard_sms_timeout, Toast.LENGTH_SHORT).show();
            }

            // The last tick can come before zero is reached. In that case zero is broadcast here
            // so listeners always see the countdown end.
            if (!finished.get()) {
                timerIntent.putExtra(TIME_IN_SEC, 0L);
                sendStickyBroadcast(timerIntent);
            }

            // Ends the service after the timeout, and onDestroy then unregisters all three
            // receivers.
            stopSelf();
        }
    }
}
