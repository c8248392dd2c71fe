/*
 * Holds one device event read from JSON: the event key becomes the type id, flag the description
 * id and ts the date.
 */
package ru.gardavex.backend.api.device.events.model;

import java.text.ParseException;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import ru.gardavex.backend.api.util.GreenwichDateUtil;

public class Event {

    private static final String EVENT = "event";
    private static final String FLAG = "flag";
    private static final String TS = "ts";

    private Integer typeId;
    private Integer descriptionId;
    private Date date;

    /**
     * A null object or a missing key leaves that field null; a present non-integer value throws
     * JSONException, and an unparsable ts throws ParseException.
     */
    public Event(JSONObject jsonEvent) throws JSONException, ParseException {
        if (jsonEvent != null) {
            typeId = jsonEvent.has(EVENT) ? jsonEvent.getInt(EVENT) : null;
            descriptionId = jsonEvent.has(FLAG) ? jsonEvent.getInt(FLAG) : null;
            date = jsonEvent.has(TS) ? GreenwichDateUtil.parseAPIDate(jsonEvent.getString(TS)) : null;
        }
    }

    public Integer getTypeId() {
        return typeId;
    }

    public Integer getDescriptionId() {
        return descriptionId;
    }

    public Date getDate() {
        return date;
    }
}
