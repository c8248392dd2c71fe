/*
 * Listens for messages from a paired wearable. On the event path, a payload whose parsed type is 7
 * is built into a stats event and handed to sendStats. A boolean in a private preferences file
 * gates forwarding, so the stats string reaches tracking once. Later stats messages are dropped
 * while that flag stays set.
 */
package ru.gardavex.app.service;

import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.WearableListenerService;

import ru.gardavex.util.TrackingUtil;
import ru.gardavex.wear.WearEvent;
import ru.gardavex.wear.WearEventFactory;
import ru.gardavex.wear.WearPacket;
import ru.gardavex.wear.WearStatsEvent;

/**
 * Сервис для приема данных статистики с часов
 */
public class WearStatsService extends WearableListenerService {

    private static final String TAG = WearStatsService.class.getSimpleName();

    private static final String PREF_STATS = "pref_stats";
    private static final String STATS_SENT = "stats_sent";

    @Override
    public void onMessageReceived(MessageEvent messageEvent) {

        super.onMessageReceived(messageEvent);

        if ("/starline/event".equals(messageEvent.getPath())) {
            // 7 - тип события статистики
            if (WearEvent.parseEventType(messageEvent.getData()) == 7) {
                WearEvent event = WearEventFactory.createWearEvent(new WearPacket(messageEvent.getData()));
                sendStats((WearStatsEvent) event);
            }
        }
    }

    /**
     * Отправить статистику (только один раз)
     */
    private void sendStats(WearStatsEvent event) {
        if (!getSharedPreferences(PREF_STATS, MODE_PRIVATE).getBoolean(STATS_SENT, false)) {
            String stats = event.getStats();

            // The flag is set before trackWear runs, so a failure inside tracking still counts as
            // sent and no retry follows.
            getSharedPreferences(PREF_STATS, MODE_PRIVATE).edit().putBoolean(STATS_SENT, true).apply();

            TrackingUtil.trackWear(stats);
        }
    }
}
