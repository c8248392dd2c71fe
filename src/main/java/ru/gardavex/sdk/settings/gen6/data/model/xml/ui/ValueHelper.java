package ru.gardavex.sdk.settings.gen6.data.model.xml.ui;

/**
 * Converts field values to text and back for parcelling and parsing.
 */
public class ValueHelper {

    /**
     * Null stays null; anything else becomes its String.valueOf text.
     */
    public static String toString(Object value) {
        return value == null ? null : String.valueOf(value);
    }

    /**
     * Decimal integer text becomes an Integer; any other text, and null, is returned unchanged.
     */
    public static Object tryIntValue(String value) {
        if (value == null) {
            return null;
        }
        try {
            return Integer.valueOf(value.trim());
        } catch (NumberFormatException e) {
            return value;
        }
    }
}
