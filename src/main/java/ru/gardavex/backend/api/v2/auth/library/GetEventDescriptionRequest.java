/*
 * Builds a GET request for the library description of one event type, and parses the reply into a
 * GetEventDescriptionResponse. The path is fixed at construction and no body is sent. setTag
 * stores nothing, so getTag returns null whatever was set.
 */
package ru.gardavex.backend.api.v2.auth.library;

import org.json.JSONObject;

import ru.gardavex.backend.api.SLRequest;
import ru.gardavex.backend.api.exception.SLResponseException;

public class GetEventDescriptionRequest implements SLRequest<GetEventDescriptionResponse> {

    private static final String PATH = "/json/v2/library/events/:event_type_id";
    private static final String EVENT_ID = ":event_type_id";

    private final String path;
    private long startTime;

    private final Integer eventType;

    public GetEventDescriptionRequest(Integer eventTypeId){
        this.eventType = eventTypeId;
        // eventTypeId must be non-null; type 7 gives the path /json/v2/library/events/7.
        path = PATH.replace(EVENT_ID, eventTypeId.toString());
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
        // A GET carries no payload, so no body object is built.
        return null;
    }

    @Override
    public Priority getPriority() {
        return null;
    }

    @Override
    public GetEventDescriptionResponse parseResponse(JSONObject response) throws SLResponseException {
        return new GetEventDescriptionResponse(response);
    }

    @Override
    public void setTag(Object tag) {

    }

    @Override
    public Object getTag() {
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
