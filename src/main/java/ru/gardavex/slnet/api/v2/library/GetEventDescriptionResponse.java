/*
 * A response that extends SLResponse with a list of event descriptions, which Gson fills from the
 * eventDescriptions JSON key; the getter hands back the same list object it holds.
 */
package ru.gardavex.slnet.api.v2.library;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import ru.gardavex.slnet.api.SLResponse;
import ru.gardavex.slnet.model.event.EventDescription;

public class GetEventDescriptionResponse extends SLResponse {

    public static final String EVENT_DESCRIPTIONS = "eventDescriptions";

    @SerializedName(EVENT_DESCRIPTIONS)
    private List<EventDescription> eventDescriptions;

    public GetEventDescriptionResponse(List<EventDescription> eventDescriptions) {
        super();
        this.eventDescriptions = eventDescriptions;
    }

    public List<EventDescription> getEventDescriptions() {
        return eventDescriptions;
    }
}
