/*
 * Base presenter for Gen6 device settings screens. loadSettings shows progress and subscribes to
 * the interactor's settings stream for one device; each emission, delivered on uiScheduler, hides
 * progress, passes the settings to the view, and runs the before and after hooks that subclasses
 * may override. putUserValue passes a user edit straight to the interactor. settingsInteractor is
 * filled by injection, so it must be set before either method runs.
 */
package ru.gardavex.settings.device.gen6;

import javax.inject.Inject;

import ru.gardavex.core.mvp.BaseMvpPresenter;
import ru.gardavex.log.SLog;
import ru.gardavex.sdk.settings.gen6.domain.Gen6Settings;
import ru.gardavex.sdk.settings.gen6.domain.Gen6SettingsInteractor;

import rx.Scheduler;

public abstract class Gen6AbstractPresenter<V extends Gen6AbstractView> extends BaseMvpPresenter<V> {

    protected abstract String tag();

    protected final long deviceId;
    protected final Scheduler uiScheduler;

    @Inject
    Gen6SettingsInteractor settingsInteractor;

    private static final int ID_SETTINGS = 1;

    Gen6AbstractPresenter(long deviceId, Scheduler uiScheduler) {
        this.deviceId = deviceId;
        this.uiScheduler = uiScheduler;
    }

    void loadSettings() {

        SLog.d(tag(), "[loadSettings] no args");

        // getView() is used without a null check here and again on every emission, so a view must
        // be attached whenever settings or an error arrive.
        getView().showProgress();
        add(ID_SETTINGS, settingsInteractor.observeSettings(deviceId)
                .observeOn(uiScheduler)
                .doOnNext(this::beforeSettingsReceived)
                .subscribe(settings -> {

                    SLog.d(tag(), "[loadSettings] settings: %s", settings);

                    getView().hideProgress();
                    getView().showSettings(settings);

                    afterSettingsReceived(settings);

                }, e -> {

                    SLog.e(tag(), e, "[loadSettings] failed: %s", e);

                    getView().hideProgress();
                    getView().showError(e);
                }));
    }

    void putUserValue(String fieldID, Object value) {

        SLog.d(tag(), "[putUserValue] fieldID: %s, value: %s", fieldID, value);

        settingsInteractor.putUserValue(deviceId, fieldID, value);
    }

    void beforeSettingsReceived(Gen6Settings settings) {
    }

    void afterSettingsReceived(Gen6Settings settings) {
    }
}
