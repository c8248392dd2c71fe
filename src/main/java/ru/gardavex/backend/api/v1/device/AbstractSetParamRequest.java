/*
 * Builds high-priority POST requests that send one parameter command to a device through the
 * set_param endpoint. The constructor fixes the path and JSON body once, and the getters return
 * them unchanged. The tag and start time are slots the sending code fills, and subclasses add only
 * response parsing.
 */
package ru.gardavex.backend.api.v1.device;

import org.json.JSONException;
import org.json.JSONObject;

import ru.gardavex.backend.api.SLRequest;
import ru.gardavex.logger.Log;

public abstract class AbstractSetParamRequest<T> implements SLRequest<T> {

    private static final String PATH = "/json/v1/device/:device_id/set_param";

    private static final String DEVICE_ID = ":device_id";
    private static final String TYPE = "type";

    private final String path;

    private final Long deviceId;

    private final JSONObject body;

    private final String paramName;
    private final Integer paramValue;

    private Object tag;
    private long startTime;

    public AbstractSetParamRequest(Long deviceId, String paramName, Integer paramValue) {
        this.deviceId = deviceId;
        this.paramName = paramName;
        this.paramValue = paramValue;

        // A null deviceId throws NullPointerException here; id 42 gives
        // /json/v1/device/42/set_param.
        path = PATH.replace(DEVICE_ID, deviceId.toString());
        body = createBody();
    }

    /**
     * Puts the name under type and, if a value is given, puts the value under the name itself:
     * name mode with value 5 gives {"type":"mode","mode":5}, and a null value gives only the type
     * entry. This runs from the constructor, so an override sees the subclass's own fields not yet
     * set.
     */
    protected JSONObject createBody () {
        JSONObject obj = new JSONObject();

        try {
            obj.put(TYPE, paramName);
            if (paramValue != null) {
                obj.put(paramName, paramValue);
            }
        } catch (JSONException e) {
            Log.e(e);
        }

        return obj;
    }

    @Override
    public boolean isStub() {
        return false;
    }

    @Override
    public Method getMethod() {
        return Method.POST;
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
    public Priority getPriority() {
        return Priority.HIGH;
    }

    @Override
    public void setTag(Object tag) {
        this.tag = tag;
    }

    @Override
    public Object getTag() {
        return tag;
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
