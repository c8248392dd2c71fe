/*
 * Callbacks the presenter drives while loading and saving notification settings; Settings carries
 * the firmware flag and the loaded config together as the single result of the load.
 */
package ru.gardavex.settings.device;

import com.hannesdorfmann.mosby3.mvp.MvpView;

import ru.gardavex.slnet.api.device.push.PushConfig;

public interface NotificationsSettingsView extends MvpView {

    void showEmpty();

    void showLoadingProgress();

    void showSettings(Settings settings);

    void showSavingProgress();

    void hideProgress();

    void goBack();

    void showSaveError(Throwable error);

    void showGetError(Throwable error);

    void showToast();

    class Settings {
        /**
         * Fields are package-visible, so the fragment reads them directly without getters.
         */
        final boolean hasFirmwareVersion;
        final PushConfig config;

        public Settings(boolean hasFirmwareVersion, PushConfig config) {
            this.hasFirmwareVersion = hasFirmwareVersion;
            this.config = config;
        }
    }
}
