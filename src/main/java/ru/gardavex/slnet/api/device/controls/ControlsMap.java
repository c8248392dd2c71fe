/*
 * Converts between an ordered list of Control.Type and a list of Control objects that carry an
 * index. fromTypes numbers the types by their position. toTypes sorts the controls and extracts
 * their types, so the two methods act as a round trip.
 */
package ru.gardavex.slnet.api.device.controls;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.gardavex.slnet.model.device.Control;

public class ControlsMap {

    private List<Control> controls;

    public ControlsMap(List<Control> controls) {
        this.controls = controls;
    }

    /**
     * The index equals the position in the input. For example, [A, B] gives Control(0, A) and
     * Control(1, B).
     */
    public static ControlsMap fromTypes(List<Control.Type> controlTypes) {
        final ArrayList<Control> controls = new ArrayList<Control>(controlTypes.size());
        int index = 0;
        for (Control.Type type : controlTypes)
            controls.add(new Control(index++, type));
        return new ControlsMap(controls);
    }

    public static List<Control.Type> toTypes(List<Control> controls) {
        List<Control.Type> result = new ArrayList<Control.Type>(controls.size());
        // Sorts the caller's list in place using Control's natural order, so the caller's list is
        // reordered too.
        Collections.sort(controls);
        for (Control control : controls)
            result.add(control.getType());
        return result;
    }

    public List<Control> getControls() {
        return controls;
    }

    public void setControls(List<Control> controls) {
        this.controls = controls;
    }
}
