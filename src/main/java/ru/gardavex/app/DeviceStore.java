/*
 * Keeps the single current Device in memory and mirrors it as a JSON string in a private
 * SharedPreferences file, so it survives process restarts. Every read goes through getDeviceInner,
 * which parses the stored JSON lazily the first time it is needed. Every write goes through
 * persistDevice, which replaces the cached object and rewrites the JSON. All public accessors are
 * synchronized on the one instance, so both private helpers always run under that lock. init must
 * run before anything reaches disk, and the getters turn any missing part into null, false or an
 * empty string.
 */
package ru.gardavex.app;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import ru.gardavex.backend.api.device.get.model.Device;
import ru.gardavex.backend.api.device.info.model.DeviceInfo;
import ru.gardavex.backend.api.device.position.model.Position;
import ru.gardavex.backend.api.device.state.model.AdvancedDeviceState;
import ru.gardavex.backend.api.device.state.model.DeviceState;
import ru.gardavex.util.PromoteUtil;

public class DeviceStore {

    private SharedPreferences preferences;
    /**
     * Name of the private SharedPreferences file opened in init; clear wipes everything in that
     * file, not only the device entry.
     */
    public static final String STARLINE_DEVICE = "starline_device";
    /**
     * Key under which persistDevice writes the device JSON and getDeviceInner reads it back.
     */
    public static final String STARLINE_DEVICE_JSON = "starline_device_json";

    /**
     * Used only by saveDevice to report position precision; while it is null because init has not
     * run, that report is skipped.
     */
    private Context context;

    /**
     * Null both when nothing is saved and when the saved JSON failed to parse; in either case the
     * next read goes back to preferences.
     */
    private volatile Device device;

    /**
     * Until this runs, preferences is null: reads return only what was saved in memory during this
     * run, saves change only the cache, and clear just drops the cache. The file is opened from
     * the context passed in, while the field keeps its application context.
     */
    public synchronized void init(Context context) {
        this.context = context.getApplicationContext();
        this.preferences = context.getSharedPreferences(STARLINE_DEVICE, Context.MODE_PRIVATE);
    }

    /**
     * True only if a device is cached or the stored JSON parses into one.
     */
    public synchronized boolean hasDevice() {
        return getDeviceInner() != null;
    }

    public synchronized Device getDevice() {
        return getDeviceInner();
    }

    /**
     * Null when there is no device or no info, so callers must handle a missing type instead of
     * relying on a default.
     */
    public synchronized Integer getDeviceType() {
        Device _device = getDeviceInner();
        return _device != null && _device.getInfo() != null ? _device.getInfo().getType() : null;
    }

    public synchronized DeviceState getDeviceState() {
        Device _device = getDeviceInner();
        return _device != null ? _device.getState() : null;
    }

    public synchronized DeviceInfo getDeviceInfo() {
        Device _device = getDeviceInner();
        return _device != null ? _device.getInfo() : null;
    }

    public synchronized Position getDevicePosition() {
        Device _device = getDeviceInner();
        return _device != null ? _device.getPosition() : null;
    }

    /**
     * Unlike the other getters, this one falls back to an empty string rather than null when there
     * is no device or no info.
     */
    public synchronized String getDeviceTel() {
        Device _device = getDeviceInner();
        return _device != null && _device.getInfo() != null ? _device.getInfo().getTel() : "";
    }

    public synchronized List<DeviceInfo.Function> getDeviceFunctions() {
        Device _device = getDeviceInner();
        return _device != null && _device.getInfo() != null ? _device.getInfo().getFunctions() : null;
    }

    /**
     * State flags are Integers in which only 1 means true; null, 0 or any other value such as 2
     * all give false, and so does a missing device or state.
     */
    public synchronized boolean isBleConnected() {
        boolean result = false;
        Device _device = getDeviceInner();
        if (_device != null && _device.getState() != null && _device.getState().getBleConnected() != null) {
            result = _device.getState().getBleConnected() == 1;
        }
        return result;
    }

    /**
     * Changes only the flag inside the existing state and then writes the whole device back; with
     * no device or no state it changes nothing.
     */
    public synchronized boolean setBleConnected(boolean connected) {
        Device _device = getDeviceInner();
        if (_device != null && _device.getState() != null) {
            _device.getState().setBleConnected(connected ? 1 : 0);
            persistDevice(_device);
        }
        return false;
    }

    public synchronized boolean isOnline() {
        boolean result = false;
        Device _device = getDeviceInner();
        if (_device != null && _device.getState() != null && _device.getState().getOnline() != null) {
            result = _device.getState().getOnline() == 1;
        }
        return result;
    }

    public synchronized boolean isHijacked() {
        boolean result = false;
        Device _device = getDeviceInner();
        if (_device != null && _device.getState() != null && _device.getState().getHijack() != null) {
            result = _device.getState().getHijack() == 1;
        }
        return result;
    }

    /**
     * Reports the valet flag from the state.
     */
    public synchronized boolean isServiced() {
        boolean result = false;
        Device _device = getDeviceInner();
        if (_device != null && _device.getState() != null && _device.getState().getValet() != null) {
            result = _device.getState().getValet() == 1;
        }
        return result;
    }

    public synchronized boolean isEngineOn() {
        boolean result = false;
        Device _device = getDeviceInner();
        if (_device != null && _device.getState() != null && _device.getState().getIgn() != null) {
            result = _device.getState().getIgn() == 1;
        }
        return result;
    }

    public synchronized boolean isArmed() {
        boolean result = false;
        Device _device = getDeviceInner();
        if (_device != null && _device.getState() != null && _device.getState().getArm() != null) {
            result = _device.getState().getArm() == 1;
        }
        return result;
    }

    /**
     * Each capability check tests whether one Function constant is in the info's function list; a
     * missing device, info or list gives false.
     */
    public synchronized boolean hasControls() {
        Device _device = getDeviceInner();
        return _device != null && _device.getInfo() != null && _device.getInfo().getFunctions() != null
            && _device.getInfo().getFunctions().contains(DeviceInfo.Function.CONTROLS);
    }

    public synchronized boolean hasEvents() {
        Device _device = getDeviceInner();
        return _device != null && _device.getInfo() != null && _device.getInfo().getFunctions() != null
            && _device.getInfo().getFunctions().contains(DeviceInfo.Function.EVENTS);
    }

    public synchronized boolean hasPosition() {
        Device _device = getDeviceInner();
        return _device != null && _device.getInfo() != null && _device.getInfo().getFunctions() != null
            && _device.getInfo().getFunctions().contains(DeviceInfo.Function.POSITION);
    }

    public synchronized boolean hasTracking() {
        Device _device = getDeviceInner();
        return _device != null && _device.getInfo() != null && _device.getInfo().getFunctions() != null
            && _device.getInfo().getFunctions().contains(DeviceInfo.Function.TRACKING);
    }

    public synchronized boolean hasScoring() {
        Device _device = getDeviceInner();
        return _device != null && _device.getInfo() != null && _device.getInfo().getFunctions() != null
            && _device.getInfo().getFunctions().contains(DeviceInfo.Function.SCORING);
    }

    /**
     * Backed by the OBD_PARAMS function, not by a separate entry.
     */
    public synchronized boolean hasCanInfo() {
        Device _device = getDeviceInner();
        return _device != null && _device.getInfo() != null && _device.getInfo().getFunctions() != null
            && _device.getInfo().getFunctions().contains(DeviceInfo.Function.OBD_PARAMS);
    }

    public synchronized boolean hasBleGen5() {
        Device _device = getDeviceInner();
        return _device != null && _device.getInfo() != null && _device.getInfo().getFunctions() != null
            && _device.getInfo().getFunctions().contains(DeviceInfo.Function.BLE_GEN5);
    }

    /**
     * Null when the device, its info or the id itself is absent.
     */
    public synchronized Long getDeviceId() {
        Long result = null;
        Device _device = getDeviceInner();
        if (_device != null && _device.getInfo() != null && _device.getInfo().getDeviceId() != null) {
            result = _device.getInfo().getDeviceId();
        }
        return result;
    }

    public synchronized String getSerial() {
        String result = null;
        Device _device = getDeviceInner();
        if (_device != null && _device.getInfo() != null && _device.getInfo().getSerial() != null) {
            result = _device.getInfo().getSerial();
        }
        return result;
    }

    public synchronized String getDeviceName() {
        String result = null;
        Device _device = getDeviceInner();
        if (_device != null && _device.getInfo() != null && _device.getInfo().getName() != null) {
            result = _device.getInfo().getName();
        }
        return result;
    }

    public synchronized AdvancedDeviceState getAdvDeviceState() {
        Device _device = getDeviceInner();
        return _device != null ? _device.getAdvancedState() : null;
    }

    /**
     * Replaces the whole cached device and its stored JSON first. Only if init has supplied a
     * context and the position carries a precision is that precision then passed to PromoteUtil.
     */
    public synchronized void saveDevice(Device device) {
        persistDevice(device);
        if (context != null && device != null && device.getPosition() != null &&
            device.getPosition().getPrecision() != null) {
            PromoteUtil.devicePrecision(context, device.getPosition().getPrecision());
        }
    }

    /**
     * Partial saves patch the cached device and rewrite the full JSON; when no device exists yet
     * they are dropped without any error, so saveDevice must come first. Controls also need
     * existing info.
     */
    public synchronized void saveControls(List<DeviceInfo.Control> controls) {
        Device _device = getDeviceInner();
        if (_device != null && _device.getInfo() != null) {
            _device.getInfo().setControls(controls);
            persistDevice(_device);
        }
    }

    public synchronized void saveDeviceInfo(DeviceInfo deviceInfo) {
        Device _device = getDeviceInner();
        if (_device != null) {
            _device.setInfo(deviceInfo);
            persistDevice(_device);
        }
    }

    public synchronized void saveDeviceState(DeviceState deviceState) {
        Device _device = getDeviceInner();
        if (_device != null) {
            _device.setState(deviceState);
            persistDevice(_device);
        }
    }

    public synchronized void saveAdvDeviceState(AdvancedDeviceState deviceState) {
        Device _device = getDeviceInner();
        if (_device != null) {
            _device.setAdvancedState(deviceState);
            persistDevice(_device);
        }
    }

    public synchronized void saveDevicePosition(Position newPosition) {
        Device _device = getDeviceInner();
        if (_device != null) {
            _device.setPosition(newPosition);
            persistDevice(_device);
        }
    }

    /**
     * Reads and parses the JSON only when nothing is cached and init has run. Any failure,
     * including a malformed string, leaves the cache null, so every later call re-reads and
     * re-parses until a valid device is saved. It is not synchronized itself; every caller in this
     * class is.
     */
    private Device getDeviceInner()  {
        if (device == null && preferences != null) {
            String jsonStr = preferences.getString(STARLINE_DEVICE_JSON, null);
            if (jsonStr != null) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    device = new Device(jsonObject);
                } catch (Throwable e) {
                    device = null;
                }
            }
        }
        return device;
    }

    /**
     * Sets the cache before serializing, so memory holds the new device even if toJSON throws.
     * That JSONException is swallowed and the old JSON stays on disk. commit writes synchronously
     * on the calling thread.
     */
    private void persistDevice(Device device) {
        this.device = device;
        try {
            if (preferences != null) {
                preferences.edit().putString(STARLINE_DEVICE_JSON, device.toJSON().toString()).commit();
            }
        } catch (JSONException e) {
            // ignore
        }
    }

    /**
     * Clears every key in the file, then drops the cache, so the next read finds no JSON and
     * returns null.
     */
    public synchronized void clear() {
        if (preferences != null) {
            preferences.edit().clear().commit();
        }
        device = null;
    }

    /**
     * The JVM initializes InstanceHolder, and so creates the one store, on the first getInstance
     * call.
     */
    public static DeviceStore getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {

        private static final DeviceStore INSTANCE = new DeviceStore();
    }

    /**
     * Private, so getInstance is the only way to obtain the store.
     */
    private DeviceStore() {

    }
}
