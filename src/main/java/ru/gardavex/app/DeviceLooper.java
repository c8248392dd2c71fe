/*
 * Polls the current device from the backend on its own HandlerThread. start sends one WHAT_UPDATE
 * message at once; handling it posts StartUpdateEvent, fetches the device with a blocking API
 * call, stores it, posts StopUpdateEvent and, while started is true, queues the next message
 * TIMEOUT later. A successful pass turns standalone mode off and any thrown failure turns it on.
 * stop only cancels queued polls, while quit ends the looper thread for good.
 */
package ru.gardavex.app;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import de.greenrobot.event.EventBus;

import java.util.concurrent.TimeUnit;

import ru.gardavex.app.event.StandaloneModeEvent;
import ru.gardavex.app.event.device.DeviceUpdatedEvent;
import ru.gardavex.app.event.device.StartUpdateEvent;
import ru.gardavex.app.event.device.StopUpdateEvent;
import ru.gardavex.backend.api.StarLineAPI;
import ru.gardavex.backend.api.device.get.GetDeviceRequest;
import ru.gardavex.backend.api.device.get.GetDeviceResponse;
import ru.gardavex.backend.api.device.get.model.Device;
import ru.gardavex.backend.api.exception.SLException;
import ru.gardavex.backend.api.exception.SLResponseSecurityException;
import ru.gardavex.ble.w5.W5Service;

public class DeviceLooper implements Handler.Callback {

    private static final String TAG = DeviceLooper.class.getSimpleName();
    private final Looper looper;
    private final Handler handler;
    private final Context context;

    private static final int WHAT_UPDATE = 1;
    /**
     * The delay counts from the end of the previous pass, so with a 2-second request the polls run
     * about 7 seconds apart.
     */
    private final long TIMEOUT = TimeUnit.SECONDS.toMillis(5);
    private volatile boolean started;

    /**
     * The thread is started here and runs until quit; the application context is kept instead of
     * the one passed in.
     */
    public DeviceLooper(Context context) {
        this.context = context.getApplicationContext();
        HandlerThread handlerThread = new HandlerThread(TAG);
        handlerThread.start();
        looper = handlerThread.getLooper();
        handler = new Handler(looper, this);
    }

    public synchronized void start() {
        started = true;
        // Sends without delay and without removing pending messages, so a second start can leave
        // two queued; the next pass's scheduleUpdate removes the extra one.
        Message.obtain(handler, WHAT_UPDATE).sendToTarget();
    }

    public synchronized void stop() {
        started = false;
        // A pass already running still finishes; its finally calls scheduleUpdate, which returns
        // at once because started is now false.
        handler.removeMessages(WHAT_UPDATE);
    }

    public synchronized void quit() {
        started = false;
        // Ends the looper and its thread, so a later start sends a message that is never handled.
        looper.quit();
    }

    private synchronized void scheduleUpdate() {
        if (!started) return;
        handler.removeMessages(WHAT_UPDATE);
        Message message = Message.obtain(handler, WHAT_UPDATE);
        handler.sendMessageDelayed(message, TIMEOUT);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case WHAT_UPDATE:
                EventBus.getDefault().post(new StartUpdateEvent());
                try {

                    // A null device id makes updateDevice return false without throwing, so
                    // disableStandalone still runs and standalone mode is cleared even when no
                    // device is selected.
                    Long deviceId = DeviceStore.getInstance().getDeviceId();
                    updateDevice(deviceId);
                    disableStandalone();

                } catch (Throwable e) {
                    enableStandalone();
                    if (e instanceof SLResponseSecurityException) {
                        context.sendBroadcast(SLActivity.LOGOUT_INTENT);
                    }

                } finally {
                    // Placed in finally so the stop event and the next poll follow both success
                    // and failure.
                    EventBus.getDefault().post(new StopUpdateEvent());
                    scheduleUpdate();
                }
                break;
        }
        return true;
    }

    private boolean updateDevice(Long deviceId) throws SLException {
        if (deviceId == null) return false;

        GetDeviceRequest command = new GetDeviceRequest(deviceId);
        GetDeviceResponse response = StarLineAPI.sync().execute(command);

        // Приоритет: данные из блупа
        if (isW5Connected()) {
            // With W5 connected, only advanced state, position and info from the backend are
            // stored; the rest of the device data is not overwritten.
            saveW5MissedParts(response);
        } else {
            saveAll(response);
        }

        // Posted even when the response held no device and nothing was saved.
        EventBus.getDefault().post(new DeviceUpdatedEvent(null));
        return true;
    }


    private void saveW5MissedParts(GetDeviceResponse response) {
        if (response == null || response.getDevice() == null) return;
        Device device = response.getDevice();

        if (device.getAdvancedState() != null) {
            DeviceStore.getInstance().saveAdvDeviceState(device.getAdvancedState());
        }
        if (device.getPosition() != null) {
            DeviceStore.getInstance().saveDevicePosition(device.getPosition());
        }
        if (device.getInfo() != null) {
            DeviceStore.getInstance().saveDeviceInfo(device.getInfo());
        }
    }

    private void saveAll(GetDeviceResponse response) {
        if (response == null || response.getDevice() == null) return;
        DeviceStore.getInstance().saveDevice(response.getDevice());
    }

    private void enableStandalone() {
        AppStore.getInstance(context).setStandalone(true);
        EventBus.getDefault().post(new StandaloneModeEvent(true));
    }

    private void disableStandalone() {
        AppStore.getInstance(context).setStandalone(false);
        EventBus.getDefault().post(new StandaloneModeEvent(false));
    }

    /**
     * Resolves the active W5 address for the current device id and asks W5Service whether that
     * address is connected.
     */
    private boolean isW5Connected() {
        Long deviceId = DeviceStore.getInstance().getDeviceId();
        String activeAddress = W5Store.getActiveAddress(context, deviceId);
        return W5Service.isConnected(activeAddress);
    }




}
