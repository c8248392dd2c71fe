package ru.gardavex.backend.api.device.state.model;

/**
 * The name of a writable device state value as the server spells it (e.g. "arm"); it prints as
 * that name, so a param prints as name=value.
 */
public final class Key {

    private final String name;

    public Key(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Key && (name != null ? name.equals(((Key) o).name) : ((Key) o).name == null);
    }

    @Override
    public int hashCode() {
        return name != null ? name.hashCode() : 0;
    }
}
