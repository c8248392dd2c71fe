package ru.gardavex.slnet.model.device;

/**
 * Which device the user has chosen: SelectedImpl with its id, or SelectedEmpty when none is.
 */
public interface Selected {
}
