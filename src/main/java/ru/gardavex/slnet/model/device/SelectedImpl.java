/*
 * Holds the chosen device's id, fixed at construction. Nothing checks the id, so it may be null.
 */
package ru.gardavex.slnet.model.device;

/**
 * The chosen device's id.
 */
public class SelectedImpl implements Selected {

    private final Long id;

    public SelectedImpl(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    @Override
    public String toString() {
        return "SelectedImpl{id=" + id + '}';
    }
}
