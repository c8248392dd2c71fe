/*
 * Serves canned JSON for a single demo beacon whose id is fixed in every URL check. The
 * constructor parses three fixed documents (full device, state only, info only), creates a
 * TrackResolver, and then writes localized name and typename strings from Android resources into
 * both info copies. GET requests return one of the stored objects, chosen by URL. POST requests
 * either go to the TrackResolver for slices and tracks or change info fields through
 * DeviceUpdateUtil. The stored objects are returned by reference and updated in place, so an info
 * POST changes what later GET calls return.
 */
package ru.gardavex.backend.api.executor.demo.resolver;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.gardavex.backend.api.R;

/**
 * резолвер обработки запроса для типа устройства - маяка
 *
 */
public class BeaconRequestResolver {
    /**
     * Used only for resource lookups in the two localize methods.
     */
    private final Context context;
    /**
     * Full device response. Its device.info object is separate from beaconInfo, so every info
     * change must be written to both.
     */
    private JSONObject beacon;
    private JSONObject beaconState;
    private JSONObject beaconInfo;

    private TrackResolver trackResolver;

    /**
     * All steps share one try block. If any literal fails to parse, the later fields stay null, no
     * TrackResolver is created and localization is skipped, with only a printed stack trace.
     * Localization must run after parsing because it writes into the parsed objects.
     */
    public BeaconRequestResolver(Context context) {
        this.context = context;
        try {
            this.beacon = new JSONObject("    {\n" +
                    "    \"device\": {\n" +
                    "    \"state\": {\n" +
                    "    \"alarm\": \"0\",\n" +
                    "    \"hijack\": \"0\",\n" +
                    "    \"arm\": \"0\",\n" +
                    "    \"poke\": \"0\",\n" +
                    "    \"out\": \"0\",\n" +
                    "    \"online\": \"1\",\n" +
                    "    \"ign\": \"0\"\n" +
                    "    },\n" +
                    "    \"position\": {\n" +
                    "    \"ts\": \"2014-02-27 13:44:24\",\n" +
                    "    \"lon\": \"30.350399\",\n" +
                    "    \"lat\": \"59.963325\"\n" +
                    "    },\n" +
                    "    \"info\": {\n" +
                    "    \"functions\": [\n" +
                    "    \"info\",\n" +
                    "    \"position\",\n" +
                    "    \"state\"\n" +
                    "    ],\n" +
                    "    \"controls\": [],\n" +
                    "    \"device_id\": \"862170013617038\",\n" +
                    "    \"type\": \"6\",\n" +
                    "    \"typename\": \"\u041c\u0430\u044f\u043a\",\n" +
                    "    \"tel\": \"79000000000\",\n" +
                    "    \"name\": \"M\u0430\u044f\u043a\"\n" +
                    "    }\n" +
                    "    },\n" +
                    "    \"codestring\": \"OK\",\n" +
                    "    \"code\": \"200\",\n" +
                    "    \"et\": 0.002109,\n" +
                    "    \"response_id\": 154629,\n" +
                    "    \"info\": {\n" +
                    "    \"device_id\": \"862170013617038\"\n" +
                    "    }\n" +
                    "    }");
            this.beaconState = new JSONObject("    {\n" +
                    "    \"codestring\": \"OK\",\n" +
                    "    \"alarm\": \"0\",\n" +
                    "    \"hijack\": \"0\",\n" +
                    "    \"poke\": \"0\",\n" +
                    "    \"ign\": \"0\",\n" +
                    "    \"code\": \"200\",\n" +
                    "    \"arm\": \"0\",\n" +
                    "    \"et\": 0.001221,\n" +
                    "    \"response_id\": 154040,\n" +
                    "    \"out\": \"0\",\n" +
                    "    \"online\": \"1\"\n" +
                    "    }");
            this.beaconInfo = new JSONObject("    {\n" +
                    "    \"functions\": [\n" +
                    "    \"info\",\n" +
                    "    \"position\",\n" +
                    "    \"state\"\n" +
                    "    ],\n" +
                    "    \"controls\": [],\n" +
                    "    \"device_id\": \"862170013617038\",\n" +
                    "    \"type\": \"6\",\n" +
                    "    \"typename\": \"\u041c\u0430\u044f\u043a\",\n" +
                    "    \"tel\": \"79000000000\",\n" +
                    "    \"name\": \"M\u0430\u044f\u043a\",\n" +
                    "    \"codestring\": \"OK\",\n" +
                    "    \"device_id\": \"862170013617038\",\n" +
                    "    \"code\": \"200\",\n" +
                    "    \"et\": 0.001843,\n" +
                    "    \"response_id\": 154639\n" +
                    "    }");

            trackResolver = new TrackResolver(context);

            localizeBeaconInfo();
            localizeBeacon();

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public JSONObject resolveGETBeacon(String url) {
        JSONObject beaconInfo;
        // The order of checks matters: the info and state URLs also contain the bare device path,
        // so that check must come last. A URL ending in device/862170013617038/state matches the
        // second branch and returns beaconState. The stored object itself is returned, so a caller
        // that modifies it changes later responses.
        if (url.contains("device/862170013617038/info")) {
            beaconInfo =
                    this.beaconInfo;
        } else if (url.contains("device/862170013617038/state")) {
            beaconInfo =
                    this.beaconState;
        } else if (url.contains("device/862170013617038")) {
            beaconInfo =
                    this.beacon;
        } else {
            // A URL that does not name this beacon's path is rejected here rather than answered
            // with an empty object.
            throw new UnsupportedOperationException(url);
        }
        return beaconInfo;
    }

    /**
     * The beaconInfo literal has no device key, so the flat object itself receives the localized
     * values.
     */
    private void localizeBeaconInfo() {
        try {
            // ответ info может быть как плоским, так и вложенным в "device"
            JSONObject jsonInfo = beaconInfo.has("device") ? beaconInfo.getJSONObject("device") : beaconInfo;
            jsonInfo.put("name", context.getString(R.string.demo_beacon_name));
            jsonInfo.put("typename", context.getString(R.string.demo_beacon));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void localizeBeacon() {
        try {
            // Unlike the info variant, this assumes device.info exists. getJSONObject throws
            // JSONException if either level is missing, and that exception is caught and printed.
            JSONObject jsonInfo = beacon.getJSONObject("device").getJSONObject("info");
            jsonInfo.put("name", context.getString(R.string.demo_beacon_name));
            jsonInfo.put("typename", context.getString(R.string.demo_beacon));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public JSONObject resolvePOSTBeacon(String url, JSONObject body) throws JSONException {

        JSONObject object;

        // Follows the same ordering rule as the GET dispatch. Slices and tracks bodies are handled
        // entirely by TrackResolver. A state URL matches none of these three checks, so a POST to
        // it ends in the exception below.
        if (url.contains("device/862170013617038/slices")) {
            object = trackResolver.resolvePOSTSlices(body);
        } else if (url.contains("device/862170013617038/tracks")) {
            object = trackResolver.resolvePOSTTracks(body);
        } else if (url.contains("device/862170013617038/info")) {
            object = resolvePOSTBeaconInfo(body);
        } else {
            throw new UnsupportedOperationException(url);
        }
        return object;
    }

    private JSONObject resolvePOSTBeaconInfo(JSONObject body) throws JSONException {
        // names() returns null for an object with no keys, and the loop condition guards that
        // case, so an empty body changes nothing and returns the current info.
        JSONArray names = body.names();
        for (int i = 0; names != null && i < names.length(); i++) {
            String name = names.getString(i);
            Object value = body.get(name);
            // updateDeviceInfo writes a key only where it already exists. A body setting name
            // rewrites name in beaconInfo and in beacon's device.info, while a key absent from
            // both has no effect.
            DeviceUpdateUtil.updateDeviceInfo(beacon, beaconInfo, name, value);
        }
        // Uses the same flat-or-nested rule as localizeBeaconInfo, so the reply is the info object
        // itself.
        return beaconInfo.has("device") ? beaconInfo.getJSONObject("device") : beaconInfo;
    }
}
