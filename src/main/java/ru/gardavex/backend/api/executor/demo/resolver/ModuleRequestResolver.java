/*
 * Serves canned JSON responses for one demo device, matching request URLs by substring and keeping
 * every response object in memory so that POSTed changes show up in later GETs. The constructor
 * parses all literals, builds a TrackResolver for route data, then overwrites the name and
 * typename in both the info object and the full device object with string resources. GET requests
 * return stored objects directly. POST requests either hand off to TrackResolver, merge body keys
 * into the stored objects through DeviceUpdateUtil, or filter the accumulated event list. Because
 * the returned objects are the live fields, a caller that edits a response also changes what later
 * requests see.
 */
package ru.gardavex.backend.api.executor.demo.resolver;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.gardavex.backend.api.R;

public class ModuleRequestResolver {

    /**
     * Read only to fetch the two localized string resources.
     */
    private final Context context;
    /**
     * Answers the slices and tracks POSTs; it is created only after every literal has parsed.
     */
    private TrackResolver trackResolver;
    /**
     * module holds the full device response with nested state, position and info. moduleState and
     * moduleInfo are flat versions passed alongside it to DeviceUpdateUtil. moduleEvents is the
     * growing event store, while reverseModuleEvents is rebuilt on each events POST as the
     * filtered, reversed reply.
     */
    private JSONObject module, moduleState, moduleInfo, modulePushCfg, moduleEvents, reverseModuleEvents;

    public ModuleRequestResolver(Context context) {
        this.context = context;
        // A JSONException from any literal is caught and only printed, so the fields after the
        // failing literal, the track resolver and the localization are skipped and stay null.
        try {
            this.module = new JSONObject(
                    "    {" +
                            "    \"device\": {" +
                            "    \"state\": {" +
                            "    \"hijack\": \"0\"," +
                            "    \"door\": \"0\"," +
                            "    \"valet\": \"0\"," +
                            "    \"hbrake\": \"0\"," +
                            "    \"online\": \"1\"," +
                            "    \"alarm\": \"0\"," +
                            "    \"trunk\": \"0\"," +
                            "    \"poke\": \"0\"," +
                            "    \"ign\": \"0\"," +
                            "    \"pbrake\": \"0\"," +
                            "    \"arm\": \"1\"," +
                            "    \"hood\": \"0\"," +
                            "    \"key\": \"0\"," +
                            "    \"out\": \"0\"" +
                            "    }," +
                            "    \"position\": {" +
                            "    \"ts\": \"2014-02-27 13:28:57\"," +
                            "    \"lon\": \"30.350418\"," +
                            "    \"lat\": \"59.963409\"" +
                            "    }," +
                            "    \"info\": {" +
                            "    \"functions\": [" +
                            "    \"controls\"," +
                            "    \"events\"," +
                            "    \"info\"," +
                            "    \"position\"," +
                            "    \"push\"," +
                            "    \"state\"" +
                            "    ]," +
                            "    \"controls\": [" +
                            "    \"ign\"," +
                            "    \"arm\"," +
                            "    \"poke\"," +
                            "    \"hijack\"," +
                            "    \"valet\"," +
                            "    \"call\"" +
                            "    ]," +
                            "    \"device_id\": \"2985817\"," +
                            "    \"type\": \"8\"," +
                            "    \"typename\": \"Модуль\"," +
                            "    \"tel\": \"79990000001\"," +
                            "    \"name\": \"Телематика 1.0\"" +
                            "    }" +
                            "    }," +
                            "    \"codestring\": \"OK\"," +
                            "    \"code\": \"200\"," +
                            "    \"et\": 0.001995," +
                            "    \"response_id\": 154689," +
                            "    \"info\": {" +
                            "    \"device_id\": \"2985817\"" +
                            "    }" +
                            "    }");
            this.moduleState = new JSONObject(
                    "    {" +
                            "    \"codestring\": \"OK\"," +
                            "    \"hijack\": \"0\"," +
                            "    \"door\": \"0\"," +
                            "    \"valet\": \"0\"," +
                            "    \"code\": \"200\"," +
                            "    \"hbrake\": \"0\"," +
                            "    \"online\": \"1\"," +
                            "    \"alarm\": \"0\"," +
                            "    \"trunk\": \"0\"," +
                            "    \"poke\": \"0\"," +
                            "    \"ign\": \"0\"," +
                            "    \"pbrake\": \"0\"," +
                            "    \"arm\": \"1\"," +
                            "    \"et\": 0.001279," +
                            "    \"hood\": \"0\"," +
                            "    \"key\": \"0\"," +
                            "    \"response_id\": 154821," +
                            "    \"out\": \"0\"" +
                            "    }");
            this.moduleInfo = new JSONObject(
                    "    {" +
                            "    \"functions\": [" +
                            "    \"controls\"," +
                            "    \"events\"," +
                            "    \"info\"," +
                            "    \"position\"," +
                            "    \"push\"," +
                            "    \"state\"" +
                            "    ]," +
                            "    \"controls\": [" +
                            "    \"ign\"," +
                            "    \"arm\"," +
                            "    \"poke\"," +
                            "    \"hijack\"," +
                            "    \"valet\"," +
                            "    \"call\"" +
                            "    ]," +
                            "    \"device_id\": \"2985817\"," +
                            "    \"type\": \"8\"," +
                            "    \"typename\": \"Модуль\"," +
                            "    \"tel\": \"79990000001\"," +
                            "    \"name\": \"Телематика 1.0\"," +
                            "    \"codestring\": \"OK\"," +
                            "    \"device_id\": \"2985817\"," +
                            "    \"code\": \"200\"," +
                            "    \"et\": 0.001918," +
                            "    \"response_id\": 154719" +
                            "    }");
            this.modulePushCfg = new JSONObject(
                    "    {" +
                            "    \"codestring\": \"OK\"," +
                            "    \"arm_on\": \"1\"," +
                            "    \"out_on\": \"1\"," +
                            "    \"common\": \"1\"," +
                            "    \"arb_off\": \"1\"," +
                            "    \"code\": \"200\"," +
                            "    \"arm_off\": \"1\"," +
                            "    \"ign_off\": \"1\"," +
                            "    \"balance\": \"1\"," +
                            "    \"ign_on\": \"1\"," +
                            "    \"alarm\": \"1\"," +
                            "    \"out_off\": \"1\"," +
                            "    \"et\": 0.002294," +
                            "    \"arb_on\": \"1\"," +
                            "    \"response_id\": 155651" +
                            "    }");
            // Starts with no events; entries are added by set_param POSTs through
            // DeviceUpdateUtil.updateDeviceEvents.
            this.moduleEvents = new JSONObject(
                    "    {" +
                            "    \"codestring\": \"OK\"," +
                            "    \"code\": \"200\"," +
                            "    \"et\": 0.185128," +
                            "    \"events\": [" +
                            "    ]," +
                            "    \"response_id\": 154930" +
                            "    }"
            );

            this.trackResolver = new TrackResolver(context);
            // Both localize calls are needed because the flat info and the info nested inside
            // module are separate objects parsed from separate literals. They run last, so every
            // object they touch already exists.
            localizeModuleInfo();
            localizeModule();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Branches go from most to least specific, because every device path also contains the bare
     * device/2985817 prefix. For example, .../state would also match the final branch and get the
     * full device object if that test came first. A URL without the prefix throws
     * UnsupportedOperationException rather than returning null.
     */
    public JSONObject resolveGETModule(String url) {
        JSONObject response = null;
        if (url.contains("device/2985817/push_cfg"))
            response = modulePushCfg;
        else if (url.contains("device/2985817/info"))
            response = moduleInfo;
        else if (url.contains("device/2985817/state"))
            response = moduleState;
        else if (url.contains("device/2985817"))
            response = module;
        else
            throw new UnsupportedOperationException(url);
        return response;
    }

    /**
     * Edits the nested "device" object when one exists, otherwise the flat info object itself.
     */
    private void localizeModuleInfo() {
        try {
            JSONObject jsonInfo = moduleInfo.has("device") ? moduleInfo.getJSONObject("device") : moduleInfo;
            jsonInfo.put("name", context.getString(R.string.demo_module_name));
            jsonInfo.put("typename", context.getString(R.string.demo_module));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only name and typename inside device.info change. A missing device or info key throws
     * JSONException, which is printed and ignored.
     */
    private void localizeModule() {
        try {
            JSONObject jsonInfo = module.getJSONObject("device").getJSONObject("info");
            jsonInfo.put("name", context.getString(R.string.demo_module_name));
            jsonInfo.put("typename", context.getString(R.string.demo_module));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Routes by substring in a fixed order. Slices and tracks go to TrackResolver; set_param, info
     * and push_cfg merge the body into stored objects; events filters the stored list. An unknown
     * path throws UnsupportedOperationException carrying both the URL and the body.
     */
    public JSONObject resolvePOSTModule(String url, JSONObject postData) throws JSONException {
        JSONObject response = null;
        if (url.contains("device/2985817/slices")) {
            response = trackResolver.resolvePOSTSlices(postData);
        } else if (url.contains("device/2985817/tracks")) {
            response = trackResolver.resolvePOSTTracks(postData);
        } else if (url.contains("device/2985817/set_param")) {
            response = resolvePOSTModuleState(postData);
        } else if (url.contains("device/2985817/info")) {
            response = resolvePOSTModuleInfo(postData);
        } else if (url.contains("device/2985817/push_cfg")) {
            response = resolvePOSTModulePushCfg(postData);
        } else if (url.contains("device/2985817/events")) {
            // A fresh reply object is parsed on every events request, so earlier filtered results
            // are never reused or accumulated.
            this.reverseModuleEvents = new JSONObject(
                    "    {" +
                            "    \"codestring\": \"OK\"," +
                            "    \"code\": \"200\"," +
                            "    \"et\": 0.185128," +
                            "    \"events\": [" +
                            "    ]," +
                            "    \"response_id\": 154930" +
                            "    }"
            );
            JSONArray initialArray = moduleEvents.getJSONArray("events");
            JSONArray reversedArray = new JSONArray();
            // Events within the requested period, newest first
            for (int i = 0; i < initialArray.length(); i++) {
                // Walks the stored list from its last element to its first and keeps events
                // strictly between period_start and period_end. For stored timestamps 10, 20, 30
                // with start 10 and end 40, the result is [30, 20]; 10 is dropped because the
                // bounds are exclusive. A missing bound or timestamp throws JSONException, but the
                // bounds are read inside the loop, so with no stored events they go unchecked and
                // the reply holds an empty array.
                if (initialArray.getJSONObject(initialArray.length() - 1 - i).getLong("timestamp") < postData.getLong("period_end") &&
                        initialArray.getJSONObject(initialArray.length() - 1 - i).getLong("timestamp") > postData.getLong("period_start"))
                    reversedArray.put(initialArray.get(initialArray.length() - 1 - i));
            }
            this.reverseModuleEvents.put("events", reversedArray);
            response = reverseModuleEvents;
        } else {
            throw new UnsupportedOperationException(url + " || " + postData.toString());
        }
        return response;
    }

    /**
     * Each body key is applied to both the full device object and the state object, then passed on
     * as an event. A value that is not an Integer throws ClassCastException after the state has
     * already changed. An empty body changes nothing.
     */
    private JSONObject resolvePOSTModuleState(JSONObject jsonObject) throws JSONException {
        JSONArray names = jsonObject.names();
        for (int i = 0; names != null && i < names.length(); i++) {
            String name = names.getString(i);
            Object object = jsonObject.get(name);
            DeviceUpdateUtil.updateDeviceState(module, moduleState, name, object);
            DeviceUpdateUtil.updateDeviceEvents(moduleEvents, name, (Integer) object);
        }
        return moduleState;
    }

    /**
     * Applies each body key to both module and moduleInfo, then returns the nested device object
     * if moduleInfo has one; with the literal above that is the flat moduleInfo itself. An empty
     * body returns moduleInfo unchanged, since names() is then null.
     */
    private JSONObject resolvePOSTModuleInfo(JSONObject jsonObject) throws JSONException {
        JSONArray names = jsonObject.names();
        for (int i = 0; names != null && i < names.length(); i++) {
            String name = names.getString(i);
            Object object = jsonObject.get(name);
            DeviceUpdateUtil.updateDeviceInfo(module, moduleInfo, name, object);
        }
        if (moduleInfo.has("device"))
            return moduleInfo.getJSONObject("device");
        else
            return moduleInfo;
    }

    /**
     * Only the stored push configuration is passed to DeviceUpdateUtil, so push settings are not
     * written into module here; the whole object is returned.
     */
    private JSONObject resolvePOSTModulePushCfg(JSONObject jsonObject) throws JSONException {
        JSONArray names = jsonObject.names();
        for (int i = 0; names != null && i < names.length(); i++) {
            String name = names.getString(i);
            Object object = jsonObject.get(name);
            DeviceUpdateUtil.updateDevicePushCfg(modulePushCfg, name, object);
        }
        return modulePushCfg;
    }
}
