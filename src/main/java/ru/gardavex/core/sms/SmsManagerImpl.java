/*
 * Turns each SMS_RECEIVED broadcast into one Sms. observeSms wraps the broadcast stream for the
 * stored context and maps every intent through the static parse, which joins all parts into one
 * body. Intents that yield no usable message become null and the filter drops them, so subscribers
 * only ever receive non-null Sms values.
 */
package ru.gardavex.core.sms;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.Telephony;
import android.telephony.SmsMessage;

import ru.gardavex.core.rx.RxBroadcast;
import rx.Observable;

/**
 * Reads SMS_RECEIVED broadcasts (needs the RECEIVE_SMS permission).
 */
public class SmsManagerImpl implements SmsManager {

    private final Context context;

    public SmsManagerImpl(Context context) {
        this.context = context;
    }

    @Override
    public Observable<Sms> observeSms() {
        return RxBroadcast.observe(context, new IntentFilter(Telephony.Sms.Intents.SMS_RECEIVED_ACTION))
                .map(SmsManagerImpl::parse)
                .filter(sms -> sms != null);
    }

    static Sms parse(Intent intent) {
        final SmsMessage[] messages = Telephony.Sms.Intents.getMessagesFromIntent(intent);
        // The sender is read from the first part only, so a missing array or a null first part
        // means there is no address to report; returning null here is what the filter in
        // observeSms removes.
        if (messages == null || messages.length == 0 || messages[0] == null) {
            return null;
        }
        final StringBuilder body = new StringBuilder();
        for (SmsMessage message : messages) {
            // Null parts and parts without a body are skipped, so a message whose parts all lack
            // text still arrives with an empty body.
            if (message != null && message.getMessageBody() != null) {
                body.append(message.getMessageBody());
            }
        }
        return new Sms(messages[0].getOriginatingAddress(), body.toString());
    }
}
