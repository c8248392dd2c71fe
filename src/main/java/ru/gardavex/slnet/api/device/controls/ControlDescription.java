/*
 * Pairs a control's key with its display title. Gson maps the fields from "key" and "title", and
 * Serializable lets instances travel through Java serialization, for example inside a Bundle.
 */
package ru.gardavex.slnet.api.device.controls;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ControlDescription implements Serializable {

    private static final String TITLE = "title";

    @SerializedName("key")
    private String controlName;

    @SerializedName(TITLE)
    private String controlTitle;

    /**
     * Leaves both fields null until the setters or Gson fill them.
     */
    public ControlDescription() {
    }

    public ControlDescription(String controlName, String controlTitle) {
        this.controlName = controlName;
        this.controlTitle = controlTitle;
    }

    @Override
    public String toString() {
        // Both values are quoted, so a null shows as 'null' in logs.
        return "ControlDescription{" +
                "controlName='" + controlName + '\'' +
                ", controlTitle='" + controlTitle + '\'' +
                '}';
    }

    public String getControlName() {
        return controlName;
    }

    public void setControlName(String controlName) {
        this.controlName = controlName;
    }

    public String getControlTitle() {
        return controlTitle;
    }

    public void setControlTitle(String controlTitle) {
        this.controlTitle = controlTitle;
    }
}
