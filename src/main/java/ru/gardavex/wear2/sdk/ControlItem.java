/*
 * Plain mutable holder for one control's title, its enabled and on flags, and its control type.
 */
package ru.gardavex.wear2.sdk;

import ru.gardavex.slnet.model.device.Control;

public class ControlItem {
    public String title;
    public boolean enabled;
    public boolean on;
    public Control.Type control;
}
