/*
 * Describes a GET call that fetches the control library of one device: the constructor fixes the
 * path, the SLRequest methods report the method, path, empty body and priority, and parseResponse
 * turns the reply JSON into a GetControlDescriptionsResponse. Tag and start time are plain fields
 * kept for whoever runs the request.
 */
package ru.gardavex.backend.api.device.controls;

import org.json.JSONObject;

import ru.gardavex.backend.api.SLRequest;
import ru.gardavex.backend.api.exception.SLResponseException;

public class GetControlDescriptionsRequest implements SLRequest<GetControlDescriptionsResponse>
{
	private final String path;
	private final Priority priority;

	private Object tag;
	private long startTime;

	private static final String DEVICE_ID = ":device_id";

	private static final String PATH = "/json/device/:device_id/ctrls_library";

	public GetControlDescriptionsRequest(Long deviceId)
	{
		// The placeholder is swapped for the id, so id 42 gives /json/device/42/ctrls_library; a
		// null id throws NullPointerException here.
		path = PATH.replace(DEVICE_ID, deviceId.toString());
		priority = Priority.NORMAL;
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
		return priority;
	}

	@Override
	public GetControlDescriptionsResponse parseResponse(JSONObject jsonObject) throws SLResponseException
	{
		return new GetControlDescriptionsResponse(jsonObject);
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
