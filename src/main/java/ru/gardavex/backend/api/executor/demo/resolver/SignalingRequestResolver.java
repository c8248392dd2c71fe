/*
 * Serves canned JSON responses for a second demo device. Compared with the module, it also has
 * extended state, a settings object for shock sensitivity and remote start, and a push
 * configuration whose flags start at 0. Request URLs are matched by substring against stored
 * objects that live as long as the resolver, so a POSTed change is visible to later GETs and event
 * queries. Construction parses each literal, creates a TrackResolver, then swaps the built-in name
 * and typename for string resources in both the flat info and the full device object. Unmatched
 * GET or POST paths yield null here instead of an exception.
 */
package ru.gardavex.backend.api.executor.demo.resolver;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.gardavex.backend.api.R;

public class SignalingRequestResolver {
    /**
     * Used only to read the localized signaling name and type strings.
     */
    private final Context context;
    /**
     * Handles slices and tracks POSTs; it is built after every literal parses.
     */
    private TrackResolver trackResolver;
    /**
     * signaling is the full device response with nested state, position, adv_state and info.
     * signalingState and signalingInfo are flat versions passed alongside it to DeviceUpdateUtil.
     * signalingSettings and signalingPushCfg are edited on their own. signalingEvents collects
     * events from set_param POSTs, and reverseSignalingEvents is replaced by each events query.
     */
    private JSONObject signaling, signalingState, signalingInfo, signalingPushCfg, signalingSettings, signalingEvents, reverseSignalingEvents;

    public SignalingRequestResolver(Context context) {
        this.context = context;
        // A JSONException from any literal is printed and swallowed, leaving later fields,
        // trackResolver and the localized names unset.
        try {
            this.signaling = new JSONObject(
                    "    {" +
                            "    \"device\": {" +
                            "    \"state\": {" +
                            "    \"hijack\": \"0\"," +
                            "    \"door\": \"0\"," +
                            "    \"valet\": \"0\"," +
                            "    \"gsm\": \"24\"," +
                            "    \"hbrake\": \"0\"," +
                            "    \"online\": \"1\"," +
                            "    \"alarm\": \"0\"," +
                            "    \"trunk\": \"0\"," +
                            "    \"poke\": \"0\"," +
                            "    \"ign\": \"0\"," +
                            "    \"pbrake\": \"0\"," +
                            "    \"gps\": \"6\"," +
                            "    \"arm\": \"1\"," +
                            "    \"hood\": \"0\"," +
                            "    \"key\": \"0\"," +
                            "    \"out\": \"1\"" +
                            "    }," +
                            "    \"position\": {" +
                            "    \"ts\": \"2014-02-27 13:52:26\"," +
                            "    \"lon\": \"30.350292\"," +
                            "    \"lat\": \"59.963409\"" +
                            "    }," +
                            "    \"adv_state\": {" +
                            "    \"etemp\": \"0\"," +
                            "    \"balance\": 165," +
                            "    \"ctemp\": \"33\"," +
                            "    \"battery\": \"12.350000\"" +
                            "    }," +
                            "    \"info\": {" +
                            "    \"functions\": [" +
                            "    \"adv_controls\"," +
                            "    \"adv_guard\"," +
                            "    \"adv_state\"," +
                            "    \"controls\"," +
                            "    \"events\"," +
                            "    \"info\"," +
                            "    \"mon_cfg\"," +
                            "    \"position\"," +
                            "    \"push\"," +
                            "    \"rstart_cfg\"," +
                            "    \"shock_cfg\"," +
                            "    \"tracking\"," +
                            "    \"state\"" +
                            "    ]," +
                            "    \"frm_version\": \"FG43-H6,FN04-J9\"," +
                            "    \"controls\": [" +
                            "    \"arm\"," +
                            "    \"ign\"," +
                            "    \"poke\"," +
                            "    \"hijack\"," +
                            "    \"valet\"," +
                            "    \"call\"" +
                            "    ]," +
                            "    \"owner_tel\": \"+79990000003\"," +
                            "    \"typename\": \"Сигнализация\"," +
                            "    \"tel\": \"79990000002\"," +
                            "    \"name\": \"Телематика 2.0\"," +
                            "    \"device_id\": \"5601155\"," +
                            "    \"type\": \"15\"" +
                            "    }" +
                            "    }," +
                            "    \"codestring\": \"OK\"," +
                            "    \"code\": \"200\"," +
                            "    \"et\": 0.002823," +
                            "    \"response_id\": 154746," +
                            "    \"info\": {" +
                            "    \"device_id\": \"5601155\"" +
                            "    }" +
                            "    }");
            // Flat state reply; unlike the module's, it includes the gsm and gps keys.
            this.signalingState = new JSONObject(
                    "    {" +
                            "    \"codestring\": \"OK\"," +
                            "    \"hijack\": \"0\"," +
                            "    \"door\": \"0\"," +
                            "    \"valet\": \"0\"," +
                            "    \"gsm\": \"24\"," +
                            "    \"code\": \"200\"," +
                            "    \"hbrake\": \"0\"," +
                            "    \"online\": \"1\"," +
                            "    \"alarm\": \"0\"," +
                            "    \"trunk\": \"0\"," +
                            "    \"poke\": \"0\"," +
                            "    \"ign\": \"0\"," +
                            "    \"pbrake\": \"0\"," +
                            "    \"gps\": \"6\"," +
                            "    \"arm\": \"1\"," +
                            "    \"et\": 0.001702," +
                            "    \"hood\": \"0\"," +
                            "    \"key\": \"0\"," +
                            "    \"response_id\": 154848," +
                            "    \"out\": \"1\"" +
                            "    }");
            this.signalingInfo = new JSONObject(
                    "    {" +
                            "    \"functions\": [" +
                            "    \"adv_controls\"," +
                            "    \"adv_guard\"," +
                            "    \"adv_state\"," +
                            "    \"controls\"," +
                            "    \"events\"," +
                            "    \"info\"," +
                            "    \"mon_cfg\"," +
                            "    \"position\"," +
                            "    \"push\"," +
                            "    \"rstart_cfg\"," +
                            "    \"shock_cfg\"," +
                            "    \"tracking\"," +
                            "    \"state\"" +
                            "    ]," +
                            "    \"frm_version\": \"FG43-H6,FN04-J9\"," +
                            "    \"controls\": [" +
                            "    \"arm\"," +
                            "    \"ign\"," +
                            "    \"poke\"," +
                            "    \"hijack\"," +
                            "    \"valet\"," +
                            "    \"call\"" +
                            "    ]," +
                            "    \"owner_tel\": \"+79990000003\"," +
                            "    \"typename\": \"Сигнализация\"," +
                            "    \"tel\": \"79990000002\"," +
                            "    \"name\": \"Телематика 2.0\"," +
                            "    \"device_id\": \"5601155\"," +
                            "    \"type\": \"15\"," +
                            "    \"codestring\": \"OK\"," +
                            "    \"device_id\": \"5601155\"," +
                            "    \"code\": \"200\"," +
                            "    \"et\": 0.001684," +
                            "    \"response_id\": 154779" +
                            "    }");
            // Every flag starts at 0 here, while the module's push configuration starts with each
            // flag at 1.
            this.signalingPushCfg = new JSONObject(
                    "    {" +
                            "    \"codestring\": \"OK\"," +
                            "    \"arm_on\": \"0\"," +
                            "    \"out_on\": \"0\"," +
                            "    \"common\": \"0\"," +
                            "    \"arb_off\": \"0\"," +
                            "    \"code\": \"200\"," +
                            "    \"arm_off\": \"0\"," +
                            "    \"ign_off\": \"0\"," +
                            "    \"balance\": \"0\"," +
                            "    \"ign_on\": \"0\"," +
                            "    \"alarm\": \"0\"," +
                            "    \"out_off\": \"0\"," +
                            "    \"et\": 0.002445," +
                            "    \"arb_on\": \"0\"," +
                            "    \"response_id\": 155660" +
                            "    }");
            // Holds both groups that the two settings POST paths edit; a GET of any settings path
            // returns this whole object.
            this.signalingSettings = new JSONObject(
                    "    {" +
                            "    \"shock_sens\": {" +
                            "    \"tilt_sens\": \"1\"," +
                            "    \"shock_light\": \"5\"," +
                            "    \"shock_heavy\": \"5\"" +
                            "    }," +
                            "    \"codestring\": \"OK\"," +
                            "    \"remote_start\": {" +
                            "    \"is_exist\": 1," +
                            "    \"clock_start\": \"0\"," +
                            "    \"temp_start\": \"-21\"," +
                            "    \"period_start\": \"2\"," +
                            "    \"warm_up\": \"3\"" +
                            "    }," +
                            "    \"device_id\": \"5601155\"," +
                            "    \"code\": \"200\"," +
                            "    \"et\": 0.001814," +
                            "    \"response_id\": 155664" +
                            "    }");
            // Empty at start; set_param POSTs add entries through
            // DeviceUpdateUtil.updateDeviceEvents.
            this.signalingEvents = new JSONObject(
                    "    {" +
                            "    \"codestring\": \"OK\"," +
                            "    \"code\": \"200\"," +
                            "    \"et\": 0.182475," +
                            "    \"events\": [" +
                            "    ]," +
                            "    \"response_id\": 155079" +
                            "    }"
            );

            this.trackResolver = new TrackResolver(context);
            // Localizing runs last and must cover both the flat info and the info nested in
            // signaling, because they are separate parsed objects and a GET can return either.
            localizeSignalingInfo();
            localizeSignaling();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Specific suffixes are tested before the bare device/5601155 prefix, which every device URL
     * contains. For instance, .../settings/shock_sens still returns the whole settings object. A
     * URL without the prefix returns null rather than throwing.
     */
    public JSONObject resolveGETSignaling(String url) {
        JSONObject response = null;
        if (url.contains("device/5601155/settings"))
            response = signalingSettings;
        else if (url.contains("device/5601155/push_cfg"))
            response = signalingPushCfg;
        else if (url.contains("device/5601155/info"))
            response = signalingInfo;
        else if (url.contains("device/5601155/state"))
            response = signalingState;
        else if (url.contains("device/5601155"))
            response = signaling;
        return response;
    }

    /**
     * Edits the nested "device" object when one exists, otherwise the flat info object itself.
     */
    private void localizeSignalingInfo() {
        try {
            JSONObject jsonInfo = signalingInfo.has("device") ? signalingInfo.getJSONObject("device") : signalingInfo;
            jsonInfo.put("name", context.getString(R.string.demo_signaling_name));
            jsonInfo.put("typename", context.getString(R.string.demo_signaling));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes into device.info of the full response. A missing device or info key would throw
     * JSONException, which is printed and ignored.
     */
    private void localizeSignaling() {
        try {
            JSONObject jsonInfo = signaling.getJSONObject("device").getJSONObject("info");
            jsonInfo.put("name", context.getString(R.string.demo_signaling_name));
            jsonInfo.put("typename", context.getString(R.string.demo_signaling));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Settings is matched only for the remote_start and shock_sens sub-paths. Any other settings
     * POST, like any unknown path, falls through every branch and returns null.
     */
    public JSONObject resolvePOSTSignaling(String url, JSONObject postData) throws JSONException {
        JSONObject response = null;
        if (url.contains("device/5601155/slices")) {
            response = trackResolver.resolvePOSTSlices(postData);
        } else if (url.contains("device/5601155/tracks")) {
            response = trackResolver.resolvePOSTTracks(postData);
        } else if (url.contains("device/5601155/set_param")) {
            response = resolvePOSTSignalingState(postData);
        } else if (url.contains("device/5601155/info")) {
            response = resolvePOSTSignalingInfo(postData);
        } else if (url.contains("device/5601155/settings/remote_start") || url.contains("device/5601155/settings/shock_sens")) {
            response = resolvePOSTSignalingSettings(postData);
        } else if (url.contains("device/5601155/push_cfg")) {
            response = resolvePOSTSignalingPushCfg(postData);
        } else if (url.contains("device/5601155/events")) {
            // Rebuilt on every events request so each reply holds only the current filter's
            // result.
            this.reverseSignalingEvents = new JSONObject(
                    "    {" +
                            "    \"codestring\": \"OK\"," +
                            "    \"code\": \"200\"," +
                            "    \"et\": 0.182475," +
                            "    \"events\": [" +
                            "    ]," +
                            "    \"response_id\": 155079" +
                            "    }"
            );
            JSONArray initialArray = signalingEvents.getJSONArray("events");
            JSONArray reversedArray = new JSONArray();
            // Events within the requested period, newest first
            for (int i = 0; i < initialArray.length(); i++) {
                // Traverses the stored list back to front, keeping events whose timestamp lies
                // strictly between period_start and period_end. Example: stored timestamps 5, 15,
                // 25 with period_start 5 and period_end 25 give only [15], as both bounds are
                // exclusive; with period_end 30 the result is [25, 15]. Missing bounds or
                // timestamps throw JSONException only if at least one event is stored, since the
                // bounds are read inside the loop.
                if (initialArray.getJSONObject(initialArray.length() - 1 - i).getLong("timestamp") < postData.getLong("period_end") &&
                        initialArray.getJSONObject(initialArray.length() - 1 - i).getLong("timestamp") > postData.getLong("period_start"))
                    reversedArray.put(initialArray.get(initialArray.length() - 1 - i));
            }
            this.reverseSignalingEvents.put("events", reversedArray);
            response = reverseSignalingEvents;
        }
        return response;
    }

    /**
     * Each body key is applied to both the full device object and the state object, then passed on
     * as an event. A value that is not an Integer throws ClassCastException after the state has
     * already changed. An empty body changes nothing.
     */
    public JSONObject resolvePOSTSignalingState(JSONObject jsonObject) throws JSONException {
        // names() returns null for an empty body, and the loop condition tests that before reading
        // its length.
        JSONArray names = jsonObject.names();
        for (int i = 0; names != null && i < names.length(); i++) {
            String name = names.getString(i);
            Object object = jsonObject.get(name);

            DeviceUpdateUtil.updateDeviceState(signaling, signalingState, name, object);
            DeviceUpdateUtil.updateDeviceEvents(signalingEvents, name, (Integer) object);
        }
        return signalingState;
    }

    /**
     * Updates signaling and signalingInfo together for each key. The return picks the nested
     * device object when present, the same rule localizeSignalingInfo uses; with the literal above
     * that is the flat signalingInfo.
     */
    public JSONObject resolvePOSTSignalingInfo(JSONObject jsonObject) throws JSONException {
        JSONArray names = jsonObject.names();
        for (int i = 0; names != null && i < names.length(); i++) {
            String name = names.getString(i);
            Object object = jsonObject.get(name);
            DeviceUpdateUtil.updateDeviceInfo(signaling, signalingInfo, name, object);
        }
        if (signalingInfo.has("device"))
            return signalingInfo.getJSONObject("device");
        else
            return signalingInfo;
    }

    /**
     * Only signalingSettings is edited, whether the URL named remote_start or shock_sens. The body
     * keys alone decide what DeviceUpdateUtil changes, and the full settings object is returned.
     */
    public JSONObject resolvePOSTSignalingSettings(JSONObject jsonObject) throws JSONException {
        JSONArray names = jsonObject.names();
        for (int i = 0; names != null && i < names.length(); i++) {
            String name = names.getString(i);
            Object object = jsonObject.get(name);
            DeviceUpdateUtil.updateDeviceSettings(signalingSettings, name, object);
        }
        return signalingSettings;
    }

    /**
     * Edits only the stored push configuration and returns it whole; an empty body returns it
     * unchanged.
     */
    public JSONObject resolvePOSTSignalingPushCfg(JSONObject jsonObject) throws JSONException {
        JSONArray names = jsonObject.names();
        for (int i = 0; names != null && i < names.length(); i++) {
            String name = names.getString(i);
            Object object = jsonObject.get(name);
            DeviceUpdateUtil.updateDevicePushCfg(signalingPushCfg, name, object);
        }
        return signalingPushCfg;
    }
}
