/*
 * Groups the three typed file records of one device and answers questions about the files on disk
 * that their paths point to. Each getXFile turns a record's path into a File, or returns null when
 * the record or its path is missing, and the existence, readability and delete helpers build on
 * those. The aggregate checks need all three files, while each hash check compares one record's
 * stored hash with a given value.
 */
package ru.gardavex.slnet.model.device.gen6;

import java.io.File;

public class Gen6Files {

    /**
     * Any of the three may be null; every accessor below treats that as a missing file rather than
     * throwing.
     */
    private final Gen6File strings;
    private final Gen6File widgets;
    private final Gen6File forms;

    public Gen6Files(Gen6File strings, Gen6File widgets, Gen6File forms) {
        this.strings = strings;
        this.widgets = widgets;
        this.forms = forms;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        Gen6Files gen6Files = (Gen6Files) o;

        // Relies on Gen6File.equals, so groups whose records differ only in id or path are still
        // equal.
        if (strings != null ? !strings.equals(gen6Files.strings) : gen6Files.strings != null) {
            return false;
        }
        if (widgets != null ? !widgets.equals(gen6Files.widgets) : gen6Files.widgets != null) {
            return false;
        }
        return forms != null ? forms.equals(gen6Files.forms) : gen6Files.forms == null;

    }

    @Override
    public int hashCode() {
        int result = strings != null ? strings.hashCode() : 0;
        result = 31 * result + (widgets != null ? widgets.hashCode() : 0);
        result = 31 * result + (forms != null ? forms.hashCode() : 0);
        return result;
    }

    /**
     * Removes whichever of the three files are present; a null record or path is skipped, and the
     * remaining files are still tried.
     */
    public void delete() {
        File stringsFile = getStringsFile();
        if (stringsFile != null && stringsFile.exists()) {
            stringsFile.delete();
        }
        File widgetsFile = getWidgetsFile();
        if (widgetsFile != null && widgetsFile.exists()) {
            widgetsFile.delete();
        }
        File formsFile = getFormsFile();
        if (formsFile != null && formsFile.exists()) {
            formsFile.delete();
        }
    }

    /**
     * True only when all three files exist; one null record, null path or absent file makes it
     * false, and the checks stop at the first failure.
     */
    public boolean exists() {
        return isStringsExists() && isWidgetsExists() && isFormsExists();
    }

    /**
     * Same all-three rule as exists, but uses File.canRead, which is also false for a file that
     * does not exist.
     */
    public boolean readable() {
        return isStringsReadable() && isWidgetsReadable() && isFormsReadable();
    }

    /**
     * False when the record or its stored hash is null, and also for a null argument, since
     * String.equals(null) is false, so a missing record never matches any hash.
     */
    public boolean isStringsHashEqual(String hash) {
        return strings != null && strings.getHash() != null && strings.getHash().equals(hash);
    }

    public boolean isWidgetsHashEqual(String hash) {
        return widgets != null && widgets.getHash() != null && widgets.getHash().equals(hash);
    }

    public boolean isFormsHashEqual(String hash) {
        return forms != null && forms.getHash() != null && forms.getHash().equals(hash);
    }

    /**
     * Builds a new File from the stored path on every call without touching the disk; the
     * existence and readability checks below do the disk access.
     */
    public File getStringsFile() {
        return (strings != null && strings.getPath() != null) ? new File(strings.getPath()) : null;
    }

    public File getWidgetsFile() {
        return (widgets != null && widgets.getPath() != null) ? new File(widgets.getPath()) : null;
    }

    public File getFormsFile() {
        return (forms != null && forms.getPath() != null) ? new File(forms.getPath()) : null;
    }

    public boolean isStringsExists() {
        File stringsFile = getStringsFile();
        return stringsFile != null && stringsFile.exists();
    }

    public boolean isWidgetsExists() {
        File widgetsFile = getWidgetsFile();
        return widgetsFile != null && widgetsFile.exists();
    }

    public boolean isFormsExists() {
        File formsFile = getFormsFile();
        return formsFile != null && formsFile.exists();
    }

    public boolean isStringsReadable() {
        File stringsFile = getStringsFile();
        return stringsFile != null && stringsFile.canRead();
    }

    public boolean isWidgetsReadable() {
        File widgetsFile = getWidgetsFile();
        return widgetsFile != null && widgetsFile.canRead();
    }

    public boolean isFormsReadable() {
        File formsFile = getFormsFile();
        return formsFile != null && formsFile.canRead();
    }

    @Override
    public String toString() {
        return "Gen6Files{\n" +
                "strings=" + strings +
                ", \nwidgets=" + widgets +
                ", \nforms=" + forms +
                '}';
    }

    public Gen6File getStrings() {
        return this.strings;
    }

    public Gen6File getWidgets() {
        return this.widgets;
    }

    public Gen6File getForms() {
        return this.forms;
    }
}
