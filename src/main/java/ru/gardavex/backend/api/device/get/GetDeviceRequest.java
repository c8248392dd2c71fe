/*
 * Describes a GET of one device's full record at /json/device/<id>, with no body, answered by
 * GetDeviceResponse; tag and start time are stored for whoever runs the request.
 */
package ru.gardavex.backend.api.device.get;

import org.json.JSONObject;

import ru.gardavex.backend.api.SLRequest;
import ru.gardavex.backend.api.exception.SLResponseException;

public class GetDeviceRequest implements SLRequest<GetDeviceResponse>
{
	private final String path;
	private final Long deviceId;

	private Object tag;
	private long startTime;

	private static final String DEVICE_ID = ":device_id";

	private static final String PATH = "/json/device/:device_id";

	public GetDeviceRequest(Long deviceId)
	{
		this.deviceId = deviceId;

		// A null deviceId throws NullPointerException at toString before path is set.
		path = PATH.replace(DEVICE_ID, deviceId.toString());
	}

	@Override
	public boolean isStub()
	{
		return false;
	}

	@Override
	public Method getMethod()
	{
		return Method.GET;
	}

	@Override
	public String getPath()
	{
		return path;
	}

	@Override
	public JSONObject getBody()
	{
		return null;
	}

	@Override
	public Priority getPriority()
	{
		// Unlike the controls requests, which report NORMAL, this one always reports HIGH
		// priority.
		return Priority.HIGH;
	}

	@Override
	public GetDeviceResponse parseResponse(JSONObject jsonObject) throws SLResponseException
	{
		return new GetDeviceResponse(jsonObject);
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
