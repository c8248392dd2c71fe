package ru.gardavex.settings.device.gen6;

/**
 * The gen6 settings host: shows the save action while there are unsaved edits and reports saving.
 */
public interface Gen6SettingsView extends Gen6AbstractView {

    void setSaveVisible(boolean visible);

    void showSavingProgress();

    void showSaveError(Throwable e);

    void goBack();
}
