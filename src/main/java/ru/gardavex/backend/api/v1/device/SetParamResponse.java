/*
 * Holds the status string from a set_param reply, read once in the constructor after the base
 * class has taken the JSON. A missing status key leaves the field null, and any failure while
 * reading it is rethrown as a parse exception. toJSON, equals, hashCode and toString all work on
 * status alone, so two replies with the same status compare equal.
 */
package ru.gardavex.backend.api.v1.device;

import org.json.JSONException;
import org.json.JSONObject;

import ru.gardavex.backend.api.SLResponse;
import ru.gardavex.backend.api.exception.SLResponseException;
import ru.gardavex.backend.api.exception.SLResponseParseException;

public class SetParamResponse extends SLResponse {

    private static final String STATUS = "status";
    private String status;

    public SetParamResponse(JSONObject json) throws SLResponseException {
        super(json);
        if (json != null) {
            try {
                status = json.has(STATUS) ? json.getString(STATUS) : null;
            } catch (Exception e) {
                throw new SLResponseParseException(e);
            }
        }

    }

    public JSONObject toJSON() throws JSONException {
        final JSONObject json = new JSONObject();
        if (status != null) {
            json.put(STATUS, status);
        }
        return json;
    }

    public String toString() {
        return "{" +
                "status=" + status +
                "}";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // instanceof rather than a class check lets a subclass instance compare equal to this
        // type.
        if (!(o instanceof SetParamResponse)) return false;

        SetParamResponse that = (SetParamResponse) o;

        if (status != null ? !status.equals(that.status) : that.status != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        return status != null ? status.hashCode() : 0;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
