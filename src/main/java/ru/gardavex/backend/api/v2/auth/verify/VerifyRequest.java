/*
 * Describes an SMS-code verification call, a POST at HIGH priority whose reply becomes a
 * VerifyResponse. Its body is built once in the constructor and pairs a user id with the received
 * code.
 */
package ru.gardavex.backend.api.v2.auth.verify;

import org.json.JSONException;
import org.json.JSONObject;

import ru.gardavex.backend.api.SLRequest;
import ru.gardavex.backend.api.exception.SLResponseException;
import ru.gardavex.logger.Log;

@Deprecated
public class VerifyRequest implements SLRequest<VerifyResponse> {

    private JSONObject body;
    private Object tag;
    private long startTime;

    /**
     * Both numbers are sent as strings, so userId 42 and smsCode 1234 become "42" and "1234". A
     * null argument is put as null, which org.json treats as removing the key, so that field is
     * left out. A JSONException is logged and the body kept.
     */
    public VerifyRequest(Long userId, Integer smsCode) {
        this.body = new JSONObject();
        try {
            body.put("user_id", (userId != null) ? userId.toString() : null);
            body.put("sms_code", (smsCode != null) ? smsCode.toString() : null);
        } catch (JSONException e) {
            Log.e(e);
        }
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
        return PATH;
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
    public VerifyResponse parseResponse(JSONObject jsonObject) throws SLResponseException {
        return new VerifyResponse(jsonObject);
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
    public void setStartTime(long time) {
        this.startTime = time;
    }

    @Override
    public long getStartTime() {
        return this.startTime;
    }

    public static final String PATH = "/json/v2/auth.verify";
}
