/*
 * Checks in the background whether the server will return OBD parameter error data for the
 * selected device, and reports the outcome. Each start command queues one attempt on a private
 * HandlerThread, so the blocking network calls stay off the main thread. An attempt that counts as
 * successful posts UpdateErrorEvent(true) and stops the service. Any other attempt schedules a
 * retry after 30 seconds, until the attempt limit is reached and UpdateErrorEvent(false) is
 * posted.
 */
package ru.gardavex.main.control.obd;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import javax.inject.Inject;

import ru.gardavex.app.event.device.UpdateErrorEvent;
import ru.gardavex.core.rx.RxBus;
import ru.gardavex.di.DIContext;
import ru.gardavex.log.SLog;
import ru.gardavex.sdk.device.domain.DeviceInteractor;
import ru.gardavex.slnet.api.SlnetClient;
import ru.gardavex.slnet.api.v1.device.obd.OBDParamErrorResponse;
import ru.gardavex.slnet.model.device.Selected;
import ru.gardavex.slnet.model.device.SelectedImpl;

public class CANService extends Service implements Handler.Callback {

    public static final String TAG = CANService.class.getSimpleName();

    /**
     * Upper bound on failed attempts. tryCount rises after each failure, so failures 1 to 4
     * schedule a retry and the fifth posts false.
     */
    public static final int MAX_TRY_COUNT = 5;
    public static final int DELAY_MILLIS = 30 * 1000;
    /**
     * Limit, in milliseconds, for the single server request in updateErrorData.
     */
    public static final int TIMEOUT = 5 * 1000;
    private static final int WHAT_ERROR_DATA = 1;

    @Inject
    DeviceInteractor deviceInteractor;

    @Inject
    SlnetClient slnetClient;

    private Looper looper;
    private Handler handler;

    /**
     * Changed only on the handler thread. It is never reset within one service instance, so
     * failures from earlier start commands count toward MAX_TRY_COUNT.
     */
    private int tryCount = 0;

    // services functions

    public static void start(@NonNull Context context) {
        final Intent intent = new Intent(context, CANService.class);
        context.startService(intent);
    }

    // services lifecycle

    @Override
    public void onCreate() {
        super.onCreate();
        // Injection must happen before any message is handled, because updateErrorData uses both
        // injected fields.
        DIContext.getInstance().service().inject(this);
        // A dedicated looper thread runs every attempt one after another, so tryCount needs no
        // locking.
        final HandlerThread thread = new HandlerThread(CANService.class.getSimpleName());
        thread.start();
        looper = thread.getLooper();
        handler = new Handler(looper, this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Repeated starts each queue their own attempt, and these attempts run in order on the
        // same thread.
        handler.sendEmptyMessage(WHAT_ERROR_DATA);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case WHAT_ERROR_DATA:
                // If the first two attempts fail, tryCount becomes 1 and then 2, and a third
                // attempt runs 30 s later. Success at any point ends the loop.
                boolean isUpdateError = updateErrorData();
                if (isUpdateError) {
                    RxBus.getDefault().post(new UpdateErrorEvent(true));
                    stopSelf();
                } else {
                    ++tryCount;
                    if (tryCount < MAX_TRY_COUNT) {
                        handler.sendEmptyMessageDelayed(WHAT_ERROR_DATA, DELAY_MILLIS);
                    } else {
                        RxBus.getDefault().post(new UpdateErrorEvent(false));
                        stopSelf();
                    }
                }
                return true;

            default:
                return false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Quitting the looper ends the background thread, and any delayed retry still queued is
        // discarded.
        looper.quit();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Only started with startService. Binding is not supported.
        return null;
    }

    // business

    private boolean updateErrorData() {
        try {
            // Blocks until the device source emits its first value.
            final Selected selected = deviceInteractor.getSelected().toBlocking().first();
            if (selected instanceof SelectedImpl) {
                final Long id = ((SelectedImpl) selected).getId();
                // Blocks until the first response or until TIMEOUT elapses. Reaching the next line
                // counts as success.
                final OBDParamErrorResponse response = slnetClient.device().getObdParamError(id)
                    .timeout(TIMEOUT, TimeUnit.MILLISECONDS)
                    .toBlocking().first();
                return true;
            } else {
                return false;
            }
        } catch (Throwable throwable) {
            SLog.e(TAG, "[updateErrorData] failed: %s", throwable);
            // A timeout also returns true, so the service stops without retrying. The check covers
            // a TimeoutException thrown directly and one carried as the cause of the rethrown
            // exception.
            return (throwable.getCause() instanceof TimeoutException) || (throwable instanceof TimeoutException);
        }
    }

}
