/*
 * Bridges the app's car-control side to a paired wearable and keeps running as a sticky foreground
 * service. On creation it connects a WearManager, listens for command-progress broadcasts from
 * CmdService, and subscribes to device updates, which it stores in DeviceStore and re-posts on
 * EventBus. Device changes are then pushed to the watch as WearDeviceUpdatedEvent, and watch
 * requests (PIN check, PIN drop, get device, set state) are answered through wearManager.send. Two
 * pieces of state are shared between these paths: the list of node ids that passed the PIN check,
 * and a "connected" flag kept in SharedPreferences so other components can read it statically.
 */
package ru.gardavex.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import ru.gardavex.R;
import ru.gardavex.app.event.device.DeviceSelectedEvent;
import ru.gardavex.app.event.device.DeviceUpdatedEvent;
import ru.gardavex.app.service.cmd.CmdService;
import ru.gardavex.app.service.cmd.CmdStore;
import ru.gardavex.backend.api.device.get.model.Device;
import ru.gardavex.backend.api.device.info.model.DeviceInfo;
import ru.gardavex.backend.api.device.position.model.Position;
import ru.gardavex.backend.api.device.state.model.DeviceState;
import ru.gardavex.di.DIContext;
import ru.gardavex.main.MainActivity;
import ru.gardavex.settings.SettingsManager;
import ru.gardavex.wear.Wear;
import ru.gardavex.wear.WearDeviceUpdatedEvent;
import ru.gardavex.wear.WearDisabledEvent;
import ru.gardavex.wear.WearEnabledEvent;
import ru.gardavex.wear.WearErrorEvent;
import ru.gardavex.wear.WearEvent;
import ru.gardavex.wear.WearGetDeviceRequest;
import ru.gardavex.wear.WearGetDeviceResponse;
import ru.gardavex.wear.WearInvalidatePINRequest;
import ru.gardavex.wear.WearManager;
import ru.gardavex.wear.WearManagerImpl;
import ru.gardavex.wear.WearPeerEvent;
import ru.gardavex.wear.WearRequest;
import ru.gardavex.wear.WearResponse;
import ru.gardavex.wear.WearSessionEvent;
import ru.gardavex.wear.WearSetStateEvent;
import ru.gardavex.wear.WearSetStateRequest;
import ru.gardavex.wear.WearState;
import ru.gardavex.wear.WearValidatePINRequest;
import rx.Subscription;

/**
 * Acts as its own listener for connection changes, incoming watch requests and watch events, so
 * every callback below works on the same wearManager and accessGrantedNodesIds.
 */
public class WearableService extends Service implements WearManager.WearListener, WearManager.RequestListener, WearManager.EventListener {
    private static final String TAG = WearableService.class.getSimpleName();
    /**
     * Used both as the foreground notification id and as the PendingIntent request code.
     */
    private static final int NOTIFICATION_ID = -2;

    private static final String WEARABLE = "wearable";
    private static final String WEAR_CONNECTED = "wearConnected";

    /**
     * Node ids of watches whose PIN matched the saved one. A node is added in the PIN validation
     * handler and removed on PIN invalidation, when its peer disconnects, or when its session
     * ends. It is only consulted when PIN login is enabled.
     */
    private List<String> accessGrantedNodesIds;

    private WearManager wearManager;
    private Subscription deviceSubscription;
    /**
     * Turns CmdService progress broadcasts into WearSetStateEvent messages for the watch. The
     * broadcast action picks a local state code, and that code picks which fields the event
     * carries.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            intent.getIntExtra(CmdService.EXTRA_ID, -1);
            DeviceInfo.Control control = (DeviceInfo.Control) intent.getSerializableExtra(CmdService.EXTRA_CONTROL);

            String action = intent.getAction();
            // An action not listed below leaves cmdState at -1, which matches no case in the
            // second switch, so nothing is sent to the watch.
            int cmdState = -1;
            switch (action) {
                case CmdService.ACTION_CMD_RUNNING:
                    cmdState = 0;
                    break;
                case CmdService.ACTION_CMD_COMPLETED:
                    cmdState = 1;
                    break;
                case CmdService.ACTION_CMD_REJECTED:
                    cmdState = 2;
                    break;
                case CmdService.ACTION_CMD_FAILED:
                    cmdState = 3;
                    break;
                case CmdService.ACTION_CMD_CANCELED:
                    cmdState = 4;
                    break;
            }

            // For example, ACTION_CMD_COMPLETED maps to 1, which builds an event with
            // CMD_STATE_COMPLETED, result OK and the new value from the intent. Rejected (2) and
            // failed (3) share one branch and send the same failed event.
            switch (cmdState) {
                case 0: //running
                    int cmdRunning = WearUtil.getCmd(control);
                    byte cmdStateRunning = WearSetStateEvent.CMD_STATE_STARTED;

                    WearSetStateEvent eventRunning = (new WearSetStateEvent.Builder())
                            .setCmdState(cmdStateRunning)
                            .setCmd(cmdRunning)
                            .build();

                    wearManager.fire(eventRunning);

                    break;
                case 1: // completed
                    // Defaults to 0 when the broadcast carries no new value, so the watch then
                    // receives the byte form of 0.
                    Integer newStateValue = intent.getIntExtra(CmdService.EXTRA_NEW_VALUE, 0);
                    int cmdCompleted = WearUtil.getCmd(control);
                    byte stateCompleted = WearUtil.toByte(newStateValue);
                    byte cmdStateCompleted = WearSetStateEvent.CMD_STATE_COMPLETED;
                    int resultCompleted = Wear.Data.Result.OK;

                    WearSetStateEvent eventCompleted = (new WearSetStateEvent.Builder())
                            .setCmdState(cmdStateCompleted)
                            .setCmd(cmdCompleted)
                            .setResult(resultCompleted)
                            .setStateValue(stateCompleted)
                            .build();

                    wearManager.fire(eventCompleted);

                    break;
                case 2: // rejected
                case 3: // failed
                    int cmdRejected = WearUtil.getCmd(control);
                    byte cmdStateRejected = WearSetStateEvent.CMD_STATE_FAILED;
                    int resultRejected = Wear.Data.Result.ERROR_CMD_FAILED;

                    WearSetStateEvent eventRejected = (new WearSetStateEvent.Builder())
                            .setCmdState(cmdStateRejected)
                            .setCmd(cmdRejected)
                            .setResult(resultRejected)
                            .build();

                    wearManager.fire(eventRejected);

                    break;
                case 4: // canceled
                    int cmdCanceled = WearUtil.getCmd(control);
                    byte cmdStateCanceled = WearSetStateEvent.CMD_STATE_CANCELED;
                    int resultCanceled = Wear.Data.Result.OK;

                    WearSetStateEvent eventCanceled = (new WearSetStateEvent.Builder())
                            .setCmdState(cmdStateCanceled)
                            .setCmd(cmdCanceled)
                            .setResult(resultCanceled)
                            .build();

                    wearManager.fire(eventCanceled);

                    break;
            }

        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // Registering here is what makes the onEventBackgroundThread handlers below receive
        // DeviceUpdatedEvent and DeviceSelectedEvent.
        EventBus.getDefault().register(this);

        Intent notificationIntent = new Intent(this, MainActivity.class);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_UPDATE_CURRENT keeps a single PendingIntent for this request code and refreshes its
        // extras rather than creating a second one.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, NOTIFICATION_ID, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        final Notification notification = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.ic_launcher_white)
                .setContentTitle(getString(R.string.settings_application_wear))
                .setContentText(getString(R.string.enabled))
                .setContentIntent(pendingIntent)
                .setPriority(NotificationCompat.PRIORITY_MIN)
                .setOngoing(true)
                .setWhen(0)
                .build();
        // Running in the foreground with an ongoing minimum-priority notification keeps the
        // service alive while a watch may be connected.
        startForeground(NOTIFICATION_ID, notification);

        // The list is created before connect(), so watch callbacks that use it find it in place.
        accessGrantedNodesIds = new ArrayList<String>();
        // Listeners are attached before connect() so the onWearConnected callback and early events
        // are not missed.
        wearManager = new WearManagerImpl(new WearConnectorImpl(getApplicationContext()));
        wearManager.addWearListener(this);
        wearManager.addEventListener(this);
        wearManager.setRequestListener(this);
        wearManager.connect();

        // Starts the flow of command progress into the receiver above; it is unregistered in
        // onDestroy.
        CmdService.registerReceiver(this, receiver);

        // The SDK's device session holds the selected car now (the older SLService filled DeviceStore):
        // each update goes into DeviceStore and is posted as the update event the handlers below take.
        deviceSubscription = DIContext.getInstance().app().getDeviceInteractor().observeDevice()
                .filter(device -> device != null)
                .subscribe(device -> {
                    try {
                        DeviceStore.getInstance().saveDevice(WearUtil.toDevice(device));
                        EventBus.getDefault().post(new DeviceUpdatedEvent(device));
                    } catch (Exception e) {
                        // a record that can't be read leaves DeviceStore as it was
                    }
                }, throwable -> { });
    }

    @Override
    public void onWearConnected() {
        WearEnabledEvent event = (new WearEnabledEvent.Builder()).build();
        wearManager.fire(event);

        wearManager.hasConnectedPeers(new WearManager.Result<Boolean>() {
            @Override
            public void onResult(Boolean result) {
                // A null result leaves the stored flag unchanged rather than forcing it to false.
                if (result != null) {
                    setWearConnected(result);
                }
            }
        });
    }

    @Override
    public void onWearDisconnected() {
        setWearConnected(false);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed, which runs
        // onCreate again and reconnects.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so clients cannot bind; the service is driven only by start and by its own
        // listeners.
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopForeground(true);
        EventBus.getDefault().unregister(this);

        WearDisabledEvent event = (new WearDisabledEvent.Builder()).build();
        // Tells the watch the bridge is off before tearing down. Both delivery outcomes call
        // disconnect(), so a failed send does not keep the connection open.
        wearManager.fire(event, new WearManager.DeliveryCallback() {
            @Override
            public void onSuccess() {
                disconnect();
            }

            @Override
            public void onFailure(int errorCode) {
                disconnect();
            }
        });

        CmdService.unregisterReceiver(this, receiver);
        // Ends the device subscription set up in onCreate so it stops writing to DeviceStore.
        deviceSubscription.unsubscribe();
    }

    /**
     * Runs from the delivery callback, after onDestroy has returned. It detaches this service,
     * closes the connection, turns the wear setting off and clears the stored connected flag.
     */
    private void disconnect() {
        wearManager.removeWearListener(this);
        wearManager.disconnect();
        SettingsManager.setWearOn(this, false);

        setWearConnected(false);
    }

    /**
     * Runs on an EventBus background thread. It reads the state from DeviceStore, which the
     * onCreate subscription has already saved, and skips the update when no state is stored yet.
     */
    public void onEventBackgroundThread(DeviceUpdatedEvent event) {
        DeviceState deviceState = DeviceStore.getInstance().getDeviceState();
        if (deviceState != null) {
            validateAndFire(deviceState);
        }
    }

    /**
     * Handles a change of selected device the same way as an update, using whatever DeviceStore
     * now holds.
     */
    public void onEventBackgroundThread(DeviceSelectedEvent event) {
        DeviceState deviceState = DeviceStore.getInstance().getDeviceState();
        if (deviceState != null) {
            validateAndFire(deviceState);
        }
    }

    /**
     * When WearUtil reports an error code for this context, the watch gets a WearErrorEvent
     * instead of the device state.
     */
    private void validateAndFire(DeviceState deviceState) {
        Integer errorCode = WearUtil.getErrorCode(this);
        if (errorCode != null) {
            WearErrorEvent event = (new WearErrorEvent.Builder())
                    .setErrorCode(errorCode)
                    .build();

            wearManager.fire(event);
        } else
            fireDeviceState(deviceState);
    }

    /**
     * Sends nothing unless the stored flag says a wear is connected and hasAccess() allows it. The
     * fields are read from DeviceStore at call time, not from the event that triggered the call.
     */
    private void fireDeviceState(DeviceState deviceState) {
        if (isWearConnected(this)) {
            Position position = DeviceStore.getInstance().getDevicePosition();
            Device device = DeviceStore.getInstance().getDevice();
            byte ign = WearUtil.toByte(deviceState.getIgn());
            byte arm = WearUtil.toByte(deviceState.getArm());
            byte online = WearUtil.toByte(deviceState.getOnline());
            byte alarm = WearUtil.toByte(deviceState.getAlarm());
            // A missing position or missing coordinate is sent as Double.MIN_VALUE; the same rule
            // is used in the get-device response.
            double lat = position != null ? (position.getLat() != null ? position.getLat() : Double.MIN_VALUE) : Double.MIN_VALUE;
            double lng = position != null ? (position.getLng() != null ? position.getLng() : Double.MIN_VALUE) : Double.MIN_VALUE;
            long deviceID = device.getInfo().getDeviceId();
            String deviceName = device.getInfo().getName();

            // This is a broadcast to the watch rather than a reply to one node, so it checks that
            // any node holds access, not which one.
            if (hasAccess()) {
                WearDeviceUpdatedEvent wearDeviceUpdatedEvent = (new WearDeviceUpdatedEvent.Builder())
                        .setIgn(ign)
                        .setArm(arm)
                        .setOnline(online)
                        .setAlarm(alarm)
                        .setLat(lat)
                        .setLng(lng)
                        .setDeviceID(deviceID)
                        .setDeviceName(deviceName)
                        .build();

                wearManager.fire(wearDeviceUpdatedEvent);
            }
        }
    }

    /**
     * Event types other than PEER and SESSION are ignored.
     */
    @Override
    public void onWearEvent(WearEvent event) {
        switch (event.getEventType()) {
            case Wear.Data.EventType.PEER: // peer connection changed
                WearPeerEvent peerConnectedEvent = (WearPeerEvent) event;
                setWearConnected(peerConnectedEvent.isConnected());
                // Dropping the node on disconnect means a reconnected watch has to validate its
                // PIN again before PIN-protected requests succeed.
                if(!peerConnectedEvent.isConnected())
                    accessGrantedNodesIds.remove(peerConnectedEvent.getNodeId());
                break;
            case Wear.Data.EventType.SESSION: // session state changed
                WearSessionEvent wearSessionEvent = (WearSessionEvent) event;
                // An ended session also revokes that node's access, even while the peer itself
                // stays connected.
                if(!wearSessionEvent.isSessionActive())
                    accessGrantedNodesIds.remove(wearSessionEvent.getNodeId());
                break;
        }
    }


    /**
     * A non-null error code from WearUtil answers any request with that code and skips the
     * specific handlers. Request types not listed below get no response at all.
     */
    @Override
    public void onWearRequest(WearRequest request) {
        Integer errorCode = WearUtil.getErrorCode(this);

        // For each request type, the reply is built with from(request) so it is addressed back to
        // the request it answers.
        if (errorCode != null) {
            WearResponse response = new WearResponse.Builder().from(request).setResult(errorCode).build();
            wearManager.send(response);
        } else if (request instanceof WearValidatePINRequest) {
            onWearRequest((WearValidatePINRequest) request);
        } else if (request instanceof WearInvalidatePINRequest) {
            onWearRequest((WearInvalidatePINRequest) request);
        } else if (request instanceof WearGetDeviceRequest) {
            onWearRequest((WearGetDeviceRequest) request);
        } else if (request instanceof WearSetStateRequest) {
            onWearRequest((WearSetStateRequest) request);
        }
    }

    /**
     * Grants access to the requesting node only on an exact string match with the saved PIN.
     * getPIN() is dereferenced, so the request must carry a PIN.
     */
    private void onWearRequest(WearValidatePINRequest request) {
        WearResponse.Builder responseBuilder = new WearResponse.Builder();
        responseBuilder.from(request);

        String pinFromPeer = request.getPIN();
        String savedPIN = SettingsManager.getPIN(this);
        // A repeated successful validation adds the same node id again. One removal drops only one
        // copy, since List.remove(Object) removes the first match.
        if (pinFromPeer.equals(savedPIN)) {
            accessGrantedNodesIds.add(request.getNodeId());
            responseBuilder.setResult(Wear.Data.Result.OK);
        } else {
            responseBuilder.setResult(Wear.Data.Result.ERROR_PIN_NOT_MATCH);
        }

        WearResponse response = responseBuilder.build();
        wearManager.send(response);
    }

    /**
     * Always replies OK, whether or not the node had access.
     */
    private void onWearRequest(WearInvalidatePINRequest request) {
        accessGrantedNodesIds.remove(request.getNodeId());
        WearResponse response = new WearResponse.Builder().from(request).setResult(Wear.Data.Result.OK).build();
        wearManager.send(response);
    }

    /**
     * Replies with ERROR_PIN_LOGIN when access is denied and ERROR_NO_DEVICE when no state is
     * stored. Otherwise it combines the stored device state, the command currently running from
     * CmdStore, the position and the device info into one response.
     */
    private void onWearRequest(WearGetDeviceRequest request) {
        if (accessDenied(request)) {
            WearResponse response = new WearResponse.Builder().from(request).setResult(Wear.Data.Result.ERROR_PIN_LOGIN).build();
            wearManager.send(response);
        } else {
            DeviceState deviceState = DeviceStore.getInstance().getDeviceState();
            Position position = DeviceStore.getInstance().getDevicePosition();
            Device device = DeviceStore.getInstance().getDevice();

            // Only the state is checked for null; device and position are read beside it, and
            // position may be absent.
            if (deviceState == null) {
                WearResponse response = new WearResponse.Builder().from(request).setResult(Wear.Data.Result.ERROR_NO_DEVICE).build();
                wearManager.send(response);
            } else {

                // Lets a watch that connects in the middle of a command show that command as
                // running.
                boolean isCmdRunning = CmdStore.isCmdRunning(this);
                DeviceInfo.Control control = CmdStore.getCmdControl(this);
                int cmd = WearUtil.getCmd(control);

                byte ign = WearUtil.toByte(deviceState.getIgn());
                byte arm = WearUtil.toByte(deviceState.getArm());
                byte online = WearUtil.toByte(deviceState.getOnline());
                byte alarm = WearUtil.toByte(deviceState.getAlarm());
                long deviceID = device.getInfo().getDeviceId();
                String deviceName = device.getInfo().getName();

                WearState wearState = new WearState.Builder()
                        .setCmdRunning(isCmdRunning)
                        .setCmd(cmd)
                        .setIgn(ign)
                        .setArm(arm)
                        .setOnline(online)
                        .setAlarm(alarm)
                        .build();

                double lat = position != null ? (position.getLat() != null ? position.getLat() : Double.MIN_VALUE) : Double.MIN_VALUE;
                double lng = position != null ? (position.getLng() != null ? position.getLng() : Double.MIN_VALUE) : Double.MIN_VALUE;

                WearGetDeviceResponse response = new WearGetDeviceResponse.Builder().from(request)
                        .setResult(Wear.Data.Result.OK)
                        .setWearState(wearState)
                        .setWearLocation(lat, lng)
                        .setDeviceId(deviceID)
                        .setDeviceName(deviceName)
                        .build();

                wearManager.send(response);
            }
        }
    }

    /**
     * Maps the watch's command number to a DeviceInfo.Control and hands it to CmdService. Its
     * progress then reaches the watch through the broadcast receiver above.
     */
    private void onWearRequest(WearSetStateRequest request) {
        if (accessDenied(request)) {
            WearResponse response = new WearResponse.Builder().from(request).setResult(Wear.Data.Result.ERROR_PIN_LOGIN).build();
            wearManager.send(response);
        } else {
            int cmd = request.getCmd();
            DeviceInfo.Control control = WearUtil.getControl(cmd);

            CmdService.performCmd(this, control);

            // OK here means the command was handed off, not that it finished; the final outcome
            // arrives later as a WearSetStateEvent.
            WearResponse response = new WearResponse.Builder().from(request).setResult(Wear.Data.Result.OK).build();
            wearManager.send(response);
        }
    }

    /**
     * Denied only when PIN login is on and this node is not in the granted list. For example, with
     * PIN login on and the list holding only "A", a request from "B" is denied.
     */
    private boolean accessDenied(WearRequest request) {
        return SettingsManager.shouldLoginByPIN(this) && !accessGrantedNodesIds.contains(request.getNodeId());
    }

    /**
     * True when PIN login is off, or when at least one node has passed validation. With the list
     * holding ["A"], this returns true for a broadcast that every node may see.
     */
    private boolean hasAccess() {
        return !SettingsManager.shouldLoginByPIN(this) || !accessGrantedNodesIds.isEmpty();
    }

    /**
     * Static so other components can read the connection flag without a reference to this service.
     * It returns false until the flag has been written.
     */
    public static boolean isWearConnected(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(WEARABLE, MODE_PRIVATE);
        return preferences.getBoolean(WEAR_CONNECTED, false);
    }

    /**
     * apply() writes asynchronously, so a read made right after the call may still see the old
     * value.
     */
    private void setWearConnected(boolean wearConnected) {
        SharedPreferences preferences = getSharedPreferences(WEARABLE, MODE_PRIVATE);
        preferences.edit().putBoolean(WEAR_CONNECTED, wearConnected).apply();
    }

}
