/*
 * Background check for ticket updates. Each start cancels any earlier fetch, then subscribes to
 * searchTickets on the main thread; every emitted list goes through processTickets, which compares
 * each ticket's updated date with the date FeedbackUtil saved for its key. A completed or failed
 * fetch stops the service for its own start id. Notifications open FeedbackViewActivity on that
 * ticket and are keyed by ticket, so repeated updates replace one another.
 */
package ru.gardavex.feedback;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import ru.gardavex.R;
import ru.gardavex.core.android.LifecycleService;
import ru.gardavex.di.DIContext;
import ru.gardavex.log.SLog;
import ru.gardavex.sdk.feedback.domain.FeedbackInteractor;
import ru.gardavex.sdk.feedback.domain.model.Ticket;
import ru.gardavex.util.NotificationUtil;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Fetches the user's tickets and posts a notification for each one updated since the date saved
 * when it was last seen (FeedbackUtil). A ticket seen for the first time only has its date saved.
 * Stops itself when the fetch ends.
 */
public class FeedbackService extends LifecycleService {
    public static final String TAG = "FeedbackService";

    @Inject
    FeedbackInteractor feedbackInteractor;

    /**
     * The fetch for the latest start; it is kept so a new start or onDestroy can cancel it.
     */
    private Subscription subscription;

    @Override
    public void onCreate() {
        super.onCreate();
        DIContext.getInstance().service().inject(this);
    }

    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        SLog.v(TAG, "[onStartCommand] %s", intent);
        // Cancelling the previous fetch means its completion callback never runs, so only the
        // newest start id asks the service to stop.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        subscription = feedbackInteractor.searchTickets()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::processTickets,
                        e -> {
                            SLog.e(TAG, "[onStartCommand] failed: %s", e);
                            // stopSelf with a start id stops the service only if no later start
                            // arrived, so a newer fetch keeps running.
                            stopSelf(startId);
                        },
                        () -> stopSelf(startId));
        // Not sticky: if the system kills the service it is not recreated until a new start
        // request arrives.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // Cancelled before super.onDestroy so no callback runs against a destroyed service.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        super.onDestroy();
    }

    private void processTickets(final List<Ticket> tickets) {
        for (Ticket ticket : tickets) {
            // Tickets without an updated date cannot be compared, so they are skipped and nothing
            // is saved for them.
            if (ticket == null || ticket.getUpdated() == null) {
                continue;
            }
            // With no saved date the ticket is only recorded, so the first sighting never
            // notifies. Otherwise a newer update notifies when FeedbackUtil.canNotify allows, for
            // example saved on the 1st and updated on the 3rd.
            final Date seen = FeedbackUtil.getFeedbackDate(this, ticket.getKey());
            if (seen == null) {
                FeedbackUtil.saveFeedbackDate(this, ticket.getKey(), ticket.getUpdated());
            } else if (ticket.getUpdated().after(seen) && FeedbackUtil.canNotify()) {
                showNotification(ticket);
            }
        }
    }

    private void showNotification(final Ticket ticket) {
        final NotificationUtil.Channel channel = NotificationUtil.createNotificationChannel(this, NotificationUtil.Channel.FEEDBACK);

        final Intent intent = new Intent(this, FeedbackViewActivity.class);
        intent.putExtra(Jira.Issue.KEY, ticket.getKey());
        intent.putExtra(Jira.Issue.SUMMARY, ticket.getSummary());
        // FLAG_UPDATE_CURRENT replaces the extras of an existing matching intent; FLAG_IMMUTABLE
        // is added only from API 23 (M), where the constant exists.
        final int flags = PendingIntent.FLAG_UPDATE_CURRENT
                | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0);
        // The request code is the hash of the ticket key, so different tickets normally get
        // separate pending intents instead of overwriting each other's extras; String.valueOf also
        // turns a null key into the text "null".
        final PendingIntent contentIntent = PendingIntent.getActivity(this, String.valueOf(ticket.getKey()).hashCode(), intent, flags);

        final Notification notification = new NotificationCompat.Builder(this, channel.getId())
                .setSmallIcon(R.drawable.ic_launcher_white)
                .setContentTitle(getString(R.string.feedback_new_answer_title))
                .setContentText(ticket.getSummary())
                .setContentIntent(contentIntent)
                .setAutoCancel(true)
                .build();
        // Tag plus channel id identify the notification, so each ticket key has at most one
        // notification and a newer update replaces it.
        NotificationManagerCompat.from(this).notify(String.valueOf(ticket.getKey()), channel.getServiceId(), notification);
    }
}
