/*
 * Mutable holder for one control as shown to the user: its type, whether it is on, whether it can
 * be used, and its label, with equality based on all four values.
 */
package ru.gardavex.sdk.device.domain;

import ru.gardavex.slnet.model.device.Control;

public class ControlItem {

    public Control.Type control;
    public boolean on;
    public boolean enabled;
    public String title;

    @Override
    public String toString() {
        return "ControlItem{" +
                "control=" + control +
                ", on=" + on +
                ", enabled=" + enabled +
                ", title='" + title + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ControlItem that = (ControlItem) o;

        // Equality uses all four fields, so a change in state or label makes two items unequal.
        // hashCode mixes the same fields, counting null as 0.
        if (on != that.on) return false;
        if (enabled != that.enabled) return false;
        if (control != that.control) return false;
        return title != null ? title.equals(that.title) : that.title == null;

    }

    @Override
    public int hashCode() {
        int result = control != null ? control.hashCode() : 0;
        result = 31 * result + (on ? 1 : 0);
        result = 31 * result + (enabled ? 1 : 0);
        result = 31 * result + (title != null ? title.hashCode() : 0);
        return result;
    }
}
