/*
 * Contract that the host activity implements for wizard steps: Next and Back navigation, button
 * labels and visibility, a reset, and a typed key-value store for passing values between steps.
 */
package ru.gardavex.wizard;

public interface Wizard {
    void next();
    void back();
    void back(String message);
    void setNextEnabled(boolean enabled);
    void setBackEnabled(boolean enabled);
    void setDefaultNextText();
    void setDefaultBackText();
    void setNextText(int textId);
    void setNextText(String text);
    void setBackText(int textId);
    void setBackText(String text);
    void setDoneVisibility(boolean visible);
    void setNextVisibility(boolean visible);
    void setBackVisibility(boolean visible);

    void reset();

    /**
     * The getters below read back these values by the same key and type.
     */
    void putInteger(String key, int value);
    void putString(String key, String value);
    void putBool(String key, boolean value);

    int getInteger(String key);
    String getString(String key);
    boolean getBool(String key);
}
