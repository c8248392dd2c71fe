/*
 * Dagger-generated implementation of PresenterComponent that fills presenter fields from an
 * AppComponent. Each public inject overload forwards to a private helper that calls the
 * presenter's generated members injectors one field at a time, pulling values through AppComponent
 * getters at that moment. The component keeps no providers or cache of its own, so sharing depends
 * on AppComponent: with DaggerAppComponent, WearableAPIManager, AppStore and UserStore come out
 * cached, while SDK interactors are fetched again from SdkComponent on each call.
 */
package ru.gardavex.wear2.di;

import dagger.internal.Preconditions;

import ru.gardavex.wear2.mvp.devicelist.DeviceListPresenter;
import ru.gardavex.wear2.mvp.devicelist.DeviceListPresenter_MembersInjector;
import ru.gardavex.wear2.mvp.login.LoginPresenter;
import ru.gardavex.wear2.mvp.login.LoginPresenter_MembersInjector;
import ru.gardavex.wear2.mvp.main.MainPresenter;
import ru.gardavex.wear2.mvp.main.MainPresenter_MembersInjector;
import ru.gardavex.wear2.mvp.main.management.ManagementPresenter;
import ru.gardavex.wear2.mvp.main.management.ManagementPresenter_MembersInjector;
import ru.gardavex.wear2.mvp.settings.SettingItemPresenter;
import ru.gardavex.wear2.mvp.settings.SettingItemPresenter_MembersInjector;
import ru.gardavex.wear2.mvp.settings.SettingsPresenter;
import ru.gardavex.wear2.mvp.settings.SettingsPresenter_MembersInjector;
import ru.gardavex.wear2.mvp.splash.SplashPresenter;
import ru.gardavex.wear2.mvp.splash.SplashPresenter_MembersInjector;
import ru.gardavex.wear2.sdk.CmdPresenter_MembersInjector;

public final class DaggerPresenterComponent implements PresenterComponent {
  /**
   * Sole dependency; every injected value is requested from it on each inject call.
   */
  private final AppComponent appComponent;

  private final DaggerPresenterComponent presenterComponent = this;

  /**
   * Private, so instances come only from Builder.build after its non-null check.
   */
  private DaggerPresenterComponent(AppComponent appComponentParam) {
    this.appComponent = appComponentParam;
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Each overload returns nothing; the helper returns the instance, but that result is discarded.
   */
  @Override
  public void inject(MainPresenter presenter) {
    injectMainPresenter(presenter);
  }

  @Override
  public void inject(SplashPresenter presenter) {
    injectSplashPresenter(presenter);
  }

  @Override
  public void inject(ManagementPresenter presenter) {
    injectManagementPresenter(presenter);
  }

  @Override
  public void inject(LoginPresenter presenter) {
    injectLoginPresenter(presenter);
  }

  @Override
  public void inject(DeviceListPresenter presenter) {
    injectDeviceListPresenter(presenter);
  }

  @Override
  public void inject(SettingsPresenter pagePresenter) {
    injectSettingsPresenter(pagePresenter);
  }

  @Override
  public void inject(SettingItemPresenter settingItemPresenter) {
    injectSettingItemPresenter(settingItemPresenter);
  }

  /**
   * MainPresenter receives the device and command interactors in that order; a null from either
   * throws before the method returns.
   */
  private MainPresenter injectMainPresenter(MainPresenter instance) {
    MainPresenter_MembersInjector.injectDeviceInteractor(instance, Preconditions.checkNotNullFromComponent(appComponent.getDeviceInteractor()));
    MainPresenter_MembersInjector.injectCmdInteractor(instance, Preconditions.checkNotNullFromComponent(appComponent.getCmdInteractor()));
    return instance;
  }

  private SplashPresenter injectSplashPresenter(SplashPresenter instance) {
    SplashPresenter_MembersInjector.injectDeviceInteractor(instance, Preconditions.checkNotNullFromComponent(appComponent.getDeviceInteractor()));
    return instance;
  }

  /**
   * CmdPresenter's injector accepts this instance, so its inherited fields are set first, then
   * ManagementPresenter's own; the device interactor is requested twice, once per level, through
   * two separate getDeviceInteractor calls.
   */
  private ManagementPresenter injectManagementPresenter(ManagementPresenter instance) {
    CmdPresenter_MembersInjector.injectCmdInteractor(instance, Preconditions.checkNotNullFromComponent(appComponent.getCmdInteractor()));
    CmdPresenter_MembersInjector.injectDeviceInteractor(instance, Preconditions.checkNotNullFromComponent(appComponent.getDeviceInteractor()));
    ManagementPresenter_MembersInjector.injectDeviceInteractor(instance, Preconditions.checkNotNullFromComponent(appComponent.getDeviceInteractor()));
    ManagementPresenter_MembersInjector.injectAppStore(instance, Preconditions.checkNotNullFromComponent(appComponent.getAppStore()));
    return instance;
  }

  /**
   * Context here is the Application from AppModule, and the WearableAPIManager is the cached one,
   * so every LoginPresenter receives the same WearableAPIManagerImpl instance.
   */
  private LoginPresenter injectLoginPresenter(LoginPresenter instance) {
    LoginPresenter_MembersInjector.injectSlnetClient(instance, Preconditions.checkNotNullFromComponent(appComponent.getSlnetClient()));
    LoginPresenter_MembersInjector.injectContext(instance, Preconditions.checkNotNullFromComponent(appComponent.getContext()));
    LoginPresenter_MembersInjector.injectWearableAPIManager(instance, Preconditions.checkNotNullFromComponent(appComponent.getWearableAPI()));
    LoginPresenter_MembersInjector.injectAppStore(instance, Preconditions.checkNotNullFromComponent(appComponent.getAppStore()));
    LoginPresenter_MembersInjector.injectDeviceInteractor(instance, Preconditions.checkNotNullFromComponent(appComponent.getDeviceInteractor()));
    return instance;
  }

  /**
   * Device list and settings presenters get the same pair: the device interactor plus the cached
   * UserStore.
   */
  private DeviceListPresenter injectDeviceListPresenter(DeviceListPresenter instance) {
    DeviceListPresenter_MembersInjector.injectDeviceInteractor(instance, Preconditions.checkNotNullFromComponent(appComponent.getDeviceInteractor()));
    DeviceListPresenter_MembersInjector.injectUserStore(instance, Preconditions.checkNotNullFromComponent(appComponent.getUserStore()));
    return instance;
  }

  private SettingsPresenter injectSettingsPresenter(SettingsPresenter instance) {
    SettingsPresenter_MembersInjector.injectDeviceInteractor(instance, Preconditions.checkNotNullFromComponent(appComponent.getDeviceInteractor()));
    SettingsPresenter_MembersInjector.injectUserStore(instance, Preconditions.checkNotNullFromComponent(appComponent.getUserStore()));
    return instance;
  }

  /**
   * Adds SlidClient to the device interactor and UserStore; fields are set in this order, so a
   * null SlidClient throws and leaves UserStore unset.
   */
  private SettingItemPresenter injectSettingItemPresenter(SettingItemPresenter instance) {
    SettingItemPresenter_MembersInjector.injectDeviceInteractor(instance, Preconditions.checkNotNullFromComponent(appComponent.getDeviceInteractor()));
    SettingItemPresenter_MembersInjector.injectSlidClient(instance, Preconditions.checkNotNullFromComponent(appComponent.getSlidClient()));
    SettingItemPresenter_MembersInjector.injectUserStore(instance, Preconditions.checkNotNullFromComponent(appComponent.getUserStore()));
    return instance;
  }

  /**
   * Requires an AppComponent: the setter throws on null, and build throws IllegalStateException if
   * it was never called.
   */
  public static final class Builder {
    private AppComponent appComponent;

    private Builder() {
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public PresenterComponent build() {
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new DaggerPresenterComponent(appComponent);
    }
  }
}
