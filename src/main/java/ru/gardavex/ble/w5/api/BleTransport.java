/*
 * Connects to a BLE peripheral over GATT, runs a fixed setup chain on it, and brings up the same
 * device's HID input link through reflection on the hidden input-device profile. connect() first
 * opens an HID profile proxy only to learn whether the HID link is already up, and that answer
 * picks the autoConnect flag for connectGatt. The GATT callback then discovers and caches services
 * by UUID, turns on notifications for the IN characteristic when needed, and reads the device
 * name. Only a name matching the expected keyword leads to the HID connection request and
 * onPrepared. After that, packets are written to OUT and incoming notifications are forwarded as
 * DataPackets. Failure paths mostly end in disconnect(), which clears the caches, closes the GATT
 * and resets connectionState; the proxy listeners read that field to drop stale callbacks.
 */
package ru.gardavex.ble.w5.api;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.pm.PackageManager;

import com.polidea.rxandroidble.exceptions.BleProfileException;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import ru.gardavex.ble.w5.model.DataPacket;
import ru.gardavex.log.SLog;

/**
 * <p>Реализация транспорта Bluetooth Low Energy (BLE).
 * Обеспечивает раздельное управление GATT и HID соединениями.
 */
public class BleTransport implements Transport {
    private static final String TAG = "W5Transport";

    /**
     * The device name, decoded and trimmed, must equal this keyword exactly for setup to continue;
     * any other name leads to disconnect().
     */
    private static final String KEYWORD_SLBLE = "SLBLE";
    /**
     * Fallback profile id, returned when reflection finds neither HID field name on
     * BluetoothProfile.
     */
    private static final int DEFAULT_HID_PROFILE = 4;
    private static final int CONNECTION_TIMEOUT = 6000;

    private final Context context;
    private BluetoothManager bluetoothManager;
    private BluetoothAdapter bluetoothAdapter;
    private BluetoothDevice bluetoothDevice;
    private BluetoothGatt gatt;
    private Listener listener;
    /**
     * These two maps are filled by processGattServices and cleared in disconnect(). After a
     * disconnect, every UUID lookup returns null, so reads, writes and notification changes
     * quietly do nothing. A repeated UUID overwrites the earlier entry.
     */
    private final Map<UUID, BluetoothGattService> services = new HashMap<>();
    private final Map<UUID, BluetoothGattCharacteristic> characteristics = new HashMap<>();
    private BluetoothGattCallback mGattCallback;
    private BluetoothProfile bluetoothProfile;
    private String address;
    private String name;
    private boolean prepared;
    /**
     * Holds the last newState reported by onConnectionStateChange, and is reset to DISCONNECTED in
     * disconnect(). Both proxy listeners decide from it whether a late callback still applies.
     */
    private int connectionState = BluetoothProfile.STATE_DISCONNECTED;

    public BleTransport(Context context) {
        // Only the application context is kept; it is later passed to getProfileProxy and
        // connectGatt.
        this.context = context.getApplicationContext();
    }

    @Override
    public int getConnectionState() {
        return connectionState;
    }

    @Override
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isPrepared() {
        return prepared;
    }

    /**
     * Lazily resolves and caches the manager. A missing BLE feature or a null system service
     * returns null without caching anything, so the next call tries again.
     */
    private BluetoothManager getBluetoothManager() {
        if (bluetoothManager == null) {
            if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
                SLog.e(TAG, "BLE is not supported");
                return null;
            }

            bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
            if (bluetoothManager == null) {
                SLog.e(TAG, "BluetoothManager is null");
                return null;
            }
        }
        return bluetoothManager;
    }

    /**
     * Same lazy pattern. A null result here makes connect() and connectHidIfNeeded() return early,
     * before any proxy request.
     */
    private BluetoothAdapter getBluetoothAdapter() {
        if (bluetoothAdapter == null) {
            BluetoothManager bluetoothManager = getBluetoothManager();
            if (bluetoothManager == null) {
                SLog.e(TAG, "BluetoothManager is null");
                return null;
            }
            bluetoothAdapter = bluetoothManager.getAdapter();
            if (bluetoothAdapter == null) {
                SLog.e(TAG, "BluetoothAdapter is null");
                return null;
            }
        }
        return bluetoothAdapter;
    }

    /**
     * One callback instance is reused for every connectGatt call, so events from any GATT session
     * update the same outer fields.
     */
    private BluetoothGattCallback getGattCallback() {
        if (mGattCallback == null) {
            mGattCallback = new BleGattCallback();
        }
        return mGattCallback;
    }

    @Override
    public void connect(final String address, final String name) {

        SLog.d(TAG, "[connect] address: %s, name: %s", address, name);

        this.address = address;
        this.name = name;
        try {
            // Resolved before the proxy request because getProfileProxy needs the profile id to
            // know which proxy to bind.
            final int hidConstant = getInputDeviceHiddenConstant();
            final BluetoothAdapter bluetoothAdapter = getBluetoothAdapter();
            if (bluetoothAdapter == null) return;

            boolean success = bluetoothAdapter.getProfileProxy(context, new BluetoothProfile.ServiceListener() {
                @Override
                public void onServiceConnected(int profile, BluetoothProfile proxy) {

                    SLog.d(TAG, "[onServiceConnected] profile: %s, proxy: %s", profile, proxy);

                    try {
                        // Of the four profile states, only DISCONNECTED falls through to open a
                        // new link. A CONNECTED session is torn down rather than reused, so the
                        // caller has to call connect() again.
                        if (connectionState == BluetoothProfile.STATE_CONNECTING) {
                            SLog.w(TAG, "[onServiceConnected] skip; STATE_CONNECTING");
                            return;
                        }
                        if (connectionState == BluetoothProfile.STATE_CONNECTED) {
                            SLog.w(TAG, "[onServiceConnected] already connected; disconnect");
                            disconnect();
                            return;
                        }
                        if (connectionState == BluetoothProfile.STATE_DISCONNECTING) {
                            SLog.w(TAG, "[onServiceConnected] skip; STATE_DISCONNECTING");
                            return;
                        }

                        // getRemoteDevice throws on an invalid address; the catch below turns that
                        // into disconnect().
                        BleTransport.this.bluetoothDevice = bluetoothAdapter.getRemoteDevice(address);
                        int hidConnectionState = proxy.getConnectionState(bluetoothDevice);

                        if (bluetoothDevice == null) {
                            SLog.e(TAG, "[Error] Device not found. Unable to connect.");
                            return;
                        }

                        SLog.d(TAG, "Trying to create a new connection.");

                        final BluetoothGattCallback gattCallback = getGattCallback();
                        if (gattCallback == null) {
                            SLog.e(TAG, "[Error] BluetoothGattCallback is null");
                            return;
                        }

                        // autoConnect only when the HID profile is not connected yet
                        boolean autoConnect = hidConnectionState != BluetoothProfile.STATE_CONNECTED;
                        // For example, if the proxy reports STATE_CONNECTED for the device,
                        // autoConnect is false and connectGatt makes a direct attempt. Otherwise
                        // autoConnect is true and the stack waits for the device to become
                        // available.
                        gatt = bluetoothDevice.connectGatt(BleTransport.this.context, autoConnect, gattCallback);

                    } catch (Throwable t) {
                        SLog.e(TAG, "[onServiceConnected] failed: %s", t);
                        disconnect();

                    } finally {
                        // The proxy is needed only for the single state query above, so it is
                        // released on every path while the GATT link outlives it.
                        bluetoothAdapter.closeProfileProxy(profile, proxy);
                    }
                }

                @Override
                public void onServiceDisconnected(int profile) {
                    // Losing the HID profile service also tears down the GATT session.
                    SLog.d(TAG, "[onServiceDisconnected] profile: %s", profile);
                    disconnect();
                }
            }, hidConstant);

            // A false return means the proxy request was not started and no listener callback will
            // arrive, so the teardown is reported at once.
            if (!success) {
                SLog.w(TAG, "[getProfileProxy] success: %s", success);
                disconnect();
            }
        } catch (Throwable t) {
            SLog.e(TAG, "[connect] failed: %s", t);
            disconnect();
        }
    }

    @Override
    public void disconnect() {
        SLog.d(TAG, "[disconnect] no args; address: %s", address);

        try {
            // Caches are cleared before the GATT is closed, so callbacks arriving during teardown
            // find no characteristics to act on.
            prepared = false;
            services.clear();
            characteristics.clear();
            try {
                if (gatt != null) {
                    gatt.close();
                    gatt.disconnect();
                    gatt = null;
                }
            } catch (Throwable t) {
                SLog.e(TAG, "[disconnect.close_gatt] failed: %s", t);
            }

        } catch (Throwable t) {
            SLog.e(TAG, "[disconnect] failed: %s", t);
        } finally {
            // Runs even if clearing or closing throws, so the state reset and the listener
            // notification always happen.
            connectionState = BluetoothProfile.STATE_DISCONNECTED;
            bluetoothDevice = null;
            if (listener != null) {
                listener.onDisconnected(address);
            }
        }
    }

    @Override
    public void close() {
        // Asks the HID profile to drop the device only when that profile reports it connected; the
        // GATT session is left to disconnect().
        if (bluetoothProfile != null
                && (bluetoothProfile.getConnectionState(bluetoothDevice) == BluetoothProfile.STATE_CONNECTED)) {
            closeBTConnection(bluetoothProfile, bluetoothDevice);
        }
    }

    /**
     * Called after the name check. It opens a second HID proxy and, if the HID link is not
     * connected, requests it through reflection. The return value only says whether the proxy
     * request started, not whether HID connected.
     */
    private boolean connectHidIfNeeded(final BluetoothDevice bluetoothDevice) {

        final BluetoothAdapter bluetoothAdapter = getBluetoothAdapter();
        if (bluetoothAdapter == null) {
            return false;
        }

        final int hidConstant = getInputDeviceHiddenConstant();

        boolean success = bluetoothAdapter.getProfileProxy(context, new BluetoothProfile.ServiceListener() {
            @Override
            public void onServiceConnected(int profile, BluetoothProfile proxy) {

                int hidConnectionState = proxy.getConnectionState(bluetoothDevice);

                SLog.d(TAG, "[onServiceConnected] profile: %s, proxy: %s, connectionState: %s, hidConnectionState: %s", profile, proxy, connectionState, hidConnectionState);
                try {

                    // The opposite filter to connect()'s listener: HID setup goes on only while
                    // the GATT session is CONNECTING or CONNECTED, since a late proxy after
                    // teardown must not revive the device.
                    if (connectionState == BluetoothProfile.STATE_DISCONNECTING || connectionState == BluetoothProfile.STATE_DISCONNECTED) {
                        SLog.w(TAG, "[onServiceConnected] skip; Disconnecting or Disconnected");
                        return;
                    }

                    if (hidConnectionState != BluetoothProfile.STATE_CONNECTED) {
                        SLog.w(TAG, "[onServiceConnected] hid not connected");
                        createBTConnection(proxy, bluetoothDevice);
                    }

                } catch (Throwable t) {
                    SLog.e(TAG, "[onServiceConnected] failed: %s", t);
                    disconnect();

                } finally {
                    // Released on every path, because the HID connect request only needs the proxy
                    // for the moment of the call.
                    bluetoothAdapter.closeProfileProxy(profile, proxy);
                }
            }

            @Override
            public void onServiceDisconnected(int profile) {
                SLog.d(TAG, "[onServiceDisconnected] profile: %s", profile);
                disconnect();
            }
        }, hidConstant);

        if (!success) {
            SLog.w(TAG, "[onServiceDisconnected] success: false");
            disconnect();
        }
        return success;
    }

    /**
     * Scans BluetoothProfile's public fields for a public static final field named INPUT_DEVICE or
     * HID_HOST, and the first match ends the loop. If reading a field fails, the failure is logged
     * and reported and the scan continues. If nothing matches, DEFAULT_HID_PROFILE is returned.
     */
    public int getInputDeviceHiddenConstant() {
        int constValue = DEFAULT_HID_PROFILE;
        // Look up the hidden HID profile constant by field name
        for (Field field : BluetoothProfile.class.getFields()) {
            int modifiers = field.getModifiers();
            if (Modifier.isStatic(modifiers) && Modifier.isPublic(modifiers) && Modifier.isFinal(modifiers)) {
                try {
                    if (field.getName().equals("INPUT_DEVICE")) {
                        constValue = field.getInt(null);
                        break;
                    }
                    if (field.getName().equals("HID_HOST")) {
                        constValue = field.getInt(null);
                        break;
                    }
                } catch (Exception e) {
                    SLog.e(TAG, "[getInputDeviceHiddenConstant] failed: %s", e);
                    SLog.report(new BleProfileException("[BleTransport.getInputDeviceHiddenConstant] Cannot get Hid profile constant: " + e));
                }
            }
        }
        return constValue;
    }

    /**
     * Looks up the connect(BluetoothDevice) method by class name and invokes it on the proxy. A
     * missing class or method, a proxy of another type, or a null result all land in the catch and
     * give false.
     */
    public boolean createBTConnection(BluetoothProfile proxy, BluetoothDevice btDevice) {

        SLog.d(TAG, "[createBTConnection] proxy: %s, btDevice: %s", proxy, btDevice);

        boolean ret = false;
        try {
            Class<?> inputDevice = Class.forName("android.bluetooth.BluetoothInputDevice");
            Method connect = inputDevice.getMethod("connect", BluetoothDevice.class);
            ret = (Boolean) connect.invoke(proxy, btDevice);
        } catch (Exception e) {
            SLog.e(TAG, "[createBTConnection] failed: %s", e);
        }
        return ret;
    }

    /**
     * Mirror of createBTConnection using the reflected disconnect method, with the same false
     * result on any reflective failure.
     */
    public boolean closeBTConnection(BluetoothProfile proxy, BluetoothDevice btDevice) {

        SLog.d(TAG, "[closeBTConnection] proxy: %s, btDevice: %s", proxy, btDevice);

        boolean ret = false;
        try {
            Class<?> inputDevice = Class.forName("android.bluetooth.BluetoothInputDevice");
            Method disconnect = inputDevice.getMethod("disconnect", BluetoothDevice.class);
            ret = (Boolean) disconnect.invoke(proxy, btDevice);
        } catch (Exception e) {
            SLog.e(TAG, "[closeBTConnection] failed: %s", e);
        }
        return ret;
    }

    private boolean refreshDeviceCache(BluetoothGatt gatt) {
        try {
            Method refresh = gatt.getClass().getMethod("refresh");
            if (refresh != null) {
                return ((Boolean) refresh.invoke(gatt)).booleanValue();
            }
        } catch (Exception e) {
            SLog.e(TAG, "[refreshDeviceCache] failed: %s", e);
        }
        return false;
    }

    /**
     * A null list leaves the caches untouched. Otherwise every service and each of its
     * characteristics is indexed by UUID for the lookups that follow.
     */
    private void processGattServices(List<BluetoothGattService> supportedGattServices) {
        if (supportedGattServices == null) {
            return;
        }
        for (BluetoothGattService gattService : supportedGattServices) {
            final UUID serviceUuid = gattService.getUuid();
            services.put(serviceUuid, gattService);
            for (BluetoothGattCharacteristic gattCharacteristic : gattService.getCharacteristics()) {
                final UUID characteristicUuid = gattCharacteristic.getUuid();
                characteristics.put(characteristicUuid, gattCharacteristic);
            }
        }
    }

    /**
     * Does nothing when the UUID is not cached; the value arrives later in onCharacteristicRead.
     */
    private void readCharacteristic(BluetoothGatt gatt, UUID characteristicUuid) {
        BluetoothGattCharacteristic characteristic = characteristics.get(characteristicUuid);
        if (characteristic != null) {
            gatt.readCharacteristic(characteristic);
        }
    }

    /**
     * Nothing is sent when either the GATT or the cached characteristic is missing, for example
     * after disconnect() has cleared the maps.
     */
    private void writeCharacteristic(BluetoothGatt gatt, UUID characteristicUuid, byte[] value) {
        if (gatt == null) {
            return;
        }
        BluetoothGattCharacteristic characteristic = characteristics.get(characteristicUuid);
        if (characteristic != null) {
            characteristic.setValue(value);
            gatt.writeCharacteristic(characteristic);
        }
    }

    /**
     * Enabling takes two steps: setting the local notification flag, then writing the matching
     * value into the CCC descriptor on the peripheral. The write completes in onDescriptorWrite,
     * which continues the setup chain.
     */
    private void setCharacteristicNotification(BluetoothGatt gatt, UUID characteristicUuid, boolean enabled) {
        BluetoothGattCharacteristic characteristic = characteristics.get(characteristicUuid);
        if (characteristic != null) {
            gatt.setCharacteristicNotification(characteristic, enabled);
            BluetoothGattDescriptor descriptor = characteristic.getDescriptor(BleUuid.Descriptor.CLIENT_CHARACTERISTIC_CONFIGURATION);
            descriptor.setValue(enabled ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
            gatt.writeDescriptor(descriptor);
        }
    }

    public boolean isCharacteristicNotificationEnabled(UUID characteristicUuid) {
        BluetoothGattCharacteristic characteristic = characteristics.get(characteristicUuid);
        return (characteristic.getValue() == BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
    }

    @Override
    public void write(DataPacket packet) {
        SLog.i(TAG, "--> %s", packet.getBytes());
        try {
            writeCharacteristic(gatt, BleUuid.Service.InOut.OUT, packet.getBytes());
        } catch (Throwable t) {
            SLog.e(TAG, "[write] failed: %s", t);
            disconnect();
        }
    }

    @Override
    public boolean readRssi() {
        // Returns only whether the request was started; the value arrives through
        // onReadRemoteRssi. A missing GATT is treated as a lost link and triggers disconnect().
        if (gatt != null) {
            try {
                return gatt.readRemoteRssi();
            } catch (Throwable t) {
                SLog.e(TAG, "[readRssi] failed: %s", t);
                disconnect();
                return false;
            }
        } else {
            SLog.w(TAG, "[readRssi] gatt is null");
            disconnect();
            return false;
        }
    }

    @Override
    public String getAddress() {
        // Read from the live GATT rather than the stored address field, so this becomes null once
        // disconnect() clears the GATT.
        return (gatt != null && gatt.getDevice() != null) ? gatt.getDevice().getAddress() : null;
    }

    private class BleGattCallback extends BluetoothGattCallback {

        @Override
        public void onConnectionStateChange(final BluetoothGatt gatt, int status, int newState) {

            try {
                SLog.d(TAG, "[onConnectionStateChange] status: %s, newState: %s", status, newState);
                // Recorded before the status check, so a failing status still stores newState
                // briefly until disconnect() resets it to DISCONNECTED.
                connectionState = newState;
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    if (newState == BluetoothProfile.STATE_CONNECTED) {
                        SLog.d(TAG, "[onConnectionStateChange] Connected to GATT server.");

                        BluetoothAdapter bluetoothAdapter = BleTransport.this.getBluetoothAdapter();
                        if (bluetoothAdapter != null) {
                            bluetoothAdapter.cancelDiscovery();
                        }

                        // The discoverServices result is only logged. The setup chain continues in
                        // onServicesDiscovered.
                        SLog.d(TAG, "[onConnectionStateChange] Attempting to start service discover: %s", gatt.discoverServices());
                        if (listener != null) {
                            // onConnected is reported at link time, before discovery and
                            // notifications are ready; onPrepared comes later, after the name
                            // check.
                            listener.onConnected(gatt.getDevice().getAddress(), status, newState);
                        }
                    } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                        SLog.d(TAG, "[onConnectionStateChange] Disconnected from GATT server.");

                        disconnect();
                    }
                } else {
                    SLog.w(TAG, "[onConnectionStateChange] status is not GATT_SUCCESS: %s", status);

                    // Any non-success status is treated as failure, whatever newState says.
                    disconnect();
                }

            } catch (Exception e) {
                SLog.e(TAG, "[onConnectionStateChange] failed: %s", e);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {

            SLog.d(TAG, "[onServicesDiscovered] status: %s", status);
            try {
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    // The caches must be filled before the IN and NAME lookups below, or those
                    // lookups find nothing.
                    processGattServices(gatt.getServices());

                    // The link may have dropped between starting discovery and getting its result,
                    // hence the state check.
                    if (connectionState == BluetoothProfile.STATE_CONNECTED) {
                                    /*
                                     * Пытаемся включить оповещение, Если оно уже включено и
                                     * соединение было не удачное, телефон не получает обратные
                                     * данные от Ble Hid. Если явно не проверить, юзер вынужден делать
                                     * это руками сам.
                                     */
                        if (isCharacteristicNotificationEnabled(BleUuid.Service.InOut.IN)) {

                            SLog.d(TAG, "[onServicesDiscovered] Notification already enabled");
                            //читаем имя устройстав, в зависимости от него принимаем след. решение
                            readCharacteristic(gatt, BleUuid.Service.Device.NAME);

                        } else {

                            SLog.d(TAG, "[onServicesDiscovered] enabling notification...");
                            // On this branch the name read is deferred: onDescriptorWrite performs
                            // it once the descriptor write succeeds.
                            setCharacteristicNotification(gatt, BleUuid.Service.InOut.IN, true);
                        }
                    } else {

                        SLog.d(TAG, "[onServicesDiscovered] Discovery service but device disconnected");
                        disconnect();
                    }
                } else {

                    SLog.d(TAG, "[onServicesDiscovered] Discovery service failed , status is not GATT_SUCCESS: %s", status);
                    disconnect();
                }
            } catch (Exception e) {
                SLog.e(TAG, "[onServicesDiscovered] failed: %s", e);
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {

            SLog.d(TAG, "[onDescriptorWrite] status: %s", status);

            try {
                // Only CCC descriptor writes are expected during setup; a write to any other
                // descriptor ends the connection.
                if (BleUuid.Descriptor.CLIENT_CHARACTERISTIC_CONFIGURATION.equals(descriptor.getUuid())) {
                                /*
                                 При статусе 0 не делаем дисконнект, а читаем имя устройства.
                                */
                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        readCharacteristic(gatt, BleUuid.Service.Device.NAME); //лучше через ридКарактеристик, чтобы не городить 100500 проверок на нал
                        SLog.i(TAG, "[onDescriptorWrite] Notification enabled");
                    } else if (status == BluetoothGatt.GATT_INSUFFICIENT_AUTHENTICATION) {

                        // Neither reads the name nor disconnects, so the link stays open with
                        // setup paused at this step.
                        SLog.w(TAG, "[onDescriptorWrite] GATT_INSUFFICIENT_AUTHENTICATION");
                    } else {

                        SLog.w(TAG, "[onDescriptorWrite] Enable notification failed; status: %s", status);

                        disconnect();
                    }
                } else {

                    SLog.d(TAG, "[onDescriptorWrite] not CCC descriptor: %s", descriptor.getUuid());

                    disconnect();
                }
            } catch (Exception e) {
                SLog.e(TAG, "[onDescriptorWrite] failed: %s", e);
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {

            SLog.d(TAG, "[onCharacteristicRead] status: %s, characteristic: %s", status, characteristic);

            if (status == BluetoothGatt.GATT_SUCCESS) {
                try {
                    if (BleUuid.Service.Device.NAME.equals(characteristic.getUuid())) {

                        // Trimming removes leading and trailing characters at or below U+0020, so
                        // bytes "SLBLE" followed by a NUL or space still match the keyword.
                        String deviceName = new String(characteristic.getValue(), "UTF8").trim();

                        SLog.d(TAG, "[onCharacteristicRead] deviceName: %s", deviceName);

                        if (deviceName.equals(KEYWORD_SLBLE)) {
                            // The HID request's result is not awaited. onPrepared is reported
                            // right after it, while the HID link may still be connecting.
                            BleTransport.this.connectHidIfNeeded(gatt.getDevice());
                            if (listener != null) {
                                listener.onPrepared(gatt.getDevice().getAddress());
                            }

                        } else {

                            SLog.w(TAG, "[onCharacteristicRead] unexpected deviceName: %s", deviceName);
                            disconnect();
                        }
                    } else if (BleUuid.Service.TxPower.LEVEL.equals(characteristic.getUuid())) {
                        // Only the first byte is used, and an empty value throws into the catch
                        // below. The byte is signed when widened for the listener, so 0xF6 arrives
                        // as -10.
                        byte value = characteristic.getValue()[0];

                        SLog.d(TAG, "[onCharacteristicRead] onRead TxPower value: 0x%02X", value);
                        if (listener != null) {
                            listener.onReadTxPower(value);
                        }
                    }
                } catch (Exception e) {
                    SLog.e(TAG, "[onCharacteristicRead] failed: %s", e);
                }
            }
        }

        @Override
        public void onCharacteristicChanged(final BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {

            SLog.d(TAG, "[onCharacteristicChanged] characteristic: %s", characteristic);

            try {

                // Notifications from any characteristic are forwarded with their raw bytes; no
                // UUID filter is applied here.
                byte[] response = characteristic.getValue();
                SLog.i(TAG, "<-- %s", response);

                if (listener != null) {
                    listener.onReceived(new DataPacket(response));
                }

            } catch (Exception e) {
                SLog.e(TAG, "[onCharacteristicChanged] failed: %s", e);
            }
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
            if (listener != null) {
                // The RSSI status is passed through unchanged, and the address is taken from the
                // callback's GATT.
                listener.onReadRemoteRssi(gatt.getDevice().getAddress(), rssi, status);
            }
        }
    }
}
