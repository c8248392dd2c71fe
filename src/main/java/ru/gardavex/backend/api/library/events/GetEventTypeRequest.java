/*
 * Describes the GET call that fetches one event type. The id is put into the path template once,
 * in the constructor. The call has no body, and parseResponse wraps the reply JSON in a
 * GetEventTypeResponse. The executor can store a start time; the tag is dropped and no priority is
 * given.
 */
package ru.gardavex.backend.api.library.events;

import org.json.JSONObject;

import ru.gardavex.backend.api.SLRequest;
import ru.gardavex.backend.api.exception.SLResponseException;

public class GetEventTypeRequest implements SLRequest<GetEventTypeResponse> {

    private static final String PATH = "/json/json/library/events/:event_type_id";
    private static final String EVENT_ID = ":event_type_id";

    private final Integer eventTypeId;
    private final String path;

    private long startTime;

    /**
     * Получение справочной информации о определенном типе события
     *
     * @param eventTypeId - Идентификатор типа события
     */
    public GetEventTypeRequest(Integer eventTypeId) {
        this.eventTypeId = eventTypeId;
        // Example: id 42 gives "/json/json/library/events/42". A null id fails here with
        // NullPointerException.
        this.path = PATH.replace(EVENT_ID, eventTypeId.toString());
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
        // Returns no priority, so any ordering choice is left to the executor.
        return null;
    }

    @Override
    public GetEventTypeResponse parseResponse(JSONObject jsonResponse) throws SLResponseException {
        return new GetEventTypeResponse(jsonResponse);
    }

    /**
     * The tag is discarded, so getTag always returns null.
     */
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
