/*
 * Response whose events array Gson reads into a list, in the array's order; an absent key leaves
 * the list null.
 */
package ru.gardavex.slnet.api.v2.device;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import ru.gardavex.slnet.api.SLResponse;
import ru.gardavex.slnet.model.event.Event;

/**
 * A device's events in the requested period, newest first.
 */
public class GetEventsResponse extends SLResponse {

    @SerializedName("events")
    private List<Event> events;

    public GetEventsResponse(List<Event> events) {
        this.events = events;
    }

    public List<Event> getEvents() {
        return events;
    }

    @Override
    public String toString() {
        return "GetEventsResponse{events=" + events + '}';
    }
}
