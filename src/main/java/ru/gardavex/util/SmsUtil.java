/*
 * Sends a text message directly through the platform SMS manager, falling back to the messaging
 * app's compose screen when that throws. It also pulls the message text out of an SMS-received
 * broadcast. Sent and delivered results arrive as broadcasts whose actions match the public
 * filters, so callers register receivers with those filters.
 */
package ru.gardavex.util;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.telephony.SmsMessage;
import android.widget.Toast;

import ru.gardavex.R;
import ru.gardavex.log.SLog;

/**
 * Класс для работы с SMS
 */
public class SmsUtil {
    private static final String TAG = "SmsUtil";

    private static final String ACTION_SENT = "SMS_SENT";
    private static final String ACTION_DELIVERED = "SMS_DELIVERED";
    public static final String ACTION_RECEIVED = "android.provider.Telephony.SMS_RECEIVED";

    /**
     * These filters match the status broadcasts fired by the pending intents that sendSMS passes
     * to the SMS manager.
     */
    public static final IntentFilter ACTION_SENT_FILTER = new IntentFilter(ACTION_SENT);
    public static final IntentFilter ACTION_DELIVERED_FILTER = new IntentFilter(ACTION_DELIVERED);
    public static final IntentFilter ACTION_RECEIVED_FILTER = new IntentFilter(ACTION_RECEIVED);

    /**
     * Отправляет SMS
     *
     * @param context     контекст
     * @param phoneNumber номер телефона
     * @param smsBody     тело SMS
     */
    public static void sendSMS(Context context, String phoneNumber, String smsBody) {
        // An empty or null number or body shows a toast with a string resource and sends nothing.
        if (context == null)
            return;

        if (phoneNumber == null || phoneNumber.length() == 0) {
            Toast.makeText(context, context.getResources().getString(R.string.newdevice_wizard_phone_number), Toast.LENGTH_SHORT).show();
            return;
        }

        if (smsBody == null || smsBody.length() == 0) {
            Toast.makeText(context, context.getResources().getString(R.string.newdevice_wizard_sms_body), Toast.LENGTH_SHORT).show();
            return;
        }

        // Any Throwable, such as a SecurityException when the SEND_SMS permission is not held,
        // leads to the compose-screen fallback instead.
        try {
            // Request code 0 and a fixed action mean each send gets the same pending intent per
            // action, so one receiver handles status for every message.
            PendingIntent sentPI = PendingIntent.getBroadcast(context, 0, new Intent(ACTION_SENT), pendingIntentMutableFlag());
            PendingIntent deliveredPI = PendingIntent.getBroadcast(context, 0, new Intent(ACTION_DELIVERED), pendingIntentMutableFlag());
            SmsManager.getDefault().sendTextMessage(phoneNumber, null, smsBody, sentPI, deliveredPI);
        } catch (Throwable e) {
            // Не удалось отправить напрямую - открываем SMS-приложение
            startSMS(context, phoneNumber, smsBody);
        }
    }

    /**
     * From API 31 a pending intent must declare its mutability; a mutable one lets the system add
     * result extras when it fires. Earlier versions take no flag.
     */
    private static int pendingIntentMutableFlag() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return PendingIntent.FLAG_MUTABLE;
        } else {
            return 0;
        }
    }

    /**
     * Returns null for a null intent, another action or missing extras. Otherwise it joins the
     * bodies of all non-null parts in PDU order, giving an empty string if no part has a body.
     */
    public static String getSms(Intent intent) {
        if (intent == null)
            return null;

        if (!SmsUtil.ACTION_RECEIVED.equals(intent.getAction())) {
            return null;
        }

        Bundle extras = intent.getExtras();

        if (extras == null)
            return null;

        // Each element of pdus is the raw bytes of one message part; a long message arrives as
        // several parts.
        Object[] pdus = (Object[]) extras.get("pdus");

        SmsMessage[] messages = new SmsMessage[pdus.length];
        for (int i = 0; i < pdus.length; i++) {
            messages[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
        }

        StringBuilder sb = new StringBuilder();

        for (SmsMessage smsMessage : messages) {
            if (smsMessage != null && smsMessage.getMessageBody() != null) {
                SLog.d(TAG, "[onReceive] address: %s", smsMessage.getOriginatingAddress());
                sb.append(smsMessage.getMessageBody());
            }
        }

        return sb.toString();
    }

    /**
     * Opens a compose screen prefilled through the sms: URI and the sms_body extra, leaving the
     * user to send the message.
     */
    public static void startSMS(Context context, String phoneNumber, String smsBody) {
        Intent sendIntent = new Intent(Intent.ACTION_VIEW);
        sendIntent.setData(Uri.parse("sms:" + phoneNumber));
        sendIntent.putExtra("sms_body", smsBody);
        context.startActivity(sendIntent);
    }
}
