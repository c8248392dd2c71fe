/*
 * Waits for the SMS carrying a login confirmation code while counting down a time limit.
 * onStartCommand restarts a per-second countdown whose ticks are posted on EventBus through one
 * reused TimeEvent, and the service stops itself when the countdown reaches zero. A receiver
 * registered in onCreate joins the parts of each incoming SMS, extracts the code after the colon,
 * stores it through LoginStore and announces it on RxBus. onDestroy unregisters the receiver and
 * cancels the timer.
 */
package ru.gardavex.auth;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.telephony.SmsMessage;

import de.greenrobot.event.EventBus;

import java.util.concurrent.TimeUnit;

import ru.gardavex.app.LoginStore;
import ru.gardavex.app.event.SmsCodeReceivedEvent;
import ru.gardavex.app.event.TimeEvent;
import ru.gardavex.core.rx.RxBus;
import ru.gardavex.util.SmsUtil;

public class LoginConfirmService extends Service {
    public static final String TAG = LoginConfirmService.class.getSimpleName();

    /**
     * Marker text that the joined SMS body must contain before a code is extracted.
     */
    private static final String AUTHENTICATION_CODE = "Authentication code";

    private BroadcastReceiver smsReceiver;

    private CountDownTimer timer;

    /**
     * Created once and mutated on every tick, so subscribers receive the same instance each time.
     */
    private TimeEvent timeEvent;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        smsReceiver = new SmsReceiver();
        registerReceiver(smsReceiver, SmsUtil.ACTION_RECEIVED_FILTER);
        timeEvent = new TimeEvent();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Time limit in seconds from the ttl extra; 60 applies when the extra is missing or the
        // intent is null.
        int ttl = 60;
        if (intent != null) {
            ttl = intent.getIntExtra("ttl", 60);
        }
        // A new start replaces any running countdown instead of running two at once.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer(ttl);
        timer.start();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(smsReceiver);
        timer.cancel();
        timeEvent = null;
    }

    private class Timer extends CountDownTimer {

        public Timer(long millis) {
            // The argument is treated as seconds, with a one-second tick; for example 60 becomes
            // 60000 ms ticking every 1000 ms.
            this(TimeUnit.SECONDS.toMillis(millis), TimeUnit.SECONDS.toMillis(1));
        }

        public Timer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            timeEvent.setTime(millisUntilFinished);
            EventBus.getDefault().post(timeEvent);
        }

        @Override
        public void onFinish() {
            // A final zero is posted so listeners see the countdown end.
            timeEvent.setTime(0);
            EventBus.getDefault().post(timeEvent);
            // Stopping also ends SMS listening, since onDestroy unregisters the receiver.
            stopSelf();
        }
    }

    private class SmsReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("android.provider.Telephony.SMS_RECEIVED".equals(intent.getAction())) {
                Bundle extras = intent.getExtras();
                if (extras != null) {
                    // Each PDU is one part of a possibly multipart message; the parts are parsed,
                    // then their bodies are joined in order.
                    Object[] pdusObjects = (Object[]) extras.get("pdus");
                    SmsMessage[] messages = new SmsMessage[pdusObjects.length];

                    for (int i = 0; i < pdusObjects.length; i++) {
                        byte[] pdu = (byte[]) pdusObjects[i];
                        messages[i] = SmsMessage.createFromPdu(pdu);
                    }

                    StringBuilder builder = new StringBuilder();
                    for (SmsMessage message : messages) {
                        if (message != null && message.getMessageBody() != null) {
                            String address = message.getOriginatingAddress();
                            builder.append(message.getMessageBody());
                        }
                    }
                    String text = builder.toString();

                    // Example: a body of Authentication code: 1234 splits into two parts and
                    // yields 1234; a body with no colon or with several colons is ignored.
                    if (text.contains(AUTHENTICATION_CODE)) {
                        String[] arr = text.split(":");
                        if (arr.length == 2) {
                            String code = arr[1].trim();
                            // Only the stored code carries the value, because the RxBus event
                            // holds no data, so subscribers read the code back from LoginStore.
                            LoginStore.saveSmsCode(context, code);
                            RxBus.getDefault().post(new SmsCodeReceivedEvent());
                        }
                    }
                }
            }
        }
    }

}
