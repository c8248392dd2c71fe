/*
 * Runs the phone as a Bluetooth LE peripheral. The constructor checks that LE advertising is
 * possible. start builds GATT services and advertising data from a Tag, opens a GATT server whose
 * callbacks all go through one proxy, adds the services one by one and then advertises. The proxy
 * forwards connection events to either the registration handler or the main handler, depending on
 * the current Mode. Those handlers turn events into package-scoped broadcasts, stop or restart
 * advertising and rewrite the app id characteristic. start, stop and setMode each run on a fresh
 * thread, so the server, mode and advertising flag are shared between those threads and the
 * Bluetooth callbacks.
 */
package ru.gardavex.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattServer;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.AdvertiseData;
import android.bluetooth.le.AdvertiseSettings;
import android.bluetooth.le.BluetoothLeAdvertiser;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import ru.gardavex.ble.exception.BleNotSupportedException;
import ru.gardavex.ble.exception.BlePeripheralNotSupportedException;
import ru.gardavex.ble.exception.BluetoothDisabledException;
import ru.gardavex.ble.exception.BluetoothException;
import ru.gardavex.ble.exception.BluetoothNotSupportedException;
import ru.gardavex.ble.model.application.AppId;
import ru.gardavex.ble.util.ArrayUtils;
import ru.gardavex.core.ble.Utils;

public class TagManager {
    public static final String TAG = "TagManager";
    /**
     * Pause in milliseconds before each addService call in addServices. With N services, start
     * blocks its worker thread for at least N×20 ms, for example 100 ms for five services.
     */
    private static final int SERVICE_ADD_TIMEOUT = 20; //ms

    /**
     * Wildcard serial for setCmd: passing it notifies every connected device instead of only the
     * one whose stored serial matches.
     */
    public static final String SERIAL_UNDEFINED = "serial_undefined";

    /**
     * Broadcast actions are delivered only to this app's own package through sendAppBroadcast; the
     * EXTRA_ keys below name their payloads.
     */
    public static final String ACTION_TAG_START_FAILED = "ru.gardavex.ble.ACTION_TAG_START_FAILED";
    public static final String ACTION_TAG_STARTED = "ru.gardavex.ble.ACTION_TAG_STARTED";
    public static final String ACTION_TAG_STOPPED = "ru.gardavex.ble.ACTION_TAG_STOPPED";
    public static final String ACTION_TAG_MODE = "ru.gardavex.ble.ACTION_TAG_MODE";
    public static final String ACTION_TAG_CONNECTED = "ru.gardavex.ble.ACTION_TAG_CONNECTED";
    public static final String ACTION_TAG_REG_COMPLETED = "ru.gardavex.ble.ACTION_TAG_REG_COMPLETED";
    public static final String ACTION_TAG_DISCONNECTED = "ru.gardavex.ble.ACTION_TAG_DISCONNECTED";
    public static final String ACTION_TAG_STATUS_RECEIVED = "ru.gardavex.ble.ACTION_TAG_STATUS_RECEIVED";
    public static final String ACTION_TAG_CONTROL_RECEIVED = "ru.gardavex.ble.ACTION_TAG_CONTROL_RECEIVED";
    public static final String ACTION_TAG_LOG = "ru.gardavex.ble.ACTION_LOG";

    public static final String EXTRA_MODE = "ru.gardavex.ble.extra.MODE";
    public static final String EXTRA_ERROR_CODE = "ru.gardavex.ble.extra.ERROR_CODE";
    public static final String EXTRA_ADDRESS = "ru.gardavex.ble.extra.ADDRESS";
    public static final String EXTRA_SERIAL = "ru.gardavex.ble.extra.SERIAL";
    public static final String EXTRA_STATUS = "ru.gardavex.ble.extra.STATUS";
    public static final String EXTRA_CONTROL = "ru.gardavex.ble.extra.CONTROL";
    public static final String EXTRA_SUCCESS = "ru.gardavex.ble.extra.SUCCESS";
    public static final String EXTRA_TAG_LOG = "ru.gardavex.ble.extra.LOG";

    /**
     * Selects which handler the proxy forwards to. Its name is also set as the Bluetooth adapter
     * name, so a scanning peer sees the device called MAIN or REG.
     */
    public enum Mode {
        MAIN,
        REG
    }

    private Handler handler;
    private Context context;
    /**
     * One callback instance is reused for every start and stop, because the platform identifies
     * the advertising set to stop by this object.
     */
    private AdvertiseCallback advertiseCallback = new AdvertiseCallback();
    /**
     * proxy is the only callback given to the GATT server; reg and main are the two handlers it is
     * pointed at through setInstance when the mode changes.
     */
    private BleProxyCallback proxy;
    private BleRegCallback reg;
    private BleMainCallback main;
    private Tag tag;
    private Mode mode;
    private BluetoothManager bluetoothManager;
    private BluetoothAdapter bluetoothAdapter;
    private BluetoothLeAdvertiser bluetoothLeAdvertiser;
    private BluetoothGattServer bluetoothGattServer;
    private AdvertiseSettings advertiseSettings;
    private AdvertiseData advertiseData;
    /**
     * Built by start and reused by addServices; while the list is still empty, addServices adds
     * nothing.
     */
    private List<BluetoothGattService> services = new ArrayList<>();
    private String regSerial;
    /**
     * True only while bluetoothGattServer holds a server returned by openGattServer;
     * closeGattServer and addServices test this flag instead of the field.
     */
    private boolean gattOpened;
    /**
     * Set as soon as startAdvertising issues the request and corrected by AdvertiseCallback; it
     * keeps start and stop from being issued twice in a row.
     */
    private boolean advertising;

    /**
     * Checks capabilities from broadest to narrowest and throws a distinct BluetoothException
     * subtype at the first one missing: no LE feature, no adapter, adapter switched off, then no
     * LE advertiser (the device cannot act as a peripheral). Only the application context is kept.
     * The handler is bound to the main looper so the worker threads can post toasts.
     */
    public TagManager(Context context) throws BluetoothException {
        if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            throw new BleNotSupportedException();
        }
        bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) {
            throw new BluetoothNotSupportedException();
        }
        if (!bluetoothAdapter.isEnabled()) {
            throw new BluetoothDisabledException();
        }
        bluetoothLeAdvertiser = bluetoothAdapter.getBluetoothLeAdvertiser();
        if (bluetoothLeAdvertiser == null) {
            throw new BlePeripheralNotSupportedException();
        }
        this.context = context.getApplicationContext();
        this.handler = new Handler(Looper.getMainLooper());
        // Each handler gets the application context rather than the caller's, so no Activity is
        // held by the callbacks.
        this.proxy = new ProxyCallback(context.getApplicationContext());
        this.reg = new RegCallback(context.getApplicationContext());
        this.main = new MainCallback(context.getApplicationContext());
    }

    /**
     * Starts the tag in MAIN mode on a new thread and returns at once; the outcome arrives only as
     * a STARTED or START_FAILED broadcast. The proxy is routed to the main handler before the
     * server opens, so the first connection events already reach it. Advertising and the STARTED
     * broadcast happen only when the pending callback reports success.
     */
    public void start(final Tag tag) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (TagLogger.isLoggingEnabled()) {
                    TagLogger.log(context, ">>> start: " + Mode.MAIN);
                }
                TagManager.this.tag = tag;
                TagManager.this.mode = Mode.MAIN;
                TagManager.this.proxy.setInstance(main);
                // If setName returns false, the whole start is abandoned with a toast and a
                // START_FAILED broadcast carrying error code 0, and no server is opened.
                if (bluetoothAdapter.setName(Mode.MAIN.toString())) {
                    advertiseSettings = new AdvertiseSettings.Builder()
                            .setConnectable(true)
                            .build();
                    services = ServiceFactory.createServices(TagManager.this.tag);
                    advertiseData = AdvertiseDataFactory.createAdvertiseData(services);
                    // Closes any previous server first. If opening fails it broadcasts
                    // START_FAILED, and addServices then returns without calling the callback, so
                    // the failure is reported once.
                    openGattServer();
                    addServices(new BleProxyCallback.PendingCallback() {
                        @Override
                        public void onSuccess() {
                            startAdvertising();
                            notifyStarted();
                        }

                        @Override
                        public void onFailure() {
                            notifyStartFailed(0);
                        }
                    });
                } else {
                    showFailed();
                    notifyStartFailed(0);
                }
            }
        }).start();
    }

    /**
     * Tears down in the reverse order of start: advertising first, so no new peer finds the
     * device, then the services, then the server, then the stored connected list, followed by a
     * STOPPED broadcast.
     */
    public void stop() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (TagLogger.isLoggingEnabled()) {
                    TagLogger.log(context, ">>> stop");
                }
                if (TagManager.this.tag != null) {
                    stopAdvertising();
                    clearServices();
                    closeGattServer();
                    TagStore.getInstance(context).clearConnected();
                    notifyStopped();
                } else {
                    // This is logged on the background thread, so the caller of stop() never sees
                    // it.
                    Log.w(TAG, "Nothing to stop");
                }
            }
        }).start();
    }

    /**
     * Switches the proxy target before anything else, so events that arrive during the switch go
     * to the new handler. Advertising is stopped and restarted around the rename because the
     * adapter name is part of what peers see. Advertising restarts even when setName fails, and
     * that failure is reported with the same START_FAILED broadcast as a failed start.
     */
    public void setMode(final Mode mode) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (TagLogger.isLoggingEnabled()) {
                    TagLogger.log(context, ">>> setMode: " + mode);
                }
                TagManager.this.mode = mode;
                TagManager.this.proxy.setInstance(TagManager.this.mode == Mode.REG ? reg : main);
                TagManager.this.stopAdvertising();
                boolean success = TagManager.this.bluetoothAdapter.setName(TagManager.this.mode.toString());
                TagManager.this.startAdvertising();
                if (success) {
                    notifyMode();
                } else {
                    showFailed();
                    notifyStartFailed(0);
                }
            }
        }).start();
    }

    public void setRegSerial(String serial) {
        if (TagLogger.isLoggingEnabled()) {
            TagLogger.log(context, ">>> setRegSerial: " + serial);
        }
        regSerial = serial;
    }

    /**
     * Writes the single command byte into the characteristic and sends an unconfirmed notification
     * (the false argument) to each connected device whose stored serial equals serial, or to all
     * of them for SERIAL_UNDEFINED. Nothing happens if no server is open or the service or
     * characteristic is missing. Example: setCmd(SERIAL_UNDEFINED, 0x01) with two connected
     * devices sends two notifications that both carry [0x01].
     */
    public void setCmd(String serial, byte cmd) {
        byte[] value = new byte[]{cmd};
        if (TagLogger.isLoggingEnabled()) {
            TagLogger.log(context, ">>> setCmd: " + Utils.arrayString(value));
        }
        if (bluetoothGattServer != null && bluetoothGattServer.getServices() != null) {
            BluetoothGattService service = bluetoothGattServer.getService(UUID.fromString("0000D120-0000-1000-8000-00805F9B34FB"));
            if (service != null) {
                BluetoothGattCharacteristic characteristic = service.getCharacteristic(UUID.fromString("0000D502-0000-1000-8000-00805F9B34FB"));
                if (characteristic != null) {
                    // The value is set once before the loop, so every device notified in this call
                    // receives the same byte.
                    characteristic.setValue(value);
                    for (Map.Entry<BluetoothDevice, String> entry : TagStore.getInstance(context).getConnected().entrySet()) {
                        BluetoothDevice device = entry.getKey();
                        String deviceSerial = entry.getValue();
                        if (SERIAL_UNDEFINED.equals(serial) || deviceSerial.equals(serial)) {
                            log(">>> notify[" + device + "]: " + Utils.toHex(characteristic.getUuid()));
                            bluetoothGattServer.notifyCharacteristicChanged(device, characteristic, false);
                        }
                    }
                }
            }
        }
    }

    private void openGattServer() {
        if (TagLogger.isLoggingEnabled()) {
            TagLogger.log(context, ">>> openGattServer");
        }
        closeGattServer();
        // Passing proxy as the server callback is what routes every read, write and connection
        // event through ProxyCallback and its current handler.
        bluetoothGattServer = bluetoothManager.openGattServer(context, proxy);
        gattOpened = bluetoothGattServer != null;
        if (!gattOpened) {
            notifyStartFailed(0);
        }
    }

    private void closeGattServer() {
        if (TagLogger.isLoggingEnabled()) {
            TagLogger.log(context, ">>> closeGattServer");
        }
        // Because the guard is the flag rather than a null check, calling this twice, or before
        // any open, does nothing.
        if (gattOpened) {
            bluetoothGattServer.close();
            bluetoothGattServer = null;
            gattOpened = false;
        }
    }

    /**
     * Registers the whole service list as pending with the proxy before adding any, then adds the
     * services one at a time with a pause before each. The first addService that returns false or
     * throws clears the pending set, calls onFailure and stops the loop, so later services are
     * never tried. For example, with three services and the second failing, only the first ends up
     * on the server. This method never calls onSuccess; the callback reaches the proxy only
     * through addPending.
     */
    private void addServices(BleProxyCallback.PendingCallback callback) {
        if (TagLogger.isLoggingEnabled()) {
            TagLogger.log(context, ">>> addServices");
        }
        if (!gattOpened) {
            return;
        }
        // Clearing first keeps pending entries from an earlier call from being mixed with this
        // one.
        proxy.clearPending();
        proxy.addPending(services, callback);
        for (BluetoothGattService service : services) {
            // An Android GATT server works on one addService at a time until onServiceAdded
            // arrives; the fixed pause spaces the requests instead of waiting for that callback.
            sleep(SERVICE_ADD_TIMEOUT);
            if (!addService(service)) {
                proxy.clearPending();
                if (callback != null) {
                    callback.onFailure();
                }
                break;
            }
        }
    }

    /**
     * Removes every service from the open server, if there is one. stop calls it before closing,
     * so the server is empty when it is closed.
     */
    private void clearServices() {
        if (TagLogger.isLoggingEnabled()) {
            TagLogger.log(context, ">>> clearServices");
        }
        if (bluetoothGattServer != null) {
            bluetoothGattServer.clearServices();
        }
    }

    /**
     * Uses the settings and data built in start. The flag makes the repeated calls from the
     * connection handlers harmless, and AdvertiseCallback sets it back to false if the platform
     * rejects the request, so a later call can retry.
     */
    public void startAdvertising() {
        if (!advertising) {
            if (TagLogger.isLoggingEnabled()) {
                TagLogger.log(context, ">>> startAdvertising - TRUE");
            }
            bluetoothLeAdvertiser.startAdvertising(advertiseSettings, advertiseData, advertiseCallback);
            advertising = true;
        } else {
            if (TagLogger.isLoggingEnabled()) {
                TagLogger.log(context, ">>> startAdvertising - FALSE");
            }
        }
    }

    /**
     * Issues a stop only while the flag says advertising is on, using the same callback object
     * that started it.
     */
    public void stopAdvertising() {
        if (advertising) {
            if (TagLogger.isLoggingEnabled()) {
                TagLogger.log(context, ">>> stopAdvertising - TRUE");
            }
            bluetoothLeAdvertiser.stopAdvertising(advertiseCallback);
            advertising = false;
        } else {
            if (TagLogger.isLoggingEnabled()) {
                TagLogger.log(context, ">>> stopAdvertising - FALSE");
            }
        }
    }

    /**
     * Folds a false return, any thrown Throwable and a missing server into a single false result,
     * so addServices has one failure path.
     */
    private boolean addService(BluetoothGattService service) {
        try {
            if (bluetoothGattServer != null) {
                return bluetoothGattServer.addService(service);
            }
        } catch (Throwable e) {
            TagLogger.logE(context, e.getMessage(), e);
        }
        return false;
    }

    /**
     * Posts to the main looper because every caller runs on a worker thread, and Toast needs a
     * thread with a looper.
     */
    private void showFailed() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, R.string.ble_not_initialized, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Writes the tag's app id, converted by ArrayUtils.getBytes with the AppId.MAX_LEN limit, into
     * a characteristic of the same service setCmd uses. Only the stored value changes and no
     * notification is sent, so peers see the new id on their next read through ProxyCallback. It
     * runs after a successful registration and after each main exchange completes.
     */
    private void resetAppId() {
        byte[] appId = ArrayUtils.getBytes(tag.getAppId(), AppId.MAX_LEN);
        if (TagLogger.isLoggingEnabled()) {
            TagLogger.log(context, ">>> resetAppId: " + Utils.arrayString(appId));
        }
        if (bluetoothGattServer != null && bluetoothGattServer.getServices() != null) {
            BluetoothGattService service = bluetoothGattServer.getService(UUID.fromString("0000D120-0000-1000-8000-00805F9B34FB"));
            if (service != null) {
                BluetoothGattCharacteristic characteristic = service.getCharacteristic(UUID.fromString("0000D504-0000-1000-8000-00805F9B34FB"));
                if (characteristic != null) {
                    characteristic.setValue(appId);
                }
            }
        }
    }

    /**
     * An interrupt ends the pause early and is only logged, so addServices goes on to add the next
     * service without waiting.
     */
    private void sleep(long ms) {
        try {
            if (TagLogger.isLoggingEnabled()) {
                TagLogger.log(context, ">>> sleep: " + ms + " ms");
            }
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * Every notify method goes through here; setting the package limits delivery to receivers
     * inside this app.
     */
    private void sendAppBroadcast(Intent intent) {
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    /**
     * Every caller in this class passes 0, so receivers cannot tell the failure causes apart by
     * this code.
     */
    private void notifyStartFailed(int errorCode) {
        Intent intent = new Intent(ACTION_TAG_START_FAILED);
        intent.putExtra(EXTRA_ERROR_CODE, errorCode);
        sendAppBroadcast(intent);
    }

    private void notifyStarted() {
        Intent intent = new Intent(ACTION_TAG_STARTED);
        sendAppBroadcast(intent);
    }

    private void notifyStopped() {
        Intent intent = new Intent(ACTION_TAG_STOPPED);
        sendAppBroadcast(intent);
    }

    private void notifyMode() {
        Intent intent = new Intent(ACTION_TAG_MODE);
        // Mode is an enum and therefore Serializable, so receivers read this extra with
        // getSerializableExtra.
        intent.putExtra(EXTRA_MODE, mode);
        sendAppBroadcast(intent);
    }

    private void notifyConnected(String serial, String address) {
        Intent intent = new Intent(ACTION_TAG_CONNECTED);
        intent.putExtra(EXTRA_SERIAL, serial);
        intent.putExtra(EXTRA_ADDRESS, address);
        sendAppBroadcast(intent);
    }

    private void notifyRegCompleted(String serial, String address, boolean success) {
        Intent intent = new Intent(ACTION_TAG_REG_COMPLETED);
        intent.putExtra(EXTRA_SERIAL, serial);
        intent.putExtra(EXTRA_ADDRESS, address);
        intent.putExtra(EXTRA_SUCCESS, success);
        sendAppBroadcast(intent);
    }

    private void notifyDisconnected(String serial, String address) {
        Intent intent = new Intent(ACTION_TAG_DISCONNECTED);
        intent.putExtra(EXTRA_SERIAL, serial);
        intent.putExtra(EXTRA_ADDRESS, address);
        sendAppBroadcast(intent);
    }

    private void notifyStatusReceived(String serial, String address, byte[] status) {
        Intent intent = new Intent(ACTION_TAG_STATUS_RECEIVED);
        intent.putExtra(EXTRA_SERIAL, serial);
        intent.putExtra(EXTRA_ADDRESS, address);
        intent.putExtra(EXTRA_STATUS, status);
        sendAppBroadcast(intent);
    }

    private void notifyControlReceived(String serial, String address, byte[] control) {
        Intent intent = new Intent(ACTION_TAG_CONTROL_RECEIVED);
        intent.putExtra(EXTRA_SERIAL, serial);
        intent.putExtra(EXTRA_ADDRESS, address);
        intent.putExtra(EXTRA_CONTROL, control);
        sendAppBroadcast(intent);
    }

    /**
     * Delegates to the static TagLogger, so the setting is not tied to this instance.
     */
    public void setLogSettings(LogSettings logSettings) {
        TagLogger.setLogSettings(logSettings);
    }

    private void log(String s) {
        if (TagLogger.isLoggingEnabled()) {
            TagLogger.log(context, s);
        }
    }

    /**
     * Keeps the advertising flag in line with the platform's verdict: true on success and false on
     * failure, so the next startAdvertising call can try again after a rejection.
     */
    private class AdvertiseCallback extends android.bluetooth.le.AdvertiseCallback {
        @Override
        public void onStartSuccess(AdvertiseSettings settingsInEffect) {
            if (TagLogger.isLoggingEnabled()) {
                TagLogger.log(context, ">>> onAdvertingStarted");
            }
            advertising = true;
        }

        @Override
        public void onStartFailure(int errorCode) {
            if (TagLogger.isLoggingEnabled()) {
                TagLogger.log(context, ">>> onAdvertingFailed: " + Utils.getErrorString(errorCode));
            }
            advertising = false;
        }
    }

    /**
     * Lets the base class handle each read or write request first, then answers it with
     * GATT_SUCCESS and the current value of the characteristic or descriptor at the requested
     * offset. Write replies echo the value stored on the characteristic after the base class has
     * run, not the incoming bytes.
     */
    private class ProxyCallback extends BleProxyCallback {
        public ProxyCallback(Context context) {
            super(context);
        }

        @Override
        public void onCharacteristicReadRequest(BluetoothDevice device, int requestId, int offset, BluetoothGattCharacteristic characteristic) {
            super.onCharacteristicReadRequest(device, requestId, offset, characteristic);
            bluetoothGattServer.sendResponse(device, requestId, BluetoothGatt.GATT_SUCCESS, offset, characteristic.getValue());
        }

        @Override
        public void onCharacteristicWriteRequest(BluetoothDevice device, int requestId, BluetoothGattCharacteristic characteristic, boolean preparedWrite, boolean responseNeeded, int offset, byte[] value) {
            super.onCharacteristicWriteRequest(device, requestId, characteristic, preparedWrite, responseNeeded, offset, value);
            bluetoothGattServer.sendResponse(device, requestId, BluetoothGatt.GATT_SUCCESS, offset, characteristic.getValue());
        }

        @Override
        public void onDescriptorReadRequest(BluetoothDevice device, int requestId, int offset, BluetoothGattDescriptor descriptor) {
            super.onDescriptorReadRequest(device, requestId, offset, descriptor);
            bluetoothGattServer.sendResponse(device, requestId, BluetoothGatt.GATT_SUCCESS, offset, descriptor.getValue());
        }

        @Override
        public void onDescriptorWriteRequest(BluetoothDevice device, int requestId, BluetoothGattDescriptor descriptor, boolean preparedWrite, boolean responseNeeded, int offset, byte[] value) {
            super.onDescriptorWriteRequest(device, requestId, descriptor, preparedWrite, responseNeeded, offset, value);
            bluetoothGattServer.sendResponse(device, requestId, BluetoothGatt.GATT_SUCCESS, offset, descriptor.getValue());
        }
    }

    /**
     * Handles a REG-mode session. Advertising stops as soon as a peer connects, so no other peer
     * finds the device meanwhile. On disconnect, the outcome depends on whether the peer's serial
     * is now in TagStore's registered set.
     */
    private class RegCallback extends BleRegCallback {
        public RegCallback(Context context) {
            super(context);
        }

        @Override
        public void onConnected(BluetoothDevice device) {
            super.onConnected(device);
            stopAdvertising();
        }

        @Override
        public void onConnectionConfirmed(BluetoothDevice device, String serial) {
            super.onConnectionConfirmed(device, serial);
            if (TagLogger.isLoggingEnabled()) {
                TagLogger.log(context, ">>> REG: onConnectionConfirmed: " + device.getAddress() + ", " + serial);
            }
            notifyConnected(serial, device.getAddress());
        }

        @Override
        public void onDisconnected(BluetoothDevice device, String serial) {
            super.onDisconnected(device, serial);
            if (TagLogger.isLoggingEnabled()) {
                TagLogger.log(context, ">>> REG: onDisconnected: " + device.getAddress() + ", " + serial);
            }
            notifyDisconnected(serial, device.getAddress());
            // A registered serial ends REG mode: success is broadcast, the app id is rewritten,
            // and setMode switches to MAIN on a new thread. Otherwise failure is broadcast and
            // advertising resumes in REG mode for another attempt.
            if (TagStore.getInstance(context).isRegistered(serial)) {
                if (TagLogger.isLoggingEnabled()) {
                    TagLogger.log(context, ">>> REG: onRegCompleted: " + device.getAddress() + ", " + serial);
                }
                notifyRegCompleted(serial, device.getAddress(), true);
                resetAppId();
                setMode(Mode.MAIN);
            } else {
                notifyRegCompleted(serial, device.getAddress(), false);
                startAdvertising();
            }
        }
    }

    /**
     * Handles MAIN mode. Connect, disconnect, status and control events are broadcast only for
     * serials TagStore lists as registered. Advertising stops once every registered serial is
     * connected and restarts when one of them drops.
     */
    private class MainCallback extends BleMainCallback {
        public MainCallback(Context context) {
            super(context);
        }

        @Override
        public void onConnectionConfirmed(BluetoothDevice device, String serial) {
            super.onConnectionConfirmed(device, serial);
            if (TagLogger.isLoggingEnabled()) {
                TagLogger.log(context, ">>> MAIN: onConnectionConfirmed: " + device.getAddress() + ", " + serial);
            }
            if (TagStore.getInstance(context).isRegistered(serial)) {
                notifyConnected(serial, device.getAddress());
            }
            // Example: with registered {A, B}, when A connects the check fails and advertising
            // continues; when B also connects, containsAll holds and advertising stops. With an
            // empty registered set, containsAll is true, so the first confirmed connection stops
            // advertising.
            if (TagStore.getInstance(context).getConnected().values().containsAll(TagStore.getInstance(context).getRegistered())) {
                if (TagLogger.isLoggingEnabled()) {
                    TagLogger.log(context, ">>> MAIN: all registered are connected: " + device.getAddress() + ", " + serial);
                }
                stopAdvertising();
            }
        }

        @Override
        public void onDisconnected(BluetoothDevice device, String serial) {
            super.onDisconnected(device, serial);
            if (TagLogger.isLoggingEnabled()) {
                TagLogger.log(context, ">>> MAIN: onDisconnected: " + device.getAddress() + ", " + serial);
            }
            if (TagStore.getInstance(context).isRegistered(serial)) {
                notifyDisconnected(serial, device.getAddress());
            }
            Set<String> registered = TagStore.getInstance(context).getRegistered();
            // Example: with registered {A, B}, once the store lists only A as connected after B
            // drops, containsAll fails and advertising restarts so B can find the device again.
            if (!TagStore.getInstance(context).getConnected().values().containsAll(registered)) {
                if (TagLogger.isLoggingEnabled()) {
                    TagLogger.log(context, ">>> MAIN: NOT all registered are connected: " + device.getAddress() + ", " + serial);
                }
                startAdvertising();
            }
        }

        /**
         * The success flag is only logged; the app id is rewritten either way.
         */
        @Override
        public void onMainCompleted(BluetoothDevice device, String serial, boolean success) {
            if (TagLogger.isLoggingEnabled()) {
                TagLogger.log(context, ">>> MAIN: onMainCompleted: " + success);
            }
            resetAppId();
        }

        @Override
        public void onStatusReceived(BluetoothDevice device, String serial, byte[] status) {
            if (TagLogger.isLoggingEnabled()) {
                TagLogger.log(context, ">>> MAIN: onStatusReceived: " + Utils.arrayString(status));
            }
            // Status payloads from unregistered serials are dropped without a broadcast.
            if (TagStore.getInstance(context).isRegistered(serial)) {
                notifyStatusReceived(serial, device.getAddress(), status);
            }
        }

        @Override
        public void onControlReceived(BluetoothDevice device, String serial, byte[] control) {
            if (TagLogger.isLoggingEnabled()) {
                TagLogger.log(context, ">>> MAIN: onControlReceived: " + Utils.arrayString(control));
            }
            // Control payloads from unregistered serials are dropped in the same way as status
            // payloads.
            if (TagStore.getInstance(context).isRegistered(serial)) {
                notifyControlReceived(serial, device.getAddress(), control);
            }
        }
    }
}
