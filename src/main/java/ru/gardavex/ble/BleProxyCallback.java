/*
 * Sits between the platform GATT server and a delegate callback: each server event is logged when
 * logging is on, handled locally, then forwarded to the delegate if one is set. Writes to one
 * fixed characteristic feed a serial handler whose result confirms the connection and records a
 * device-to-serial mapping in the tag store, which later writes and disconnects look up. It also
 * tracks services awaited after registration, reporting success once all are added or failure
 * after a short timeout.
 */
package ru.gardavex.ble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.UUID;

import ru.gardavex.core.ble.Utils;

public abstract class BleProxyCallback extends BleCallback {

	/**
	 * Milliseconds the timeout waits after addPending before reporting failure, as
	 * Handler.postDelayed takes milliseconds.
	 */
	private static final long PENDING_TIMEOUT = 500;

	/**
	 * Callback to perform some actions after the pending operation is performed.
	 */
	public interface PendingCallback {
        void onSuccess();
        void onFailure();
    }

    protected Context context;

    /**
     * Delegate that receives forwarded events; while null, events are still logged and handled
     * locally but go nowhere else.
     */
    protected BleCallback instance;
    protected SerialHandler serialHandler;
    /**
     * Services still awaited; an entry leaves only when onServiceAdded reports success for the
     * service object it passes in.
     */
    protected List<BluetoothGattService> pending = new ArrayList<>();
    /**
     * Created with the no-argument constructor, so it binds to the looper of the constructing
     * thread, which therefore needs one, and the timeout runs on that thread.
     */
    protected Handler pendingHandler = new Handler();
    protected PendingCallback pendingCallback;

    /**
     * Reads pendingCallback when it fires rather than when posted, so it reports to whichever
     * callback is current at that moment.
     */
    protected Runnable pendingTimeout = new Runnable() {
        @Override
        public void run() {
            if (pendingCallback != null) {
                pendingCallback.onFailure();
            }
        }
    };

	public BleProxyCallback(Context context) {
        this.context = context;
        // Routes a received serial through this object's own onConnectionConfirmed, so a subclass
        // override of it also runs for serials from the handler.
        this.serialHandler = new SerialHandler(new SerialHandler.Listener() {
            public void onSerialReceived(BluetoothDevice device, String serial) {
                BleProxyCallback.this.onConnectionConfirmed(device, serial);
            }
        });
    }

	@Override
    public void onConnectionStateChange(BluetoothDevice device, int status, int newState) {
        super.onConnectionStateChange(device, status, newState);
        if (TagLogger.isLoggingEnabled()) {
            TagLogger.log(context, ">>> onConnectionStateChange: "
                    + device + ", "
                    + Utils.getStatusString(status) + ", "
                    + Utils.getStateString(newState));
        }
        // Local hooks run before the delegate's raw state callback, so the delegate gets both;
        // other states such as connecting are only forwarded.
        if (newState == BluetoothProfile.STATE_CONNECTED) {
            onConnected(device);
        } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
            // The serial is read before onDisconnected removes the device from the store, so the
            // disconnect hook still gets it; it is null if no serial was recorded.
            TagStore store = TagStore.getInstance(context);
            String serial = store.getSerial(device);
            onDisconnected(device, serial);
        }
        if (instance != null) {
            instance.onConnectionStateChange(device, status, newState);
        }
    }

	@Override
    public void onServiceAdded(int status, BluetoothGattService service) {
        super.onServiceAdded(status, service);
        if (TagLogger.isLoggingEnabled()) {
            TagLogger.log(context, ">>> onServiceAdded: "
                    + Utils.getStatusString(status) + ", "
                    + Utils.toHex(service.getUuid()));
        }
        // A failed add leaves the service pending, so the list cannot empty and the timeout
        // reports failure unless clearPending runs first.
        if (status == BluetoothGatt.GATT_SUCCESS) {
            pending.remove(service);
        }
        // Checked after every added service whatever its status; once the list is empty the
        // timeout is cancelled so failure cannot also fire.
        if (pending.isEmpty()) {
            pendingHandler.removeCallbacks(pendingTimeout);
            if (pendingCallback != null) {
                pendingCallback.onSuccess();
            }
        }
        if (instance != null) {
            instance.onServiceAdded(status, service);
        }
    }

	@Override
    public void onCharacteristicReadRequest(BluetoothDevice device, int requestId, int offset, BluetoothGattCharacteristic characteristic) {
        super.onCharacteristicReadRequest(device, requestId, offset, characteristic);
        if (TagLogger.isLoggingEnabled()) {
            // Reads of this one fixed characteristic are left out of the log; they are still
            // forwarded.
            if (!UUID.fromString("0000d203-0000-1000-8000-00805f9b34fb").equals(characteristic.getUuid())) {
                TagLogger.log(context, ">>> onCharRead[" + device + "][" + requestId + "]: "
                        + Utils.toHex(characteristic.getUuid()) + ", "
                        + offset + ", "
                        + Utils.arrayString(characteristic.getValue()));
            }
        }
        if (instance != null) {
            instance.onCharacteristicReadRequest(device, requestId, offset, characteristic);
        }
    }
	
	@Override
    public void onCharacteristicWriteRequest(BluetoothDevice device, int requestId, BluetoothGattCharacteristic characteristic,
											 boolean preparedWrite, boolean responseNeeded, int offset, byte[] value) {
        super.onCharacteristicWriteRequest(device, requestId, characteristic, preparedWrite, responseNeeded, offset, value);
        if (TagLogger.isLoggingEnabled()) {
            TagLogger.log(context, ">>> onCharWrite[" + device + "][" + requestId + "]: "
                    + Utils.toHex(characteristic.getUuid()) + ", "
                    + offset + ", "
                    + Utils.arrayString(value));
        }
        // Stores the written bytes on the local characteristic so later reads see them; the whole
        // array replaces the value whatever the offset.
        characteristic.setValue(value);
        // UUID.toString gives lowercase hex, hence the case-insensitive match against this
        // uppercase constant.
        if ("0000D503-0000-1000-8000-00805F9B34FB".equalsIgnoreCase(characteristic.getUuid().toString())) {
            serialHandler.handle(device, value);
        }
        // The lookup comes after the serial handler runs; writes from a device with no serial in
        // the store stop here and never reach the serial-aware hook or the delegate.
        String serial = TagStore.getInstance(context).getSerial(device);
        if (serial != null) {
            onCharacteristicWriteRequest(device, serial, requestId, characteristic, preparedWrite, responseNeeded, offset, value);
        }
    }

	@Override
    public void onCharacteristicWriteRequest(BluetoothDevice device, String serial, int requestId, BluetoothGattCharacteristic characteristic,
			boolean preparedWrite, boolean responseNeeded, int offset, byte[] value) {
		// The delegate gets only this serial-aware variant of a write, never the raw platform
		// write request.
		if (instance != null) {
            instance.onCharacteristicWriteRequest(device, serial, requestId, characteristic, preparedWrite, responseNeeded, offset, value);
        }
	}

	@Override
    public void onConnectionConfirmed(BluetoothDevice bleDevice, String serial) {
        // Records the mapping that getSerial reads for later writes and disconnects, then saves
        // the serial through the static store method.
        TagStore.getInstance(context).putConnected(bleDevice, serial);
        TagStore.saveSerial(context, serial);
        if (instance != null) {
            instance.onConnectionConfirmed(bleDevice, serial);
        }
    }

	@Override
    public void onConnected(BluetoothDevice device) {
        if (instance != null) {
            instance.onConnected(device);
        }
    }

	@Override
    public void onDisconnected(BluetoothDevice device, String serial) {
        // Removes the mapping, so later writes from this device find no serial until it confirms
        // again.
        TagStore.getInstance(context).removeConnected(device);
        if (instance != null) {
            instance.onDisconnected(device, serial);
        }
    }

	@Override
    public void onDescriptorReadRequest(BluetoothDevice device, int requestId, int offset, BluetoothGattDescriptor descriptor) {
        super.onDescriptorReadRequest(device, requestId, offset, descriptor);
        if (TagLogger.isLoggingEnabled()) {
            TagLogger.log(context, ">>> onDescRead[" + device + "][" + requestId + "]: "
                    + Utils.toHex(descriptor.getCharacteristic().getUuid()) + "-" + Utils.toHex(descriptor.getUuid()) + ", "
                    + offset + ", "
                    + Utils.arrayString(descriptor.getValue()));
        }
        if (instance != null) {
            instance.onDescriptorReadRequest(device, requestId, offset, descriptor);
        }
    }

	@Override
    public void onDescriptorWriteRequest(BluetoothDevice device, int requestId, BluetoothGattDescriptor descriptor,
										 boolean preparedWrite, boolean responseNeeded, int offset, byte[] value) {
        super.onDescriptorWriteRequest(device, requestId, descriptor, preparedWrite, responseNeeded, offset, value);
        if (TagLogger.isLoggingEnabled()) {
            TagLogger.log(context, ">>> onDescWrite[" + device + "][" + requestId + "]: "
                    + Utils.toHex(descriptor.getCharacteristic().getUuid()) + "-" + Utils.toHex(descriptor.getUuid()) + ", "
                    + offset + ", "
                    + Utils.arrayString(value));
        }
        descriptor.setValue(value);
        if (instance != null) {
            instance.onDescriptorWriteRequest(device, requestId, descriptor, preparedWrite, responseNeeded, offset, value);
        }
    }

	@Override
    public void onExecuteWrite(BluetoothDevice device, int requestId, boolean execute) {
        super.onExecuteWrite(device, requestId, execute);
        if (TagLogger.isLoggingEnabled()) {
            TagLogger.log(context, ">>> onExecuteWrite[" + device + "][" + requestId + "]: " + execute);
        }
        if (instance != null) {
            instance.onExecuteWrite(device, requestId, execute);
        }
    }

	@Override
    public void onNotificationSent(BluetoothDevice device, int status) {
        super.onNotificationSent(device, status);
        if (TagLogger.isLoggingEnabled()) {
            TagLogger.log(context, ">>> onNotifSent[" + device + "]: " + Utils.getStatusString(status));
        }
        if (instance != null) {
            instance.onNotificationSent(device, status);
        }
    }

	@Override
    public void onMtuChanged(BluetoothDevice device, int mtu) {
        super.onMtuChanged(device, mtu);
        if (TagLogger.isLoggingEnabled()) {
            TagLogger.log(context, ">>> onMtuChanged[" + device + "]: " + mtu);
        }
        if (instance != null) {
            instance.onMtuChanged(device, mtu);
        }
    }

	/**
     * Sets the callback that all events are forwarded to.
     */
    public void setInstance(BleCallback callback) {
        this.instance = callback;
    }

    /**
     * Registers services whose addition is awaited.
     */
    public void addPending(Collection<BluetoothGattService> services, PendingCallback callback) {
        // Services accumulate across calls and each call posts another timeout run;
        // removeCallbacks drops every posting of the runnable, so clearPending or an emptied list
        // cancels them all.
        pending.addAll(services);
        // Reports a failure if not all services are added in time.
        pendingHandler.postDelayed(pendingTimeout, PENDING_TIMEOUT);
        // Setting it after posting still takes effect because the timeout reads the field when it
        // runs; a later call replaces the callback for every service awaited so far.
        pendingCallback = callback;
    }

	/**
     * Cancels the timeout and removes all services from the pending list.
     */
    public void clearPending() {
        // Leaves pendingCallback set, so a later added service that finds the list empty still
        // calls its onSuccess.
        pendingHandler.removeCallbacks(pendingTimeout);
        pending.clear();
    }
}
