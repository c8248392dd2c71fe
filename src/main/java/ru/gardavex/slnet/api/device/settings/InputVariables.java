package ru.gardavex.slnet.api.device.settings;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The ids of the settings variables to read from the device (slp_read).
 */
public class InputVariables {

    @SerializedName("variables")
    private List<String> variables;

    public InputVariables(List<String> variables) {
        this.variables = variables;
    }

    public List<String> getVariables() {
        return variables;
    }

    @Override
    public String toString() {
        return "InputVariables{variables=" + variables + '}';
    }
}
