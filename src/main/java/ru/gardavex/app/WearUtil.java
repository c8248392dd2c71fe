/*
 * Translates between integer command codes 1 to 6 and DeviceInfo.Control values, and works out the
 * value each command should send from the current state in DeviceStore. getErrorCode turns
 * network, device, state and login conditions into an integer code. toDevice converts the SDK's
 * device model into the backend Device by building the JSON that Device parses.
 */
package ru.gardavex.app;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.ParseException;

import ru.gardavex.backend.api.device.get.model.Device;
import ru.gardavex.backend.api.device.info.model.DeviceInfo;
import ru.gardavex.backend.api.device.state.model.DeviceState;
import ru.gardavex.backend.api.exception.SLConnectorException;
import ru.gardavex.backend.api.exception.SLException;
import ru.gardavex.core.DemoUtil;
import ru.gardavex.settings.SettingsManager;
import ru.gardavex.util.AndroidUtil;

public class WearUtil {

	/**
	 * Codes outside 1 to 6 give null; getCmd is the reverse mapping.
	 */
	public static DeviceInfo.Control getControl(int cmd) {
		DeviceInfo.Control command;
		switch (cmd) {
		case 1:
			command = DeviceInfo.Control.ARM;
			break;
		case 2:
			command = DeviceInfo.Control.IGN;
			break;
		case 3:
			command = DeviceInfo.Control.ARM_START;
			break;
		case 4:
			command = DeviceInfo.Control.ARM_STOP;
			break;
		case 5:
			command = DeviceInfo.Control.IGN_START;
			break;
		case 6:
			command = DeviceInfo.Control.IGN_STOP;
			break;
		default:
			command = null;
			break;
		}
		return command;
	}

	/**
	 * A null command gives -1, and because the switch has no default, any other control also stays
	 * -1.
	 */
	public static int getCmd(DeviceInfo.Control command) {
		int cmd = -1;
		if (command != null) {
			switch (command) {
			case ARM:
				cmd = 1;
				break;
			case IGN:
				cmd = 2;
				break;
			case ARM_START:
				cmd = 3;
				break;
			case ARM_STOP:
				cmd = 4;
				break;
			case IGN_START:
				cmd = 5;
				break;
			case IGN_STOP:
				cmd = 6;
				break;
			}
		}
		return cmd;
	}

	/**
	 * For arm (1) and ign (2) this is the opposite of the current state, so arm=1 gives 0 and
	 * arm=0 gives 1. An unknown state gives null. Codes 3 to 6 always give 1, and any other code
	 * gives null.
	 */
	public static Integer getValue(int cmd) {
		Integer value = null;
		DeviceState status = DeviceStore.getInstance().getDeviceState();
		switch (cmd) {
		case 1:
			value = status != null ? status.getInt("arm") : null;
			value = invert(value);
			break;
		case 2:
			value = status != null ? status.getInt("ign") : null;
			value = invert(value);
			break;
		case 3:
			value = 1;
			break;
		case 4:
			value = 1;
			break;
		case 5:
			value = 1;
			break;
		case 6:
			value = 1;
			break;
		}
		return value;
	}

	/**
	 * Only 0 and 1 are flipped; any other value, such as 2, gives null.
	 */
	public static Integer invert(Integer value) {
		Integer i = null;
		if (value != null) {
			if (value == 1) {
				i = 0;
			} else if (value == 0) {
				i = 1;
			}
		}
		return i;
	}

	/**
	 * Checks run in priority order and the first match wins: no network 4, no device 6, no
	 * controls 7, hijack 8, valet 9, standalone server 10, device offline 11, then password 15,
	 * pattern 18, fingerprint 19. Demo mode skips only the network, server and online checks. Null
	 * means nothing blocks control.
	 */
	public static Integer getErrorCode(Context context) {
		Integer errorCode;
		boolean isDemoMode = DemoUtil.isDemoMode(context);
		if (!AndroidUtil.isNetworkAvailable(context) && !isDemoMode) {
			errorCode = 4;
		} else if (DeviceStore.getInstance().getDevice() == null) {
			errorCode = 6;
		} else if (!DeviceStore.getInstance().hasControls()) {
			errorCode = 7;
		} else {
			DeviceState status = DeviceStore.getInstance().getDeviceState();
			if (status != null) {
				// Any nonzero hijack or valet flag blocks, and hijack is checked first.
				if (status.getHijack() != null
						&& status.getHijack() != 0) {
					return 8;
				}
				if (status.getValet() != null
						&& status.getValet() != 0) {
					return 9;
				}
			}
			if (!isServerOnline(context) && !isDemoMode) {
				errorCode = 10;
			} else if (!DeviceStore.getInstance().isOnline() && !isDemoMode) {
				errorCode = 11;
			} else if (SettingsManager.shouldLoginByPass(context)) {
				errorCode = 15;
			} else if (SettingsManager.shouldLoginByPatternLock(context)) {
				errorCode = 18;
			} else if (SettingsManager.shouldLoginByFingerprint(context)) {
				errorCode = 19;
			} else {
				errorCode = null;
			}
		}
		return errorCode;
	}

	/**
	 * The SDK session's selected car in the form DeviceStore keeps (as the older session service
	 * stored it): info with id, name, serial, type and functions, the state's flags as 0/1 with
	 * online, and the position.
	 */
	public static Device toDevice(ru.gardavex.slnet.model.device.Device device) throws JSONException, ParseException {
		// Null function entries are skipped; only the function names go into the array.
		JSONArray functions = new JSONArray();
		if (device.getFunctions() != null) {
			for (ru.gardavex.slnet.model.device.Device.Function function : device.getFunctions()) {
				if (function != null) {
					functions.put(function.getName());
				}
			}
		}
		JSONObject info = new JSONObject().put(DeviceInfo.DEVICE_ID, device.getId()).put(DeviceInfo.NAME, device.getAlias())
				.put(DeviceInfo.SERIAL, device.getSn()).put(DeviceInfo.TYPE, device.getType()).put(DeviceInfo.FUNCTIONS, functions);
		JSONObject state = new JSONObject().put(DeviceState.ONLINE, device.isOnline() ? 1 : 0);
		// Only keys present in the car state are written, as 1 or 0, so a missing flag stays
		// absent rather than becoming 0.
		for (String key : new String[]{DeviceState.ARM, DeviceState.IGN, DeviceState.ALARM, DeviceState.HIJACK, DeviceState.VALET}) {
			Boolean value = device.getCarState() != null ? device.getCarState().get(key) : null;
			if (value != null) {
				state.put(key, value ? 1 : 0);
			}
		}
		JSONObject result = new JSONObject().put(Device.INFO, info).put(Device.STATE, state);
		// Position is added only when latitude is non-null; longitude is written as is.
		if (device.getPosition() != null && device.getPosition().getLat() != null) {
			result.put(Device.POSITION, new JSONObject().put("lat", device.getPosition().getLat()).put("lon", device.getPosition().getLng()));
		}
		return new Device(result);
	}

	/**
	 * The server counts as online whenever the app store is not in standalone mode.
	 */
	public static boolean isServerOnline(Context context) {
		return !AppStore.getInstance(context).isStandalone();
	}

	/**
	 * Connector exceptions map to 5 and every other SLException maps to 1.
	 */
	public static int getErrorCode(SLException e) {
		return e instanceof SLConnectorException ? 5 : 1;
	}

	/**
	 * Null gives 0; otherwise only the low 8 bits are kept, so 300 becomes 44.
	 */
	public static byte toByte(Integer value) {
		byte b = 0;
		if (value != null) {
			b = value.byteValue();
		}
		return b;
	}
}
