/*
 * An immutable triple of hash strings named strings, widgets and forms. isValid tells whether all
 * three are present.
 */
package ru.gardavex.slnet.api.device.files;

public class Hashes {

    private final String strings;
    private final String widgets;
    private final String forms;

    /**
     * Arguments are stored by position: the first as strings, the second as widgets and the third
     * as forms.
     */
    public Hashes(String files, String controlDescriptors, String controlPanelDescriptor) {
        this.strings = files;
        this.widgets = controlDescriptors;
        this.forms = controlPanelDescriptor;
    }

    @Override
    public String toString() {
        return "Hashes{" +
                "strings='" + strings + '\'' +
                ", widgets='" + widgets + '\'' +
                ", forms='" + forms + '\'' +
                '}';
    }

    /**
     * Each hash must be non-null and non-empty. For example, ("a", "", "c") gives false and ("a",
     * "b", "c") gives true.
     */
    public boolean isValid() {
        return strings != null && strings.length() != 0
                && widgets != null && widgets.length() != 0
                && forms != null && forms.length() != 0;
    }

    public String strings() {
        return strings;
    }

    public String widgets() {
        return widgets;
    }

    public String forms() {
        return forms;
    }
}
