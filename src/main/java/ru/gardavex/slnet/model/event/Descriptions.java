package ru.gardavex.slnet.model.event;

import java.util.HashMap;
import java.util.Map;

/**
 * Event descriptions by event type, as the history screen caches them.
 */
public class Descriptions {

    private final HashMap<Integer, EventDescription> descriptions;

    public Descriptions(Map<Integer, EventDescription> descriptions) {
        this.descriptions = new HashMap<>(descriptions);
    }

    public static Descriptions empty() {
        return new Descriptions(new HashMap<>());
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

    @Override
    public String toString() {
        return "Descriptions{" + descriptions + '}';
    }
}
