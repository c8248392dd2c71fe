package ru.gardavex.slnet.model.device;

/**
 * No device is chosen.
 */
public class SelectedEmpty implements Selected {

    @Override
    public String toString() {
        return "SelectedEmpty{}";
    }
}
