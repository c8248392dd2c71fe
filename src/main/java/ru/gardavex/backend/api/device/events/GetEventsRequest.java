/*
 * Builds a POST request for one device's events between two dates. The constructor fills the
 * device id into the path template and serializes both dates into a JSON body once, so getPath and
 * getBody return the prepared values. parseResponse hands the server JSON to GetEventsResponse.
 * setTag ignores its argument, getTag and getPriority return null, and the start time is stored
 * for whoever sets it.
 */
package ru.gardavex.backend.api.device.events;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import ru.gardavex.backend.api.SLRequest;
import ru.gardavex.backend.api.exception.SLRequestException;
import ru.gardavex.backend.api.exception.SLResponseException;
import ru.gardavex.backend.api.util.GreenwichDateUtil;

public class GetEventsRequest implements SLRequest<GetEventsResponse> {
	private static final String PATH = "/json/device/:device_id/events";
	private static final String DEVICE_ID = ":device_id";

	private static final String BEGIN_DATE = "begin_date";
	private static final String END_DATE = "end_date";

	private final Long deviceId;
	private final Date beginDate;
	private final Date endDate;

	private final JSONObject body;
	private final String path;
    private long startTime;

	public GetEventsRequest(Long deviceId, Date beginDate, Date endDate) throws SLRequestException {
		try {
			this.deviceId = deviceId;
			this.beginDate = beginDate;
			this.endDate = endDate;

			// Replaces the :device_id placeholder, e.g. id 42 gives /json/device/42/events. A null
			// deviceId throws NullPointerException here, which the JSONException catch does not
			// wrap.
			this.path = PATH.replace(DEVICE_ID, deviceId.toString());
			this.body = createBody();
		} catch (JSONException e) {
			throw new SLRequestException(e);
		}
	}

	private JSONObject createBody() throws JSONException {
		JSONObject body = new JSONObject();

		// Both dates are formatted through GreenwichDateUtil.formatAPIDate under the begin_date
		// and end_date keys.
		body.put(BEGIN_DATE, GreenwichDateUtil.formatAPIDate(beginDate));
		body.put(END_DATE, GreenwichDateUtil.formatAPIDate(endDate));

		return body;
	}

	@Override
	public boolean isStub() {
		return false;
	}

	@Override
	public SLRequest.Method getMethod() {
		return SLRequest.Method.POST;
	}

	@Override
	public String getPath() {
		return path;
	}

	@Override
	public JSONObject getBody() {
		return body;
	}

	@Override
	public GetEventsResponse parseResponse(JSONObject json) throws SLResponseException {
		return new GetEventsResponse(json);
	}

	@Override
	public void setTag(Object tag) {
	}

	@Override
	public Object getTag() {
		return null;
	}

	@Override
	public Priority getPriority() {

		return null;

	}

    @Override
    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    @Override
    public long getStartTime() {
        return startTime;
    }
}
