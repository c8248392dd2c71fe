/*
 * Builds the GET request that lists a user's devices. The user id goes into the path at
 * construction, no body is sent, and the reply is parsed into a GetDevicesResponse that carries
 * the device list.
 */
package ru.gardavex.backend.api.user.device;

import org.json.JSONObject;

import ru.gardavex.backend.api.SLRequest;
import ru.gardavex.backend.api.exception.SLResponseException;

/**
 * Список устройств.
 */
public class GetDevicesRequest implements SLRequest<GetDevicesResponse> {

    private final static String PATH = "/json/user/:user_id/devices";
    private final static String USER_ID = ":user_id";

    private final Long userId;

    private final String path;

    private long startTime;

    public GetDevicesRequest(Long userId) {
        this.userId = userId;
        // Replaces ':user_id' once; for example, userId 5 gives /json/user/5/devices, and a null
        // userId throws NullPointerException.
        this.path = PATH.replace(USER_ID, userId.toString());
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
        // A GET request carries no body.
        return null;
    }

    @Override
    public Priority getPriority() {
        return null;
    }

    @Override
    public GetDevicesResponse parseResponse(JSONObject response) throws SLResponseException {
        // A bad device array makes the response constructor throw SLResponseParseException.
        return new GetDevicesResponse(response);
    }

    @Override
    public void setTag(Object tag) {
    }

    @Override
    public Object getTag() {
        return null;
    }

    @Override
    public long getStartTime() {
        return startTime;
    }

    @Override
    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }
}
