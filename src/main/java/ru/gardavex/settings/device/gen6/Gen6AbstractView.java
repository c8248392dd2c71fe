/*
 * Callbacks shared by Gen6 settings screens: show loaded settings, show or hide progress, and
 * report an error.
 */
package ru.gardavex.settings.device.gen6;

import com.hannesdorfmann.mosby3.mvp.MvpView;

import ru.gardavex.sdk.settings.gen6.domain.Gen6Settings;

public interface Gen6AbstractView extends MvpView {

    void showSettings(Gen6Settings settings);

    void showProgress();

    void hideProgress();

    void showError(Throwable e);
}
