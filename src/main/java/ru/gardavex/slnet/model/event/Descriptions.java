package ru.gardavex.slnet.model.event;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Event descriptions by event type, as the history screen caches them, with the time they were
 * received (null for the empty set), so a stale cache can be refreshed.
 */
public class Descriptions {

    private final HashMap<Integer, EventDescription> descriptions;

    private final Date date;

    public Descriptions(Map<Integer, EventDescription> descriptions) {
        this(descriptions, new Date());
    }

    private Descriptions(Map<Integer, EventDescription> descriptions, Date date) {
        this.descriptions = new HashMap<>(descriptions);
        this.date = date;
    }

    public static Descriptions empty() {
        return new Descriptions(new HashMap<>(), null);
    }

    /**
     * Null for an unknown or null type.
     */
    public EventDescription get(Integer type) {
        return descriptions.get(type);
    }

    public int size() {
        return descriptions.size();
    }

    public boolean isEmpty() {
        return descriptions.isEmpty();
    }

    public Date getDate() {
        return date;
    }

    @Override
    public String toString() {
        return "Descriptions{size=" + descriptions.size() + ", date=" + date + '}';
    }
}
