/*
 * Models a device as four optional parts (advanced state, info, position and state), each parsed
 * from its own key and null when the key is missing. toJSON writes back only the non-null parts
 * under the same keys, so a parsed device serialises to the keys it was read from. equals and
 * hashCode compare all four parts null-safely and stay consistent with each other.
 */
package ru.gardavex.backend.api.device.get.model;

import java.text.ParseException;

import org.json.JSONException;
import org.json.JSONObject;

import ru.gardavex.backend.api.device.info.model.DeviceInfo;
import ru.gardavex.backend.api.device.position.model.Position;
import ru.gardavex.backend.api.device.state.model.AdvancedDeviceState;
import ru.gardavex.backend.api.device.state.model.DeviceState;

public class Device
{
	public static final String ADV_STATE = "adv_state";
	public static final String INFO = "info";
	public static final String POSITION = "position";
	public static final String STATE = "state";

	private AdvancedDeviceState advancedState;
	private DeviceInfo info;
	private Position position;
	private DeviceState state;

	/**
	 * A null result leaves all four parts null. A present key whose value is not an object makes
	 * getJSONObject throw JSONException, and the declared ParseException can only come from the
	 * part constructors.
	 */
	public Device(JSONObject result) throws JSONException, ParseException
	{
		if (result != null)
		{

			advancedState = result.has(ADV_STATE) ? new AdvancedDeviceState(result.getJSONObject(ADV_STATE)) : null;
			info = result.has(INFO) ? new DeviceInfo(result.getJSONObject(INFO)) : null;
			position = result.has(POSITION) ? new Position(result.getJSONObject(POSITION)) : null;
			state = result.has(STATE) ? new DeviceState(result.getJSONObject(STATE)) : null;
		}
	}

	public JSONObject toJSON() throws JSONException
	{
		// An all-null device gives an empty object rather than null.
		JSONObject result = new JSONObject();

		if (advancedState != null)
		{
			result.put(ADV_STATE, advancedState.toJSON());
		}

		if (info != null)
		{
			result.put(INFO, info.toJSON());
		}

		if (position != null)
		{
			result.put(POSITION, position.toJSON());
		}

		if (state != null)
		{
			result.put(STATE, state.toJSON());
		}

		return result;
	}

	@Override
	public boolean equals(Object o)
	{
		if (this == o) return true;
		if (!(o instanceof Device)) return false;

		Device device = (Device) o;

		if (advancedState != null ? !advancedState.equals(device.advancedState) : device.advancedState != null)
			return false;
		if (info != null ? !info.equals(device.info) : device.info != null) return false;
		if (position != null ? !position.equals(device.position) : device.position != null) return false;
		if (state != null ? !state.equals(device.state) : device.state != null) return false;

		return true;
	}

	@Override
	public int hashCode()
	{
		// Each part's hash is folded in with 31: all parts null gives 0, only state with hash h
		// gives h, and only advancedState with hash a gives 29791 * a.
		int result = advancedState != null ? advancedState.hashCode() : 0;
		result = 31 * result + (info != null ? info.hashCode() : 0);
		result = 31 * result + (position != null ? position.hashCode() : 0);
		result = 31 * result + (state != null ? state.hashCode() : 0);
		return result;
	}

	public AdvancedDeviceState getAdvancedState()
	{
		return advancedState;
	}

	public DeviceInfo getInfo()
	{
		return info;
	}

	public Position getPosition()
	{
		return position;
	}

	public DeviceState getState()
	{
		return state;
	}

	public void setAdvancedState(AdvancedDeviceState advancedState)
	{
		this.advancedState = advancedState;
	}

	public void setInfo(DeviceInfo info)
	{
		this.info = info;
	}

	public void setPosition(Position position)
	{
		this.position = position;
	}

	public void setState(DeviceState state)
	{
		this.state = state;
	}
}
