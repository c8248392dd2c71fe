/*
 * Describes a GET request for one device's position. The constructor fills the device id into the
 * path template once, and the request carries no body. parseResponse turns the server's JSON into
 * a GetPositionResponse. The tag and start time are plain mutable fields that the request's user
 * sets and reads back through the SLRequest interface.
 */
package ru.gardavex.backend.api.device.position;

import org.json.JSONObject;

import ru.gardavex.backend.api.SLRequest;
import ru.gardavex.backend.api.exception.SLResponseException;

/**
 * Запрос местоположения для устройства
 *
 */

public class GetPositionRequest implements SLRequest<GetPositionResponse> {

    private static final String DEVICE_ID = ":device_id";
    /**
     * The placeholder is replaced literally, so a device id of 42 gives
     * "/json/device/42/position".
     */
    private static final String PATH = "/json/device/" + DEVICE_ID + "/position";

    private final String path;
    private final Long deviceId;

    private Object tag;
    private long startTime;

    /**
     * Создает экземпляр запроса.
     *
     * @param deviceId Идентификатор устройства
     */
    public GetPositionRequest(Long deviceId) {
        this.deviceId = deviceId;
        // A null deviceId throws NullPointerException here, so a request can't be built without an
        // id.
        path = PATH.replace(DEVICE_ID, deviceId.toString());
    }

    @Override
    public boolean isStub() {
        return false;
    }

    @Override
    public Method getMethod() {
        return Method.GET;
    }

    @Override
    public String getPath() {
        return path;
    }

    @Override
    public JSONObject getBody() {
        return null;
    }

    @Override
    public Priority getPriority() {
        return null;
    }

    @Override
    public GetPositionResponse parseResponse(JSONObject result) throws SLResponseException {
        return new GetPositionResponse(result);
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
