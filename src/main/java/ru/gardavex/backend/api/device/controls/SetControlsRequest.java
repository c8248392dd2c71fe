/*
 * Builds a POST that sets a device's controls. The constructor fills in the device path and turns
 * the given control list into a body, and parseResponse hands the reply to SetControlsResponse,
 * which reads the same numbered keys back in order.
 */
package ru.gardavex.backend.api.device.controls;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import ru.gardavex.backend.api.SLRequest;
import ru.gardavex.backend.api.device.info.model.DeviceInfo;
import ru.gardavex.backend.api.exception.SLResponseException;
import ru.gardavex.logger.Log;

public class SetControlsRequest implements SLRequest<SetControlsResponse>
{
	private final String path;
	private final JSONObject body;
	private final Priority priority;

	private Object tag;
	private long startTime;

	private static final String DEVICE_ID = ":device_id";

	private static final String PATH = "/json/device/:device_id/controls";

	public SetControlsRequest(Long deviceId, List<DeviceInfo.Control> controls)
	{
		path = PATH.replace(DEVICE_ID, deviceId.toString());
		body = createBody(controls);
		priority = Priority.NORMAL;
	}

	/**
	 * Numbers controls from 1 in list order, so [A, B] becomes {"1": A's name, "2": B's name}. A
	 * null list gives a null body, and an empty list gives an empty object.
	 */
	private JSONObject createBody(List<DeviceInfo.Control> controls)
	{
		JSONObject result = null;

		if (controls != null)
		{
			result = new JSONObject();
			for (int i = 0; i < controls.size(); i++)
			{
				DeviceInfo.Control c = controls.get(i);
				try
				{
					result.put(Integer.toString(i + 1), c.getName());
				} catch (JSONException e)
				{
					// A failed put is only logged, so that position is absent from the body and
					// the remaining controls are still sent.
					Log.e(e);
				}
			}

		}

		return result;
	}

	@Override
	public boolean isStub()
	{
		return false;
	}

	@Override
	public Method getMethod()
	{
		return Method.POST;
	}

	@Override
	public String getPath()
	{
		return path;
	}

	@Override
	public JSONObject getBody()
	{
		return body;
	}

	@Override
	public Priority getPriority()
	{
		return priority;
	}

	@Override
	public SetControlsResponse parseResponse(JSONObject jsonObject) throws SLResponseException
	{
		return new SetControlsResponse(jsonObject);
	}

	@Override
	public void setTag(Object tag)
	{
		this.tag = tag;
	}

	@Override
	public Object getTag()
	{
		return tag;
	}

	@Override
	public void setStartTime(long startTime)
	{
		this.startTime = startTime;
	}

	@Override
	public long getStartTime()
	{
		return startTime;
	}
}
