/*
 * Foreground service that follows the command state of the current device and reflects it in a
 * single notification. onCreate enters the foreground with an in-progress notification first, then
 * injects its dependencies, then subscribes to the latest device and command snapshot together.
 * Idle or cancelled states, a missing device, id or snapshot, and stream errors all stop the
 * service. In-progress, completed and failed states post a notification under the same id.
 * onDestroy releases the subscription and leaves the foreground.
 */
package ru.gardavex.app.cmd;

import android.content.Context;
import android.content.Intent;
import android.util.Pair;

import androidx.core.content.ContextCompat;

import javax.inject.Inject;

import ru.gardavex.core.android.LifecycleService;
import ru.gardavex.di.DIContext;
import ru.gardavex.log.SLog;
import ru.gardavex.sdk.cmd.domain.CmdInteractor;
import ru.gardavex.sdk.cmd.domain.model.CmdSnapshot;
import ru.gardavex.sdk.cmd.domain.model.CmdState;
import ru.gardavex.sdk.cmd.domain.model.CmdStateCancelled;
import ru.gardavex.sdk.cmd.domain.model.CmdStateCompleted;
import ru.gardavex.sdk.cmd.domain.model.CmdStateFailed;
import ru.gardavex.sdk.cmd.domain.model.CmdStateIdle;
import ru.gardavex.sdk.cmd.domain.model.CmdStateInProgress;
import ru.gardavex.sdk.device.domain.DeviceInteractor;
import ru.gardavex.slnet.model.device.Device;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class CmdNotificationService extends LifecycleService {
    public static final String TAG = "CmdNotificationService";

    @Inject DeviceInteractor deviceInteractor;
    @Inject CmdInteractor cmdInteractor;

    private Subscription subscription;

    /**
     * startForegroundService requires the started service to call startForeground soon afterwards;
     * onCreate does this before anything else.
     */
    public static void start(Context context) {
        SLog.v(TAG, "/start/");
        ContextCompat.startForegroundService(context, new Intent(context, CmdNotificationService.class));
    }

    @Override
    public void onCreate() {
        super.onCreate();

        SLog.v(TAG, "[onCreate] no args");

        // Runs before injection and subscription so the foreground requirement is met first; the
        // id matches the one the show methods post under.
        startForeground(
                CmdNotificationUtil.NOTIFICATION_CHANNEL.getServiceId(),
                CmdNotificationUtil.buildNotificationInProgress(this)
        );

        // Fills the @Inject fields; this must run before the subscription below reads them.
        DIContext.getInstance().service().inject(this);

        // combineLatest emits only after both streams have emitted, and then on every change of
        // either, pairing the latest device with the latest snapshot.
        subscription = Observable.combineLatest(
                        deviceInteractor.observeDevice(),
                        cmdInteractor.observeCmd(),
                        Pair::new)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(p -> {
                    Device device = p.first;
                    if (device != null && device.getId() != null) {
                        CmdSnapshot snapshot = p.second;
                        if (snapshot != null && !snapshot.isEmpty()) {
                            // Only this device's state is read; other entries in the snapshot do
                            // not affect the notification.
                            CmdState cmdState = snapshot.getState(device.getId());
                            SLog.d(TAG, "[observeCmd] %s", cmdState);

                            if (cmdState instanceof CmdStateIdle) {
                                destroy();
                            } else if (cmdState instanceof CmdStateInProgress) {
                                CmdNotificationUtil.showProgressNotification(this);
                            } else if (cmdState instanceof CmdStateCompleted) {
                                CmdNotificationUtil.showSuccessNotification(this);
                            } else if (cmdState instanceof CmdStateFailed) {
                                CmdNotificationUtil.showFailureNotification(this);
                            } else if (cmdState instanceof CmdStateCancelled) {
                                destroy();
                            }

                        } else {
                            SLog.w(TAG, "[observeCmd] skip; snapshot is empty or null: %s", snapshot);
                            destroy();
                        }
                    } else {
                        SLog.w(TAG, "[observeCmd] skip; no device or deviceId: %s", device);
                        destroy();
                    }
                }, err -> {
                    SLog.e(TAG, "[observeCmd] failed: %s", err);
                    destroy();
                });
    }

    /**
     * Only asks the system to stop; the subscription is released later in onDestroy.
     */
    public void destroy() {
        SLog.v(TAG, "[destroy] no args");
        stopSelf();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SLog.v(TAG, "[onDestroy] no args");
        if (subscription != null) {
            subscription.unsubscribe();
        }

        // Passing true also removes the notification that was shown with startForeground.
        stopForeground(true);
    }

}
