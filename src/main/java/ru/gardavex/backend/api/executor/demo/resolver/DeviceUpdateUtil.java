/*
 * Applies one named change to demo JSON responses in place, writing a value only under keys that
 * already exist, so each response keeps its shape. State and info updates reach both a standalone
 * response and the copy nested in a full device response. Settings updates look inside two
 * sub-objects, and event updates append a new entry for four state names. All methods are static
 * and return nothing; callers see the effect through the objects they passed in.
 */
package ru.gardavex.backend.api.executor.demo.resolver;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.gardavex.backend.api.device.info.model.DeviceInfo;
import ru.gardavex.backend.api.util.DateUtil;

/**
 * Провайдер для обновлений DeviceInfo, DeviceState, DeviceSettings в ответах JSON в демо-режиме
 *
 */
public class DeviceUpdateUtil {

    /**
     * The control found for name decides which state key changes, and a control whose key is poke
     * leaves both objects untouched. Start controls force the value to 1 and stop controls force
     * it to 0, whatever the caller passed; other controls keep the given value. For example,
     * IGN_STOP called with value 1 stores 0 under that control's state key.
     */
    public static void updateDeviceState(JSONObject device, JSONObject deviceState, String name, Object value) throws JSONException {
        DeviceInfo.Control control = DeviceInfo.Control.find(name);
        String affectedStateParam = control.getAffectedStateParam();

        if (!"poke".equals(affectedStateParam)) {
            switch (control) {
                case ARM_START:
                case IGN_START:
                    value = 1;
                    break;
                case ARM_STOP:
                case IGN_STOP:
                    value = 0;
                    break;
                default:
                    break;
            }

            // Only keys already present are overwritten, first in the flat state and then in
            // device.state, so a key missing from either object is skipped there.
            if (deviceState.has(affectedStateParam)) {
                deviceState.put(affectedStateParam, value);
            }

            if (device.has("device")) {
                JSONObject _device = device.getJSONObject("device");
                if (_device.has("state")) {
                    JSONObject _deviceState = _device.getJSONObject("state");
                    if (_deviceState.has(affectedStateParam)) {
                        _deviceState.put(affectedStateParam, value);
                    }
                }
            }


        }
    }

    /**
     * Writes to up to three places: the flat info, an info nested under device in deviceInfo, and
     * device.info inside the full device object. device may be null, and then only deviceInfo
     * changes.
     */
    public static void updateDeviceInfo(JSONObject device, JSONObject deviceInfo, String name, Object value) throws JSONException {
        if (deviceInfo.has(name)) {
            deviceInfo.put(name, value);
        }

        if (deviceInfo.has("device")) {
            JSONObject _deviceInfo = deviceInfo.getJSONObject("device");
            if (_deviceInfo.has(name)) {
                _deviceInfo.put(name, value);
            }
        }

        if (device != null && device.has("device")) {
            JSONObject _device = device.getJSONObject("device");
            if (_device.has("info")) {
                JSONObject _deviceInfo = _device.getJSONObject("info");
                if (_deviceInfo.has(name)) {
                    _deviceInfo.put(name, value);
                }
            }
        }
    }

    /**
     * Looks for name inside the remote_start and shock_sens groups. A name present in both groups
     * is written to both, and a name in neither leaves the settings unchanged.
     */
    public static void updateDeviceSettings(JSONObject deviceSettings, String name, Object value) throws JSONException {
        if (deviceSettings.has("remote_start")) {
            JSONObject remoteStart = deviceSettings.getJSONObject("remote_start");
            if (remoteStart.has(name)) {
                remoteStart.put(name, value);
            }
        }

        if (deviceSettings.has("shock_sens")) {
            JSONObject shockSens = deviceSettings.getJSONObject("shock_sens");
            if (shockSens.has(name)) {
                shockSens.put(name, value);
            }
        }
    }

    /**
     * Writes only a key already present at the top level; any other name is ignored.
     */
    public static void updateDevicePushCfg(JSONObject devicePushCfg, String name, Object value) throws JSONException {
        if (devicePushCfg.has(name)) {
            devicePushCfg.put(name, value);
        }
    }

    /**
     * Builds an event only for arm, ign, hijack and valet. A value of 0 picks one type code and
     * any other value picks the other: arm with 0 gives type 502 in group 4, and arm with 1 or 2
     * gives 501. The timestamp is the current time passed through DateUtil.toSeconds.
     */
    public static void updateDeviceEvents(JSONObject deviceEvents, String name, int value) throws JSONException {
        JSONObject event = null;

        if ("arm".equals(name)) {

            event = new JSONObject();
            if (value == 0) {
                event.put("type", 502);
                event.put("groupId", 4);
                event.put("timestamp", DateUtil.toSeconds(new Date()));
            } else {
                event.put("type", 501);
                event.put("groupId", 4);
                event.put("timestamp", DateUtil.toSeconds(new Date()));
            }
        } else if ("ign".equals(name)) {

            event = new JSONObject();
            if (value == 0) {
                event.put("type", 602);
                event.put("groupId", 5);
                event.put("timestamp", DateUtil.toSeconds(new Date()));
            } else {
                event.put("type", 601);
                event.put("groupId", 5);
                event.put("timestamp", DateUtil.toSeconds(new Date()));
            }
        } else if ("hijack".equals(name)) {

            event = new JSONObject();
            if (value == 0) {
                event.put("type", 402);
                event.put("groupId", 3);
                event.put("timestamp", DateUtil.toSeconds(new Date()));
            } else {
                event.put("type", 401);
                event.put("groupId", 3);
                event.put("timestamp", DateUtil.toSeconds(new Date()));
            }
        } else if ("valet".equals(name)) {

            event = new JSONObject();
            if (value == 0) {
                event.put("type", 410);
                event.put("groupId", 3);
                event.put("timestamp", DateUtil.toSeconds(new Date()));
            } else {
                event.put("type", 409);
                event.put("groupId", 3);
                event.put("timestamp", DateUtil.toSeconds(new Date()));
            }
        }

        // For any other name no event is built and the events array is not read. Otherwise
        // getJSONArray throws JSONException when events is missing or is not an array, and the new
        // event is appended at the end.
        if (event != null) {
            JSONArray eventArray = deviceEvents.getJSONArray("events");
            eventArray.put(event);
        }
    }

}
