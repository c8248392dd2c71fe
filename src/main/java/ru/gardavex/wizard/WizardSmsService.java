/*
 * Waits for a text message from one expected number while a countdown runs, and reports progress
 * through sticky broadcasts limited to this app's package. Each start command reads the expected
 * number, the timeout and a toast flag from its intent, cancels any running countdown and starts a
 * new one that ticks once per second. Each tick broadcasts the seconds left, and the finish
 * broadcasts zero and stops the service. A received message from the expected number ends the wait
 * by broadcasting its normalised text and stopping. Sent and delivered results only show toasts.
 */
package ru.gardavex.wizard;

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
import android.telephony.SmsManager;
import android.telephony.SmsMessage;
import android.widget.Toast;

import java.util.concurrent.TimeUnit;

import ru.gardavex.R;
import ru.gardavex.util.SmsUtil;

public class WizardSmsService extends Service
{
    public static final String TAG = WizardSmsService.class.getSimpleName();

    public static final String EXPECTED_TEL = "expected_tel";
    public static final String SHOW_TIMEOUT_MSG = "show_timeout_msg";
    public static final String TIMEOUT_IN_SEC = "timeout_in_sec";

    public static final String TIME_IN_SEC = "time_in_sec";
    public static final String SMS = "sms";
    public static final String ACTION_SMS_RECEIVED = "ru.gardavex.wizard.SMS_RECEIVED";
    private static final long MILLIS_IN_SECOND = 1000;
    public static final String ACTION_TIMER = "ru.gardavex.wizard.TIMER";

    public static final IntentFilter ACTION_SMS_RECEIVED_FILTER = new IntentFilter(ACTION_SMS_RECEIVED);
    public static final IntentFilter ACTION_TIMER_FILTER = new IntentFilter(ACTION_TIMER);
    private static final long THREE_MINUTES_IN_SEC = TimeUnit.MINUTES.toSeconds(3);

    private Intent smsIntent = new Intent(ACTION_SMS_RECEIVED);
    private Intent timerIntent = new Intent(ACTION_TIMER);

    private BroadcastReceiver smsSentReceiver = new SmsSentReceiver();
    private BroadcastReceiver smsDeliveredReceiver = new SmsDeliveredReceiver();

    private BroadcastReceiver smsReceiver = new SmsReceiver();

    private String expectedTel;
    private boolean showTimeoutMsg;
    protected Timer timer;

    @Override
    public void onCreate()
    {
        super.onCreate();
        // Setting the package keeps the sticky timer and SMS broadcasts within this app.
        smsIntent.setPackage(getPackageName());
        timerIntent.setPackage(getPackageName());

        // RECEIVER_NOT_EXPORTED exists only from API 33.
        if (Build.VERSION.SDK_INT >= 33)
        {
            registerReceiver(smsSentReceiver, SmsUtil.ACTION_SENT_FILTER, Context.RECEIVER_NOT_EXPORTED);
            registerReceiver(smsDeliveredReceiver, SmsUtil.ACTION_DELIVERED_FILTER, Context.RECEIVER_NOT_EXPORTED);
        }
        else
        {
            registerReceiver(smsSentReceiver, SmsUtil.ACTION_SENT_FILTER);
            registerReceiver(smsDeliveredReceiver, SmsUtil.ACTION_DELIVERED_FILTER);
        }
        registerReceiver(smsReceiver, SmsUtil.ACTION_RECEIVED_FILTER);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        if (null != intent)
        {
            expectedTel = intent.getStringExtra(EXPECTED_TEL);

            // If the extras are absent, the toast is shown and the timeout is 180 seconds, which
            // gives a 180,000 ms countdown.
            showTimeoutMsg = intent.getBooleanExtra(SHOW_TIMEOUT_MSG, true);
            long timeoutInSec = intent.getLongExtra(TIMEOUT_IN_SEC, THREE_MINUTES_IN_SEC);
            long timeoutInMSec = timeoutInSec * MILLIS_IN_SECOND;

            // Cancelling first means a repeated start replaces the countdown instead of leaving an
            // older one broadcasting alongside it.
            cancelTimer();
            timer = new Timer(timeoutInMSec, MILLIS_IN_SECOND);
            timer.start();
        }
        else
        {
            // A null intent carries no expected number, so there is nothing to wait for.
            stopSelf();
        }

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        // Mirrors the three registrations made in onCreate, so every receiver is released when the
        // service stops.
        cancelTimer();
        unregisterReceiver(smsSentReceiver);
        unregisterReceiver(smsDeliveredReceiver);
        unregisterReceiver(smsReceiver);
    }

    /**
     * Joins the bodies of all parts whose cleaned sender equals expectedTel, ignoring case, so a
     * message split over several PDUs comes out as one text. For example, "+7 (912) 345-67-89" is
     * compared as "+79123456789". If expectedTel is null, nothing matches. It returns null when no
     * part matched or all matched bodies were null.
     */
    private String buildSMSText(SmsMessage[] sms)
    {
        StringBuilder text = new StringBuilder();
        for (SmsMessage smsMessage : sms)
        {
            if (null != smsMessage)
            {
                String tel = smsMessage.getOriginatingAddress();
                tel = filterTel(tel);
                if (null != tel && tel.equalsIgnoreCase(expectedTel))
                {
                    String body = smsMessage.getMessageBody();
                    if (null != body)
                    {
                        text.append(body);
                    }
                }
            }
        }

        if (0 == text.length())
        {
            return null;
        }
        else
        {
            String result = text.toString();

            return filterBody(result);
        }
    }

    /**
     * Only spaces, brackets and dashes are removed, so a leading plus or country code must match
     * expectedTel exactly.
     */
    private String filterTel(String tel)
    {
        if (null != tel)
        {
            return tel.trim()
                    .replace(" ", "")
                    .replace(")", "")
                    .replace("(", "")
                    .replace("-", "");
        }
        return null;
    }

    private String filterBody(String result)
    {
        if (null != result)
        {
            // A CRLF ending "a\r\nb" becomes "a\n\nb" and then "a\nb". The replacement is a single
            // pass, so three blank-line breaks in a row leave two.
            return result.trim().replace("\r", "\n").replace("\n\n", "\n");
        }
        return null;
    }

    /**
     * Gives the inner classes the outer instance to use as the Toast context.
     */
    private WizardSmsService getService()
    {
        return this;
    }

    private void cancelTimer()
    {
        if (null != timer)
        {
            timer.cancel();
        }
    }

    private class Timer extends CountDownTimer
    {
        public Timer(long timeout, long updateInterval)
        {
            super(timeout, updateInterval);
        }

        @Override
        public void onTick(long millisUntilFinished)
        {
            // Integer division truncates, so 2,500 ms remaining is reported as 2 seconds.
            long timeInSec = millisUntilFinished / MILLIS_IN_SECOND;

            timerIntent.putExtra(TIME_IN_SEC, timeInSec);
            // The broadcast is sticky so a receiver that registers later still gets the latest
            // remaining time at once.
            sendStickyBroadcast(timerIntent);
        }

        @Override
        public void onFinish()
        {
            if (showTimeoutMsg)
            {
                Toast.makeText(getService(), R.string.wizard_sms_timeout, Toast.LENGTH_SHORT).show();
            }

            // Zero marks a wait that ended without a matching message.
            timerIntent.putExtra(TIME_IN_SEC, 0L);
            sendStickyBroadcast(timerIntent);
            stopSelf();
        }
    }

    protected class SmsReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // Other actions that reach this receiver through the shared filter are ignored.
            if ("android.provider.Telephony.SMS_RECEIVED".equalsIgnoreCase(intent.getAction()))
            {
                Bundle bundle = intent.getExtras();
                if (null != bundle)
                {
                    // Each array element is the raw bytes of one message part.
                    Object[] pdus = (Object[]) bundle.get("pdus");
                    SmsMessage[] msgs = new SmsMessage[pdus.length];

                    for (int i = 0; i < pdus.length; i++)
                    {
                        msgs[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
                    }

                    String sms = buildSMSText(msgs);
                    // Texts from other numbers produce null here, so they are ignored and the
                    // countdown keeps running. Stopping the service also cancels the timer in
                    // onDestroy.
                    if (null != sms && sms.length() > 0)
                    {
                        Toast.makeText(getService(), R.string.wizard_sms_received, Toast.LENGTH_SHORT).show();

                        smsIntent.putExtra(SMS, sms);
                        sendStickyBroadcast(smsIntent);
                        stopSelf();
                    }

                }
            }
        }
    }

    protected class SmsDeliveredReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // Only success and cancellation give feedback, and any other result code is silent.
            switch (getResultCode())
            {
                case Activity.RESULT_OK:
                    Toast.makeText(getService(), R.string.wizard_sms_delivered, Toast.LENGTH_SHORT).show();
                    break;

                case Activity.RESULT_CANCELED:
                    Toast.makeText(getService(), R.string.wizard_sms_not_delivered, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }

    protected class SmsSentReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // Only success and the no-service error are reported, and other send errors show
            // nothing.
            switch (getResultCode())
            {
                case Activity.RESULT_OK:
                    Toast.makeText(getService(), R.string.wizard_sms_sent, Toast.LENGTH_SHORT).show();
                    break;

                case SmsManager.RESULT_ERROR_NO_SERVICE:
                    Toast.makeText(getService(), R.string.wizard_no_service, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }
}
