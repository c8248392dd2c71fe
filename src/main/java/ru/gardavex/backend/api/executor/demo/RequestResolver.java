/*
 * Answers requests with fixed JSON replies for a demo mode, choosing each reply from substrings of
 * the request URL, with no network involved. The GET and POST entry points test the URL against
 * fixed patterns in order. Account-level paths are answered from literals here. Paths for each of
 * three device ids go to that device's own resolver. GET event-library paths are answered from
 * literals per event code. Before a reply is returned, device names, type names and event
 * descriptions are overwritten with strings from the Android resources, so replies follow the
 * app's current locale.
 */
package ru.gardavex.backend.api.executor.demo;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.gardavex.backend.api.R;
import ru.gardavex.backend.api.executor.demo.resolver.BeaconRequestResolver;
import ru.gardavex.backend.api.executor.demo.resolver.ModuleRequestResolver;
import ru.gardavex.backend.api.executor.demo.resolver.SignalingRequestResolver;

/**
 * Holds the context used to read resource strings and one resolver per demo device; all three
 * resolvers receive this same context.
 */
@SuppressWarnings("AccessStaticViaInstance")
public class RequestResolver {

	private Context context;
	/**
	 * Parsed once in the constructor. localize rewrites its entries in place, and resolveGET
	 * returns this same instance each time, so any change a caller makes to it persists across
	 * calls.
	 */
	private JSONObject devices;
	private SignalingRequestResolver signalingRequestResolver;
	private ModuleRequestResolver moduleRequestResolver;
	private BeaconRequestResolver beaconRequestResolver;

	public RequestResolver(final Context context) {
		try {
			this.context = context;
			// The array order matches the ids later sent to signalingRequestResolver,
			// moduleRequestResolver and beaconRequestResolver. localize addresses the entries by
			// index 0, 1 and 2, so reordering them changes which localized name lands on which
			// device.
			this.devices = new JSONObject("    {\n"
					+ "    \"et\": 0.001937,\n"
					+ "    \"devices\": [\n"
					+ "    {\n"
					+ "    \"device_id\": \"5601155\",\n"
					+ "    \"type\": \"15\",\n"
					+ "    \"has_alarms\": \"0\",\n"
					+ "    \"typename\": \"Сигнализация\",\n"
					+ "    \"online\": \"1\",\n"
					+ "    \"name\": \"Телематика 2.0\"\n"
					+ "    },\n"
					+ "    {\n"
					+ "    \"device_id\": \"2985817\",\n"
					+ "    \"type\": \"8\",\n"
					+ "    \"has_alarms\": \"0\",\n"
					+ "    \"typename\": \"Модуль\",\n"
					+ "    \"online\": \"1\",\n"
					+ "    \"name\": \"Телематика 1.0\"\n"
					+ "    },\n"
					+ "    {\n"
					+ "    \"device_id\": \"862170013617038\",\n"
					+ "    \"type\": \"6\",\n"
					+ "    \"has_alarms\": \"0\",\n"
					+ "    \"typename\": \"Маяк\",\n"
					+ "    \"online\": \"1\",\n"
					+ "    \"name\": \"Mаяк\"\n"
					+ "    }\n"
					+ "    ],\n"
					+ "    \"codestring\": \"OK\",\n"
					+ "    \"code\": \"200\"\n"
					+ "    }");
			this.signalingRequestResolver = new SignalingRequestResolver(this.context);
			this.moduleRequestResolver = new ModuleRequestResolver(this.context);
			this.beaconRequestResolver = new BeaconRequestResolver(this.context);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Matching uses contains, so the first pattern found anywhere in the URL wins. A null URL, or
	 * one that matches no pattern, ends in an UnsupportedOperationException that carries the URL.
	 */
	public JSONObject resolveGET(final String url) throws JSONException {
		if (url != null) {
			if (url.contains("user/-2/devices")) {
				// Names are rewritten on every call, so a locale change since the last request
				// shows in this reply.
				localize();
				return this.devices;
			} else if (url.contains("device/5601155")) {
				return this.signalingRequestResolver.resolveGETSignaling(url);
			} else if (url.contains("device/2985817")) {
				return this.moduleRequestResolver.resolveGETModule(url);
			} else if (url.contains("device/862170013617038")) {
				return this.beaconRequestResolver.resolveGETBeacon(url);
			} else if (url.contains("json/v2/library/events")) {
				return this.resolveGETLibrary(url);
			}
		}
		throw new UnsupportedOperationException(url);
	}

	/**
	 * Uses the same first-match-by-substring rule as resolveGET. Each call builds its
	 * account-level reply afresh, while device paths go to that device's resolver.
	 */
	public JSONObject resolvePOST(final String url, final JSONObject body) throws JSONException {
		if (url != null) {
			if (url.contains("auth.slid")) {
				// The user_id of -2 in this reply is the same id that the user/-2 paths in both
				// resolve methods match.
				return new JSONObject("    {\n"
						+ "    \"et\": 9.95E-4,\n"
						+ "    \"codestring\": \"OK\",\n"
						+ "    \"user_id\": \"-2\",\n"
						+ "    \"code\": \"200\"\n"
						+ "    }");
			} else if (url.contains("user/-2/del_device")) {
				return new JSONObject("    {\n"
						+ "    \"codestring\": \"OK\",\n"
						+ "    \"code\": \"200\",\n"
						+ "    \"et\": 0.002294,\n"
						+ "    \"response_id\": 155651\n"
						+ "    }");
			} else if (url.contains("device/5601155")) {
				return this.signalingRequestResolver.resolvePOSTSignaling(url, body);
			} else if (url.contains("device/2985817")) {
				return this.moduleRequestResolver.resolvePOSTModule(url, body);
			} else if (url.contains("device/862170013617038")) {
				return this.beaconRequestResolver.resolvePOSTBeacon(url, body);
			}
		}
		throw new UnsupportedOperationException(url + " || " + body.toString());
	}

	/**
	 * Builds a new object on each call, so localizing it never touches earlier replies. Returns
	 * null when the URL contains none of the listed event codes.
	 */
	private JSONObject resolveGETLibrary(final String url) throws JSONException {
		JSONObject jsonObject = null;
		if (url.contains("json/v2/library/events/502")) {
			jsonObject = new JSONObject(
					"{\"eventDescriptions\":[{\"code\":502,\"desc\":\"Снят с охраны\"}],"
							+ "\"code\":200,"
							+ "\"codestring\":\"OK\"}");
			// Overwrites the literal description with a resource string that localizeArm picks by
			// code.
			this.localizeArm(jsonObject);
		} else if (url.contains("json/v2/library/events/501")) {
			jsonObject = new JSONObject(
					"{\"eventDescriptions\":[{\"code\":501,\"desc\":\"Поставлен на охрану\"}],"
							+ "\"code\":200,"
							+ "\"codestring\":\"OK\"}");
			this.localizeArm(jsonObject);
		} else if (url.contains("json/v2/library/events/402")) {
			jsonObject = new JSONObject(
					"{\"eventDescriptions\":[{\"code\":402,"
							+ "\"desc\":\"Режим антиограбления выключен\"}],"
							+ "\"code\":200,"
							+ "\"codestring\":\"OK\"}");
			this.localizeHijack(jsonObject);
		} else if (url.contains("json/v2/library/events/401")) {
			jsonObject = new JSONObject(
					"{\"eventDescriptions\":[{\"code\":401,"
							+ "\"desc\":\"Режим антиограбления включен\"}],"
							+ "\"code\":200,"
							+ "\"codestring\":\"OK\"}");
			this.localizeHijack(jsonObject);
		} else if (url.contains("json/v2/library/events/407")) {
			jsonObject = new JSONObject(
					"{\"eventDescriptions\":"
							+ "[{\"code\":407,\"desc\":\"Ошибка активации режима антиограбления\"}],"
							+ "\"code\":200,"
							+ "\"codestring\":\"OK\"}");
			this.localizeHijack(jsonObject);
		} else if (url.contains("json/v2/library/events/602")) {
			jsonObject = new JSONObject(
					"{\"eventDescriptions\":[{\"code\":602,\"desc\":\"Двигатель остановлен\"}],"
							+ "\"code\":200,"
							+ "\"codestring\":\"OK\"}");
			this.localizeEngine(jsonObject);
		} else if (url.contains("json/v2/library/events/601")) {
			jsonObject = new JSONObject(
					"{\"eventDescriptions\":[{\"code\":601,\"desc\":\"Двигатель запущен\"}],"
							+ "\"code\":200,"
							+ "\"codestring\":\"OK\"}");
			this.localizeEngine(jsonObject);
		} else if (url.contains("json/v2/library/events/409")) {
			jsonObject = new JSONObject(
					"{\"eventDescriptions\":[{\"code\":409,"
							+ "\"desc\":\"Включение сервисного режима\"}],"
							+ "\"code\":200,\"codestring\":\"OK\"}");
			this.localizeService(jsonObject);
		} else if (url.contains("json/v2/library/events/410")) {
			jsonObject = new JSONObject(
					"{\"eventDescriptions\":[{\"code\":410,"
							+ "\"desc\":\"Выключение сервисного режима\"}],"
							+ "\"code\":200,"
							+ "\"codestring\":\"OK\"}");
			this.localizeService(jsonObject);
		} else if (url.contains("json/v2/library/events/411")) {
			jsonObject = new JSONObject(
					"{\"eventDescriptions\":[{\"code\":411,"
							+ "\"desc\":\"Ошибка при включении сервисного режима\"}],"
							+ "\"code\":200,"
							+ "\"codestring\":\"OK\"}");
			this.localizeService(jsonObject);
		}
		return jsonObject;
	}

	/**
	 * Reads only the first entry of eventDescriptions, matching the single-entry literals above.
	 * org.json parses the bare number 502 as an Integer, so equals(502) with an autoboxed Integer
	 * matches. Any other code leaves desc unchanged.
	 */
	private void localizeArm(final JSONObject jsonObject) throws JSONException {
		final JSONObject jsonDesc =
				jsonObject.getJSONArray("eventDescriptions").getJSONObject(0);
		//noinspection ConstantConditions
		if (jsonDesc.get("code").equals(502)) {
			jsonDesc.put("desc", this.context.getString(R.string.demo_lib_arm_off));
		} else if (jsonDesc.get("code").equals(501)) {
			jsonDesc.put("desc", this.context.getString(R.string.demo_lib_arm_on));
		}
	}

	/**
	 * Code 402 maps to demo_lib_hijack_off, 401 to demo_lib_hijack_on and 407 to
	 * demo_lib_hijack_error, each compared as an Integer.
	 */
	private void localizeHijack(final JSONObject jsonObject) throws JSONException {
		final JSONObject jsonDesc =
				jsonObject.getJSONArray("eventDescriptions").getJSONObject(0);
		//noinspection ConstantConditions
		if (jsonDesc.get("code").equals(402)) {
			jsonDesc.put("desc", this.context.getString(R.string.demo_lib_hijack_off));
		} else if (jsonDesc.get("code").equals(401)) {
			jsonDesc.put("desc", this.context.getString(R.string.demo_lib_hijack_on));
		} else if (jsonDesc.get("code").equals(407)) {
			jsonDesc.put("desc", this.context.getString(R.string.demo_lib_hijack_error));
		}
	}

	/**
	 * Code 602 maps to demo_lib_engine_off and 601 to demo_lib_engine_on; other codes keep the
	 * literal text.
	 */
	private void localizeEngine(final JSONObject jsonObject) throws JSONException {
		final JSONObject jsonDesc =
				jsonObject.getJSONArray("eventDescriptions").getJSONObject(0);
		//noinspection ConstantConditions
		if (jsonDesc.get("code").equals(602)) {
			jsonDesc.put("desc", this.context.getString(R.string.demo_lib_engine_off));
		} else if (jsonDesc.get("code").equals(601)) {
			jsonDesc.put("desc", this.context.getString(R.string.demo_lib_engine_on));
		}
	}

	/**
	 * Code 410 maps to demo_lib_service_off, 409 to demo_lib_service_on and 411 to
	 * demo_lib_service_error.
	 */
	private void localizeService(final JSONObject jsonObject) throws JSONException {
		final JSONObject jsonDesc =
				jsonObject.getJSONArray("eventDescriptions").getJSONObject(0);
		//noinspection ConstantConditions
		if (jsonDesc.get("code").equals(410)) {
			jsonDesc.put("desc", this.context.getString(R.string.demo_lib_service_off));
		} else if (jsonDesc.get("code").equals(409)) {
			jsonDesc.put("desc", this.context.getString(R.string.demo_lib_service_on));
		} else if (jsonDesc.get("code").equals(411)) {
			jsonDesc.put("desc", this.context.getString(R.string.demo_lib_service_error));
		}
	}

	/**
	 * Needs entries at indexes 0, 1 and 2 in the devices array. getJSONObject throws a
	 * JSONException otherwise, and resolveGET passes it on to its caller.
	 */
	private void localize() throws JSONException {
		final JSONArray jsonDevices = this.devices.getJSONArray("devices");
		final JSONObject signaling = jsonDevices.getJSONObject(0);
		// put replaces the existing name and typename, so repeated calls leave one value per key
		// rather than adding entries.
		signaling.put("name", this.context.getString(R.string.demo_signaling_name));
		signaling.put("typename", this.context.getString(R.string.demo_signaling));

		final JSONObject module = jsonDevices.getJSONObject(1);
		module.put("name", this.context.getString(R.string.demo_module_name));
		module.put("typename", this.context.getString(R.string.demo_module));

		final JSONObject beacon = jsonDevices.getJSONObject(2);
		beacon.put("name", this.context.getString(R.string.demo_beacon_name));
		beacon.put("typename", this.context.getString(R.string.demo_beacon));
	}
}
