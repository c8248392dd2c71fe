/*
 * Declares the presenter-scoped Dagger component, which builds on the bindings exposed by
 * AppComponent and fills the @Inject fields of the listed presenters. A presenter calls the
 * matching inject overload on itself, as DeviceListPresenter does in attachView. Its injected
 * fields are set only after that call.
 */
package ru.gardavex.wear2.di;

import dagger.Component;

import ru.gardavex.wear2.mvp.devicelist.DeviceListPresenter;
import ru.gardavex.wear2.mvp.login.LoginPresenter;
import ru.gardavex.wear2.mvp.main.MainPresenter;
import ru.gardavex.wear2.mvp.main.management.ManagementPresenter;
import ru.gardavex.wear2.mvp.settings.SettingItemPresenter;
import ru.gardavex.wear2.mvp.settings.SettingsPresenter;
import ru.gardavex.wear2.mvp.splash.SplashPresenter;

@PresenterScope
@Component(dependencies = AppComponent.class)
public interface PresenterComponent {

    void inject(DeviceListPresenter deviceListPresenter);

    void inject(LoginPresenter loginPresenter);

    void inject(MainPresenter mainPresenter);

    void inject(ManagementPresenter managementPresenter);

    void inject(SettingItemPresenter settingItemPresenter);

    void inject(SettingsPresenter settingsPresenter);

    void inject(SplashPresenter splashPresenter);
}
