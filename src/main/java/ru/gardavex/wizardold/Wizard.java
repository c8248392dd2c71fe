package ru.gardavex.wizardold;

/**
 * Interface for managing wizards. Every wizard activity should implement this.
 */

public interface Wizard {
    void next();
    void back();
    /**
     * Pops the back stack down to the entry named previousFragmentTag and keeps that entry.
     */
    void back(final String previousFragmentTag);

    void reset();

    /**
     * In WizardActivity these values live only until the wizard run ends (a configuration change keeps them).
     */
    void putString(String key, String value);
    void putBool(String key, boolean value);
    boolean getBool(String key);
    String getString(String key);

    void putInteger(String key, int value);
    int getInteger(String key);

    void setNextEnabled(boolean enabled);
    void setBackEnabled(boolean enabled);

    void setNextVisibility(boolean visible);
    void setBackVisibility(boolean visible);
    void setDoneVisibility(boolean visible);

    void setNextText(int stringId);
    void setBackText(int stringId);
    void setNextText(String text);
    void setBackText(String text);
    void setDefaultNextText();
    void setDefaultBackText();
}
