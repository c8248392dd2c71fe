/*
 * Feeds the settings page. On attach it injects its fields, shows the stored username once, and
 * subscribes to the device stream so that each non-null device's alias reaches the view on the UI
 * scheduler. The subscription is passed to add together with the presenter's other work.
 */
package ru.gardavex.wear2.mvp.settings;

import com.hannesdorfmann.mosby3.mvp.MvpView;

import javax.inject.Inject;

import ru.gardavex.app.UserStore;
import ru.gardavex.core.mvp.BaseMvpPresenter;
import ru.gardavex.log.SLog;
import ru.gardavex.sdk.device.domain.DeviceInteractor;
import ru.gardavex.wear2.di.DIContext;

import rx.Scheduler;

/**
 * The settings page: the account signed in and the selected car (whose alias follows the device).
 */
public class SettingsPresenter extends BaseMvpPresenter<SettingsPresenter.View> {

    private static final String TAG = "SettingsPresenter";

    @Inject DeviceInteractor deviceInteractor;
    @Inject UserStore userStore;

    private final Scheduler uiScheduler;

    public SettingsPresenter(Scheduler uiScheduler) {
        this.uiScheduler = uiScheduler;
    }

    @Override
    public void attachView(View view) {
        super.attachView(view);
        // Injection runs on every attach, before userStore and deviceInteractor are used.
        DIContext.getInstance().presenter().inject(this);
        getView().showAccount(userStore.getUsername());
        // Null devices are dropped, so the alias shown stays the last non-null one.
        add(deviceInteractor.observeDevice()
                .filter(device -> device != null)
                .observeOn(uiScheduler)
                .subscribe(device -> getView().showDevice(device.getAlias()),
                        e -> SLog.e(TAG, "[observeDevice] failed: %s", e)));
    }

    public interface View extends MvpView {
        void showAccount(String username);

        void showDevice(String alias);
    }
}
