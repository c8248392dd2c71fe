/*
 * Fills the injectable fields of the app's screen presenters with services taken from a parent
 * AppComponent, without building any of those services itself. A caller gets a Builder, supplies
 * the AppComponent, and calls build(). It then passes a presenter to one of the overloaded inject
 * methods. Each public inject overload hands off to a private helper, which fetches every
 * dependency from the AppComponent, checks it for null, and stores it through that presenter's
 * static MembersInjector setters. The AppComponent reference is the only state held, and it is
 * fixed at construction, so injection can be repeated on new presenter instances.
 */
package ru.gardavex.di;

import dagger.internal.Preconditions;

import ru.gardavex.auth.LoginPresenter;
import ru.gardavex.auth.LoginPresenter_MembersInjector;
import ru.gardavex.auth.OtpAuthPresenter;
import ru.gardavex.auth.OtpAuthPresenter_MembersInjector;
import ru.gardavex.diagnostics.DiagnosticsPresenter;
import ru.gardavex.diagnostics.DiagnosticsPresenter_MembersInjector;
import ru.gardavex.feedback.FeedbackComposePresenter;
import ru.gardavex.feedback.FeedbackComposePresenter_MembersInjector;
import ru.gardavex.feedback.FeedbackInboxPresenter;
import ru.gardavex.feedback.FeedbackInboxPresenter_MembersInjector;
import ru.gardavex.feedback.FeedbackPresenter;
import ru.gardavex.feedback.FeedbackPresenter_MembersInjector;
import ru.gardavex.feedback.FeedbackReplyPresenter;
import ru.gardavex.feedback.FeedbackReplyPresenter_MembersInjector;
import ru.gardavex.main.CmdPresenter_MembersInjector;
import ru.gardavex.main.ControlsPresenter;
import ru.gardavex.main.MainPresenter;
import ru.gardavex.main.MainPresenter_MembersInjector;
import ru.gardavex.main.control.ControlPresenter;
import ru.gardavex.main.control.obd.OBDErrorsPresenter;
import ru.gardavex.main.control.obd.OBDErrorsPresenter_MembersInjector;
import ru.gardavex.main.control.obd.OBDInfoPresenter;
import ru.gardavex.main.control.obd.OBDInfoPresenter_MembersInjector;
import ru.gardavex.main.control.scoring.ScoringHistoryPresenter;
import ru.gardavex.main.control.scoring.ScoringHistoryPresenter_MembersInjector;
import ru.gardavex.main.control.scoring.ScoringQualityPresenter;
import ru.gardavex.main.control.scoring.ScoringQualityPresenter_MembersInjector;
import ru.gardavex.main.history.HistoryPresenter;
import ru.gardavex.main.history.HistoryPresenter_MembersInjector;
import ru.gardavex.main.map.MapPresenter;
import ru.gardavex.main.map.MapPresenter_MembersInjector;
import ru.gardavex.phones.PhonesPresenter;
import ru.gardavex.phones.PhonesPresenter_MembersInjector;
import ru.gardavex.settings.device.AutostartSettingsPresenter;
import ru.gardavex.settings.device.AutostartSettingsPresenter_MembersInjector;
import ru.gardavex.settings.device.ControlSettingsPresenter;
import ru.gardavex.settings.device.ControlSettingsPresenter_MembersInjector;
import ru.gardavex.settings.device.ControlsSettingsPresenter;
import ru.gardavex.settings.device.ControlsSettingsPresenter_MembersInjector;
import ru.gardavex.settings.device.DeviceSettingsPresenter;
import ru.gardavex.settings.device.DeviceSettingsPresenter_MembersInjector;
import ru.gardavex.settings.device.GeneralSettingsPresenter;
import ru.gardavex.settings.device.GeneralSettingsPresenter_MembersInjector;
import ru.gardavex.settings.device.NotificationsSettingsPresenter;
import ru.gardavex.settings.device.NotificationsSettingsPresenter_MembersInjector;
import ru.gardavex.settings.device.SensorsSettingsPresenter;
import ru.gardavex.settings.device.SensorsSettingsPresenter_MembersInjector;
import ru.gardavex.settings.device.ble.TurboBluetoothPresenter;
import ru.gardavex.settings.device.ble.TurboBluetoothPresenter_MembersInjector;
import ru.gardavex.settings.device.bles6.RegBleS6Presenter;
import ru.gardavex.settings.device.bles6.RegBleS6Presenter_MembersInjector;
import ru.gardavex.settings.device.blew5.BleW5ActivationPresenter;
import ru.gardavex.settings.device.blew5.BleW5ActivationPresenter_MembersInjector;
import ru.gardavex.settings.device.blew5.BleW5KeylessSettingsPresenter;
import ru.gardavex.settings.device.blew5.BleW5KeylessSettingsPresenter_MembersInjector;
import ru.gardavex.settings.device.blew5.BleW5SettingsPresenter;
import ru.gardavex.settings.device.blew5.BleW5SettingsPresenter_MembersInjector;
import ru.gardavex.settings.device.gen6.Gen6AbstractPresenter_MembersInjector;
import ru.gardavex.settings.device.gen6.Gen6FormsPresenter;
import ru.gardavex.settings.device.gen6.Gen6GroupPresenter;
import ru.gardavex.settings.device.gen6.Gen6MultiSelectBoxPresenter;
import ru.gardavex.settings.device.gen6.Gen6SettingsPresenter;
import ru.gardavex.settings.device.gen6.Gen6SettingsPresenter_MembersInjector;
import ru.gardavex.sidebar.SidebarPresenter;
import ru.gardavex.sidebar.SidebarPresenter_MembersInjector;

/**
 * Implements PresenterComponent with one inject overload per presenter type, so Java overload
 * resolution on the argument's static type picks the helper. A presenter typed as a supertype that
 * has no overload here will not compile against this interface.
 */
public final class DaggerPresenterComponent implements PresenterComponent {
  private final DaggerPresenterComponent presenterComponent = this;

  /**
   * Sole source of every dependency, set once by the constructor and never replaced. Each helper
   * calls its getters anew on every injection, so any sharing or scoping of the returned objects
   * depends on how AppComponent provides them.
   */
  private final AppComponent appComponent;

  /**
   * Private, so instances come only from Builder.build(), which has already rejected a missing or
   * null AppComponent. This field can therefore be dereferenced without checks.
   */
  private DaggerPresenterComponent(AppComponent appComponent) {
    this.appComponent = appComponent;


  }

  /**
   * Each call returns a fresh Builder with no AppComponent set, so builders are not shared between
   * components.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Like every public inject overload below, this delegates to its private helper and discards the
   * returned instance. The caller's own reference is updated in place. A null presenter fails
   * inside the first MembersInjector call, not here.
   */
  @Override
  public void inject(MainPresenter presenter) {
    injectMainPresenter(presenter);
  }

  @Override
  public void inject(HistoryPresenter presenter) {
    injectHistoryPresenter(presenter);
  }

  /**
   * ControlsPresenter and ControlPresenter both go through the CmdPresenter injector, so they
   * receive the same two fields declared on that shared type.
   */
  @Override
  public void inject(ControlsPresenter presenter) {
    injectControlsPresenter(presenter);
  }

  @Override
  public void inject(ControlPresenter presenter) {
    injectControlPresenter(presenter);
  }

  @Override
  public void inject(MapPresenter presenter) {
    injectMapPresenter(presenter);
  }

  @Override
  public void inject(DeviceSettingsPresenter presenter) {
    injectDeviceSettingsPresenter(presenter);
  }

  @Override
  public void inject(GeneralSettingsPresenter presenter) {
    injectGeneralSettingsPresenter(presenter);
  }

  @Override
  public void inject(AutostartSettingsPresenter presenter) {
    injectAutostartSettingsPresenter(presenter);
  }

  @Override
  public void inject(SensorsSettingsPresenter presenter) {
    injectSensorsSettingsPresenter(presenter);
  }

  @Override
  public void inject(NotificationsSettingsPresenter presenter) {
    injectNotificationsSettingsPresenter(presenter);
  }

  @Override
  public void inject(ControlsSettingsPresenter presenter) {
    injectControlsSettingsPresenter(presenter);
  }

  @Override
  public void inject(ControlSettingsPresenter presenter) {
    injectControlSettingsPresenter(presenter);
  }

  @Override
  public void inject(RegBleS6Presenter presenter) {
    injectRegBleS6Presenter(presenter);
  }

  @Override
  public void inject(BleW5ActivationPresenter presenter) {
    injectBleW5ActivationPresenter(presenter);
  }

  @Override
  public void inject(BleW5SettingsPresenter presenter) {
    injectBleW5SettingsPresenter(presenter);
  }

  @Override
  public void inject(BleW5KeylessSettingsPresenter presenter) {
    injectBleW5KeylessSettingsPresenter(presenter);
  }

  @Override
  public void inject(SidebarPresenter presenter) {
    injectSidebarPresenter(presenter);
  }

  @Override
  public void inject(ScoringQualityPresenter presenter) {
    injectScoringQualityPresenter(presenter);
  }

  @Override
  public void inject(ScoringHistoryPresenter presenter) {
    injectScoringHistoryPresenter(presenter);
  }

  @Override
  public void inject(OBDInfoPresenter presenter) {
    injectOBDInfoPresenter(presenter);
  }

  @Override
  public void inject(OBDErrorsPresenter presenter) {
    injectOBDErrorsPresenter(presenter);
  }

  @Override
  public void inject(DiagnosticsPresenter presenter) {
    injectDiagnosticsPresenter(presenter);
  }

  @Override
  public void inject(TurboBluetoothPresenter presenter) {
    injectTurboBluetoothPresenter(presenter);
  }

  @Override
  public void inject(LoginPresenter presenter) {
    injectLoginPresenter(presenter);
  }

  @Override
  public void inject(PhonesPresenter presenter) {
    injectPhonesPresenter(presenter);
  }

  /**
   * Gen6SettingsPresenter, Gen6FormsPresenter, Gen6GroupPresenter and Gen6MultiSelectBoxPresenter
   * all get their settings interactor through the Gen6AbstractPresenter injector. Only the
   * settings presenter receives extra fields of its own.
   */
  @Override
  public void inject(Gen6SettingsPresenter presenter) {
    injectGen6SettingsPresenter(presenter);
  }

  @Override
  public void inject(Gen6FormsPresenter presenter) {
    injectGen6FormsPresenter(presenter);
  }

  @Override
  public void inject(Gen6GroupPresenter presenter) {
    injectGen6GroupPresenter(presenter);
  }

  @Override
  public void inject(OtpAuthPresenter presenter) {
    injectOtpAuthPresenter(presenter);
  }

  @Override
  public void inject(Gen6MultiSelectBoxPresenter presenter) {
    injectGen6MultiSelectBoxPresenter(presenter);
  }

  @Override
  public void inject(FeedbackInboxPresenter presenter) {
    injectFeedbackInboxPresenter(presenter);
  }

  @Override
  public void inject(FeedbackPresenter presenter) {
    injectFeedbackPresenter(presenter);
  }

  @Override
  public void inject(FeedbackReplyPresenter presenter) {
    injectFeedbackReplyPresenter(presenter);
  }

  @Override
  public void inject(FeedbackComposePresenter presenter) {
    injectFeedbackComposePresenter(presenter);
  }

  /**
   * Injects six dependencies in a fixed order and returns the same instance. If any getter returns
   * null, the NullPointerException stops the sequence part-way, so the earlier fields are already
   * set and the later ones are not.
   */
  private MainPresenter injectMainPresenter(MainPresenter instance) {
    // checkNotNullFromComponent throws a NullPointerException when the AppComponent provision
    // method returns null. A misconfigured parent graph therefore fails at injection time instead
    // of leaving a null field for the presenter to trip over later.
    MainPresenter_MembersInjector.injectSession(instance, Preconditions.checkNotNullFromComponent(appComponent.getSession()));
    MainPresenter_MembersInjector.injectDeviceInteractor(instance, Preconditions.checkNotNullFromComponent(appComponent.getDeviceInteractor()));
    MainPresenter_MembersInjector.injectLogInteractor(instance, Preconditions.checkNotNullFromComponent(appComponent.getLogInteractor()));
    MainPresenter_MembersInjector.injectDaoManager(instance, Preconditions.checkNotNullFromComponent(appComponent.getDaoManager()));
    MainPresenter_MembersInjector.injectSlidClient(instance, Preconditions.checkNotNullFromComponent(appComponent.getSlidClient()));
    MainPresenter_MembersInjector.injectFirebaseManager(instance, Preconditions.checkNotNullFromComponent(appComponent.getFirebaseManager()));
    return instance;
  }

  /**
   * Needs only the device and history interactors. The history data source comes entirely from
   * AppComponent.getHistoryInteractor().
   */
  private HistoryPresenter injectHistoryPresenter(HistoryPresenter instance) {
    HistoryPresenter_MembersInjector.injectDeviceInteractor(instance, Preconditions.checkNotNullFromComponent(appComponent.getDeviceInteractor()));
    HistoryPresenter_MembersInjector.injectHistoryInteractor(instance, Preconditions.checkNotNullFromComponent(appComponent.getHistoryInteractor()));
    return instance;
  }

  /**
   * Uses CmdPresenter_MembersInjector instead of a ControlsPresenter-specific injector. The fields
   * it sets are the device and command interactors defined on the common command-presenter type.
   */
  private ControlsPresenter injectControlsPresenter(ControlsPresenter instance) {
    CmdPresenter_MembersInjector.injectDeviceInteractor(instance, Preconditions.checkNotNullFromComponent(appComponent.getDeviceInteractor()));
    CmdPresenter_MembersInjector.injectCmdInteractor(instance, Preconditions.checkNotNullFromComponent(appComponent.getCmdInteractor()));
    return instance;
  }

  /**
   * Same two fields and order as the ControlsPresenter helper. A change to the command-presenter
   * dependencies must be mirrored in both helpers.
   */
  private ControlPresenter injectControlPresenter(ControlPresenter instance) {
    CmdPresenter_MembersInjector.injectDeviceInteractor(instance, Preconditions.checkNotNullFromComponent(appComponent.getDeviceInteractor()));
    CmdPresenter_MembersInjector.injectCmdInteractor(instance, Preconditions.checkNotNullFromComponent(appComponent.getCmdInteractor()));
    return instance;
  }

  /**
   * Pairs the device interactor with the track interactor; both are fetched at call time.
   */
  private MapPresenter injectMapPresenter(MapPresenter instance) {
    MapPresenter_MembersInjector.injectDeviceInteractor(instance, Preconditions.checkNotNullFromComponent(appComponent.getDeviceInteractor()));
    MapPresenter_MembersInjector.injectTrackInteractor(instance, Preconditions.checkNotNullFromComponent(appComponent.getTrackInteractor()));
    return instance;
  }

  /**
   * The device-settings family below (general, autostart, sensors, notifications, controls,
   * control) each take the device interactor. General settings also gets the user store, injected
   * before the device interactor.
   */
  private DeviceSettingsPresenter injectDeviceSettingsPresenter(DeviceSettingsPresenter instance) {
    DeviceSettingsPresenter_MembersInjector.injectDeviceInteractor(instance, Preconditions.checkNotNullFromComponent(appComponent.getDeviceInteractor()));
    return instance;
  }

  private GeneralSettingsPresenter injectGeneralSettingsPresenter(GeneralSettingsPresenter instance) {
    GeneralSettingsPresenter_MembersInjector.injectUserStore(instance, Preconditions.checkNotNullFromComponent(appComponent.getUserStore()));
    GeneralSettingsPresenter_MembersInjector.injectDeviceInteractor(instance, Preconditions.checkNotNullFromComponent(appComponent.getDeviceInteractor()));
    return instance;
  }

  private AutostartSettingsPresenter injectAutostartSettingsPresenter(AutostartSettingsPresenter instance) {
    AutostartSettingsPresenter_MembersInjector.injectDeviceInteractor(instance, Preconditions.checkNotNullFromComponent(appComponent.getDeviceInteractor()));
    return instance;
  }

  private SensorsSettingsPresenter injectSensorsSettingsPresenter(SensorsSettingsPresenter instance) {
    SensorsSettingsPresenter_MembersInjector.injectDeviceInteractor(instance, Preconditions.checkNotNullFromComponent(appComponent.getDeviceInteractor()));
    return instance;
  }

  private NotificationsSettingsPresenter injectNotificationsSettingsPresenter(NotificationsSettingsPresenter instance) {
    NotificationsSettingsPresenter_MembersInjector.injectDeviceInteractor(instance, Preconditions.checkNotNullFromComponent(appComponent.getDeviceInteractor()));
    return instance;
  }

  private ControlsSettingsPresenter injectControlsSettingsPresenter(ControlsSettingsPresenter instance) {
    ControlsSettingsPresenter_MembersInjector.injectDeviceInteractor(instance, Preconditions.checkNotNullFromComponent(appComponent.getDeviceInteractor()));
    return instance;
  }

  private ControlSettingsPresenter injectControlSettingsPresenter(ControlSettingsPresenter instance) {
    ControlSettingsPresenter_MembersInjector.injectDeviceInteractor(instance, Preconditions.checkNotNullFromComponent(appComponent.getDeviceInteractor()));
    return instance;
  }

  /**
   * Registration for this device type needs the BLE interactor alongside the device interactor.
   * Both are null-checked before either is stored only in the sense that each check precedes its
   * own setter.
   */
  private RegBleS6Presenter injectRegBleS6Presenter(RegBleS6Presenter instance) {
    RegBleS6Presenter_MembersInjector.injectDeviceInteractor(instance, Preconditions.checkNotNullFromComponent(appComponent.getDeviceInteractor()));
    RegBleS6Presenter_MembersInjector.injectBleInteractor(instance, Preconditions.checkNotNullFromComponent(appComponent.getBleInteractor()));
    return instance;
  }

  /**
   * Same dependency pair as the RegBleS6 helper, but through the BleW5Activation injector, so the
   * fields belong to a separate class.
   */
  private BleW5ActivationPresenter injectBleW5ActivationPresenter(BleW5ActivationPresenter instance) {
    BleW5ActivationPresenter_MembersInjector.injectDeviceInteractor(instance, Preconditions.checkNotNullFromComponent(appComponent.getDeviceInteractor()));
    BleW5ActivationPresenter_MembersInjector.injectBleInteractor(instance, Preconditions.checkNotNullFromComponent(appComponent.getBleInteractor()));
    return instance;
  }

  /**
   * Uses the W5 device manager from AppComponent instead of the BLE interactor used by the
   * activation flow.
   */
  private BleW5SettingsPresenter injectBleW5SettingsPresenter(BleW5SettingsPresenter instance) {
    BleW5SettingsPresenter_MembersInjector.injectDeviceInteractor(instance, Preconditions.checkNotNullFromComponent(appComponent.getDeviceInteractor()));
    BleW5SettingsPresenter_MembersInjector.injectW5DeviceManager(instance, Preconditions.checkNotNullFromComponent(appComponent.getW5DeviceManager()));
    return instance;
  }

  /**
   * Adds the W5 store to the settings pair. Injection order is device interactor, then device
   * manager, then store, which matters only for which fields are set if a later getter returns
   * null.
   */
  private BleW5KeylessSettingsPresenter injectBleW5KeylessSettingsPresenter(BleW5KeylessSettingsPresenter instance) {
    BleW5KeylessSettingsPresenter_MembersInjector.injectDeviceInteractor(instance, Preconditions.checkNotNullFromComponent(appComponent.getDeviceInteractor()));
    BleW5KeylessSettingsPresenter_MembersInjector.injectW5DeviceManager(instance, Preconditions.checkNotNullFromComponent(appComponent.getW5DeviceManager()));
    BleW5KeylessSettingsPresenter_MembersInjector.injectW5Store(instance, Preconditions.checkNotNullFromComponent(appComponent.getW5Store()));
    return instance;
  }

  /**
   * The sidebar, scoring, OBD and TurboBluetooth helpers below each set only the device
   * interactor. They differ only in which MembersInjector class holds the setter.
   */
  private SidebarPresenter injectSidebarPresenter(SidebarPresenter instance) {
    SidebarPresenter_MembersInjector.injectDeviceInteractor(instance, Preconditions.checkNotNullFromComponent(appComponent.getDeviceInteractor()));
    return instance;
  }

  private ScoringQualityPresenter injectScoringQualityPresenter(ScoringQualityPresenter instance) {
    ScoringQualityPresenter_MembersInjector.injectDeviceInteractor(instance, Preconditions.checkNotNullFromComponent(appComponent.getDeviceInteractor()));
    return instance;
  }

  private ScoringHistoryPresenter injectScoringHistoryPresenter(ScoringHistoryPresenter instance) {
    ScoringHistoryPresenter_MembersInjector.injectDeviceInteractor(instance, Preconditions.checkNotNullFromComponent(appComponent.getDeviceInteractor()));
    return instance;
  }

  private OBDInfoPresenter injectOBDInfoPresenter(OBDInfoPresenter instance) {
    OBDInfoPresenter_MembersInjector.injectDeviceInteractor(instance, Preconditions.checkNotNullFromComponent(appComponent.getDeviceInteractor()));
    return instance;
  }

  private OBDErrorsPresenter injectOBDErrorsPresenter(OBDErrorsPresenter instance) {
    OBDErrorsPresenter_MembersInjector.injectDeviceInteractor(instance, Preconditions.checkNotNullFromComponent(appComponent.getDeviceInteractor()));
    return instance;
  }

  /**
   * Diagnostics combines the device interactor with the log interactor, the same log service
   * MainPresenter and LoginPresenter receive.
   */
  private DiagnosticsPresenter injectDiagnosticsPresenter(DiagnosticsPresenter instance) {
    DiagnosticsPresenter_MembersInjector.injectDeviceInteractor(instance, Preconditions.checkNotNullFromComponent(appComponent.getDeviceInteractor()));
    DiagnosticsPresenter_MembersInjector.injectLogInteractor(instance, Preconditions.checkNotNullFromComponent(appComponent.getLogInteractor()));
    return instance;
  }

  private TurboBluetoothPresenter injectTurboBluetoothPresenter(TurboBluetoothPresenter instance) {
    TurboBluetoothPresenter_MembersInjector.injectDeviceInteractor(instance, Preconditions.checkNotNullFromComponent(appComponent.getDeviceInteractor()));
    return instance;
  }

  /**
   * Login receives only the log interactor and no device or user-store dependency.
   */
  private LoginPresenter injectLoginPresenter(LoginPresenter instance) {
    LoginPresenter_MembersInjector.injectLogInteractor(instance, Preconditions.checkNotNullFromComponent(appComponent.getLogInteractor()));
    return instance;
  }

  /**
   * The phones store is injected before the device interactor. A null store aborts injection
   * before the device interactor is set.
   */
  private PhonesPresenter injectPhonesPresenter(PhonesPresenter instance) {
    PhonesPresenter_MembersInjector.injectPhonesStore(instance, Preconditions.checkNotNullFromComponent(appComponent.getPhonesStore()));
    PhonesPresenter_MembersInjector.injectDeviceInteractor(instance, Preconditions.checkNotNullFromComponent(appComponent.getDeviceInteractor()));
    return instance;
  }

  /**
   * The inherited settings interactor is injected first through the Gen6AbstractPresenter
   * injector, then the subclass-only network manager and device interactor. Note that AppComponent
   * exposes the interactor as getGen6SettingsInteractor while the setter is named
   * injectSettingsInteractor.
   */
  private Gen6SettingsPresenter injectGen6SettingsPresenter(Gen6SettingsPresenter instance) {
    Gen6AbstractPresenter_MembersInjector.injectSettingsInteractor(instance, Preconditions.checkNotNullFromComponent(appComponent.getGen6SettingsInteractor()));
    Gen6SettingsPresenter_MembersInjector.injectNetworkManager(instance, Preconditions.checkNotNullFromComponent(appComponent.getNetworkManager()));
    Gen6SettingsPresenter_MembersInjector.injectDeviceInteractor(instance, Preconditions.checkNotNullFromComponent(appComponent.getDeviceInteractor()));
    return instance;
  }

  /**
   * Forms, group and multi-select presenters need nothing beyond the inherited settings
   * interactor.
   */
  private Gen6FormsPresenter injectGen6FormsPresenter(Gen6FormsPresenter instance) {
    Gen6AbstractPresenter_MembersInjector.injectSettingsInteractor(instance, Preconditions.checkNotNullFromComponent(appComponent.getGen6SettingsInteractor()));
    return instance;
  }

  private Gen6GroupPresenter injectGen6GroupPresenter(Gen6GroupPresenter instance) {
    Gen6AbstractPresenter_MembersInjector.injectSettingsInteractor(instance, Preconditions.checkNotNullFromComponent(appComponent.getGen6SettingsInteractor()));
    return instance;
  }

  /**
   * OTP authentication takes the user store and the SLID client, the same client MainPresenter
   * receives, fetched anew here.
   */
  private OtpAuthPresenter injectOtpAuthPresenter(OtpAuthPresenter instance) {
    OtpAuthPresenter_MembersInjector.injectUserStore(instance, Preconditions.checkNotNullFromComponent(appComponent.getUserStore()));
    OtpAuthPresenter_MembersInjector.injectSlidClient(instance, Preconditions.checkNotNullFromComponent(appComponent.getSlidClient()));
    return instance;
  }

  /**
   * Same single inherited dependency as the forms and group helpers.
   */
  private Gen6MultiSelectBoxPresenter injectGen6MultiSelectBoxPresenter(Gen6MultiSelectBoxPresenter instance) {
    Gen6AbstractPresenter_MembersInjector.injectSettingsInteractor(instance, Preconditions.checkNotNullFromComponent(appComponent.getGen6SettingsInteractor()));
    return instance;
  }

  /**
   * The four feedback helpers each inject only the feedback interactor, each through its own
   * presenter's MembersInjector.
   */
  private FeedbackInboxPresenter injectFeedbackInboxPresenter(FeedbackInboxPresenter instance) {
    FeedbackInboxPresenter_MembersInjector.injectFeedbackInteractor(instance, Preconditions.checkNotNullFromComponent(appComponent.getFeedbackInteractor()));
    return instance;
  }

  private FeedbackPresenter injectFeedbackPresenter(FeedbackPresenter instance) {
    FeedbackPresenter_MembersInjector.injectFeedbackInteractor(instance, Preconditions.checkNotNullFromComponent(appComponent.getFeedbackInteractor()));
    return instance;
  }

  private FeedbackReplyPresenter injectFeedbackReplyPresenter(FeedbackReplyPresenter instance) {
    FeedbackReplyPresenter_MembersInjector.injectFeedbackInteractor(instance, Preconditions.checkNotNullFromComponent(appComponent.getFeedbackInteractor()));
    return instance;
  }

  private FeedbackComposePresenter injectFeedbackComposePresenter(FeedbackComposePresenter instance) {
    FeedbackComposePresenter_MembersInjector.injectFeedbackInteractor(instance, Preconditions.checkNotNullFromComponent(appComponent.getFeedbackInteractor()));
    return instance;
  }

  /**
   * Collects the single required AppComponent before a component can exist. It holds mutable state
   * and is not shared, since builder() creates a new one per call.
   */
  public static final class Builder {
    /**
     * Stays null until appComponent(...) is called. build() checks this field before constructing
     * anything.
     */
    private AppComponent appComponent;

    /**
     * Private so builders come only from DaggerPresenterComponent.builder().
     */
    private Builder() {
    }

    /**
     * Rejects null immediately via checkNotNull (NullPointerException) and returns this for
     * chaining. Calling it twice keeps the last value.
     */
    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    /**
     * Returns the interface type, so callers see only the inject overloads. Each call constructs a
     * new component around the same AppComponent.
     */
    public PresenterComponent build() {
      // Throws IllegalStateException when appComponent(...) was never called. For example,
      // builder().build() fails here instead of producing a component whose first injection would
      // dereference a null AppComponent.
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new DaggerPresenterComponent(appComponent);
    }
  }
}
