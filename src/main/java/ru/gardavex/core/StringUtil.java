package ru.gardavex.core;

/**
 * Sets of entries kept in one string with a separator, e.g. "1,2,3".
 */
public final class StringUtil {

    private StringUtil() {
    }

    /**
     * Appends the entry unless it is already there; null or empty text gives just the entry.
     */
    public static String addEntry(String text, String entry, String separator) {
        if (text == null || text.isEmpty()) {
            return entry;
        }
        for (String item : text.split(java.util.regex.Pattern.quote(separator))) {
            if (item.equals(entry)) {
                return text;
            }
        }
        return text + separator + entry;
    }

    /**
     * Drops every occurrence of the entry; removing the last one gives "".
     */
    public static String removeEntry(String text, String entry, String separator) {
        if (text == null || text.isEmpty()) {
            return text;
        }
        final StringBuilder result = new StringBuilder();
        for (String item : text.split(java.util.regex.Pattern.quote(separator))) {
            if (!item.equals(entry) && !item.isEmpty()) {
                if (result.length() > 0) {
                    result.append(separator);
                }
                result.append(item);
            }
        }
        return result.toString();
    }
}
