/*
 * Describes a GET request with no body for one device's push notification settings. The
 * constructor fills the device id into the path once, and parseResponse wraps the JSON answer in a
 * PushConfigResponse. The tag and start time are plain mutable fields that the request's user sets
 * and reads back.
 */
package ru.gardavex.backend.api.device.push;

import org.json.JSONObject;

import ru.gardavex.backend.api.SLRequest;
import ru.gardavex.backend.api.exception.SLResponseException;

/**
 * Запрос на получение данных о настройках PUSH сообщений.
 *
 */

public class GetPushConfigRequest implements SLRequest<PushConfigResponse> {

    private static final String DEVICE_ID = ":device_id";
    /**
     * This is the same path as ChangePushConfigRequest; only the method and the body tell a read
     * from a change.
     */
    private static final String PATH = "/json/device/" + DEVICE_ID + "/push_cfg";

    private final String path;
    private final Long deviceId;

    private Object tag;
    private long startTime;

    public GetPushConfigRequest(Long deviceId) {
        this.deviceId = deviceId;
        // A null deviceId throws NullPointerException here; an id of 7 gives
        // "/json/device/7/push_cfg".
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
    public PushConfigResponse parseResponse(JSONObject result) throws SLResponseException {
        return new PushConfigResponse(result);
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
