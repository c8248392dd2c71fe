/*
 * Wires the SDK's object graph from fourteen module objects. Builder collects them, the private
 * constructor hands them to initialize, and initialize wraps each module factory in a memoizing
 * provider field, passing already-assigned providers to the factories that need them. None of the
 * bound objects exists after initialize. Each getter calls get() on one provider, which on first
 * use builds the object and anything it depends on, then returns that same object on every later
 * call. Callers must go through builder(), the module setters and build(); each build() call
 * yields a separate graph with its own cached objects.
 */
package ru.gardavex.sdk.di;

import com.google.gson.Gson;
import com.polidea.rxandroidble.RxBleClient;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.CookieJar;

import org.greenrobot.greendao.database.Database;

import ru.gardavex.ble.s6.AuthManagerSupport;
import ru.gardavex.ble.s6.BleScanner;
import ru.gardavex.ble.s6.ConnectionManagerHid;
import ru.gardavex.ble.s6.ConnectionManagerSupport;
import ru.gardavex.ble.s6.ConnectionRecoveryManager;
import ru.gardavex.ble.s6.DeviceManagerHid;
import ru.gardavex.ble.s6.DeviceManagerSupport;
import ru.gardavex.ble.s6.LoginManager;
import ru.gardavex.ble.s6.RegManager;
import ru.gardavex.ble.s6.ServiceDataObserver;
import ru.gardavex.ble.s6.StateHolderSupport;
import ru.gardavex.ble.s6.android.KeepAliveManager;
import ru.gardavex.ble.s6.di.S6BleModule;
import ru.gardavex.ble.s6.di.S6BleModule_ProvideAuthManagerSupportFactory;
import ru.gardavex.ble.s6.di.S6BleModule_ProvideBleScannerFactory;
import ru.gardavex.ble.s6.di.S6BleModule_ProvideBondManagerFactory;
import ru.gardavex.ble.s6.di.S6BleModule_ProvideConnectionManagerHidFactory;
import ru.gardavex.ble.s6.di.S6BleModule_ProvideConnectionManagerSupportFactory;
import ru.gardavex.ble.s6.di.S6BleModule_ProvideConnectionRecoveryManagerFactory;
import ru.gardavex.ble.s6.di.S6BleModule_ProvideDeviceManagerHidFactory;
import ru.gardavex.ble.s6.di.S6BleModule_ProvideDeviceManagerSupportFactory;
import ru.gardavex.ble.s6.di.S6BleModule_ProvideDeviceStoreFactory;
import ru.gardavex.ble.s6.di.S6BleModule_ProvideHidDetectorFactory;
import ru.gardavex.ble.s6.di.S6BleModule_ProvideLoginManagerFactory;
import ru.gardavex.ble.s6.di.S6BleModule_ProvideRegManagerFactory;
import ru.gardavex.ble.s6.di.S6BleModule_ProvideServiceDataObserverFactory;
import ru.gardavex.ble.s6.di.S6BleModule_ProvideStateHolderSupportFactory;
import ru.gardavex.ble.s6.di.S6BleModule_ProvidesBleClientFactory;
import ru.gardavex.ble.s6.di.S6BleModule_ProvidesBleManagerFactory;
import ru.gardavex.ble.w5.SettingsStore;
import ru.gardavex.ble.w5.W5DeviceManager;
import ru.gardavex.ble.w5.di.W5BleModule;
import ru.gardavex.ble.w5.di.W5BleModule_ProvideSettingsStoreFactory;
import ru.gardavex.ble.w5.di.W5BleModule_ProvideW5DeviceManagerFactory;
import ru.gardavex.core.CoreModule;
import ru.gardavex.core.CoreModule_ProvidesDemoManagerFactory;
import ru.gardavex.core.DemoManager;
import ru.gardavex.core.cache.CacheStore;
import ru.gardavex.id.api.SlidClient;
import ru.gardavex.id.api.SlidStore;
import ru.gardavex.log.interactor.LogInteractor;
import ru.gardavex.sdk.android.network.NetworkManager;
import ru.gardavex.sdk.android.unique.AndroidIdProvider;
import ru.gardavex.sdk.ble.BleDetector;
import ru.gardavex.sdk.ble.BleInteractor;
import ru.gardavex.sdk.ble.BleManager;
import ru.gardavex.sdk.ble.BondManager;
import ru.gardavex.sdk.ble.HidManager;
import ru.gardavex.sdk.ble.connection.RecoveryManagerProvider;
import ru.gardavex.sdk.cmd.data.executor.NetworkStatusProvider;
import ru.gardavex.sdk.cmd.domain.CmdInteractor;
import ru.gardavex.sdk.cmd.domain.CmdPlayer;
import ru.gardavex.sdk.cmd.domain.CmdVibrator;
import ru.gardavex.sdk.cmd.domain.engine.CmdEngine;
import ru.gardavex.sdk.cmd.domain.executor.CmdExecutorProvider;
import ru.gardavex.sdk.device.data.DeviceLooper;
import ru.gardavex.sdk.device.data.DeviceStore;
import ru.gardavex.sdk.device.domain.DeviceInteractor;
import ru.gardavex.sdk.device.domain.Session;
import ru.gardavex.sdk.feedback.domain.FeedbackInteractor;
import ru.gardavex.sdk.feedback.domain.FeedbackRepository;
import ru.gardavex.sdk.firebase.FirebaseModule;
import ru.gardavex.sdk.firebase.FirebaseModule_ProvideAndroidIdProvider$starline_sdk_releaseFactory;
import ru.gardavex.sdk.firebase.FirebaseModule_ProvideFirebaseGateway$starline_sdk_releaseFactory;
import ru.gardavex.sdk.firebase.FirebaseModule_ProvideFirebaseManager$starline_sdk_releaseFactory;
import ru.gardavex.sdk.firebase.FirebaseModule_ProvideFirebaseStore$starline_sdk_releaseFactory;
import ru.gardavex.sdk.firebase.data.FirebaseStore;
import ru.gardavex.sdk.firebase.domain.FirebaseGateway;
import ru.gardavex.sdk.firebase.domain.FirebaseManager;
import ru.gardavex.sdk.history.data.FilterStore;
import ru.gardavex.sdk.history.domain.HistoryInteractor;
import ru.gardavex.sdk.settings.alarm.AlarmModule;
import ru.gardavex.sdk.settings.alarm.AlarmModule_ProvideAlarmInteractorFactory;
import ru.gardavex.sdk.settings.alarm.AlarmModule_ProvideAlarmRepositoryFactory;
import ru.gardavex.sdk.settings.alarm.domain.AlarmInteractor;
import ru.gardavex.sdk.settings.alarm.domain.AlarmRepository;
import ru.gardavex.sdk.settings.gen6.data.Gen6DirProvider;
import ru.gardavex.sdk.settings.gen6.data.Gen6Module;
import ru.gardavex.sdk.settings.gen6.data.Gen6Module_ProvideAssertionValidatorFactory;
import ru.gardavex.sdk.settings.gen6.data.Gen6Module_ProvideGen6DirProviderFactory;
import ru.gardavex.sdk.settings.gen6.data.Gen6Module_ProvideGen6StreamProviderFactory;
import ru.gardavex.sdk.settings.gen6.data.Gen6Module_ProvideJsonParserFactory;
import ru.gardavex.sdk.settings.gen6.data.Gen6Module_ProvideModelExtractorFactory;
import ru.gardavex.sdk.settings.gen6.data.Gen6Module_ProvideXmlFormsParserFactory;
import ru.gardavex.sdk.settings.gen6.data.Gen6Module_ProvideXmlParserFactory;
import ru.gardavex.sdk.settings.gen6.data.Gen6Module_ProvideXmlStringsParserFactory;
import ru.gardavex.sdk.settings.gen6.data.Gen6Module_ProvideXmlWidgetsParserFactory;
import ru.gardavex.sdk.settings.gen6.data.Gen6StreamProvider;
import ru.gardavex.sdk.settings.gen6.data.extractor.ModelExtractor;
import ru.gardavex.sdk.settings.gen6.data.parser.json.JsonParser;
import ru.gardavex.sdk.settings.gen6.data.parser.xml.XmlFormsParser;
import ru.gardavex.sdk.settings.gen6.data.parser.xml.XmlParser;
import ru.gardavex.sdk.settings.gen6.data.parser.xml.XmlStringsParser;
import ru.gardavex.sdk.settings.gen6.data.parser.xml.XmlWidgetsParser;
import ru.gardavex.sdk.settings.gen6.data.validator.assertion.AssertionValidator;
import ru.gardavex.sdk.settings.gen6.domain.Gen6SettingsInteractor;
import ru.gardavex.sdk.settings.storage.StorageInteractor;
import ru.gardavex.sdk.track.domain.TrackInteractor;
import ru.gardavex.sdk.users.domain.UserInteractor;
import ru.gardavex.sdk.users.domain.UserRepository;
import ru.gardavex.sdk.wizard.WizardModule;
import ru.gardavex.sdk.wizard.WizardModule_ProvideRouterFactory;
import ru.gardavex.sdk.wizard.WizardModule_ProvideWizardInteractorFactory;
import ru.gardavex.sdk.wizard.WizardModule_ProvideWizardSmsManagerFactory;
import ru.gardavex.sdk.wizard.WizardModule_ProvideWizardStorageFactory;
import ru.gardavex.sdk.wizard.WizardModule_ProvideWizardStoreFactory;
import ru.gardavex.sdk.wizard.data.WizardStorage;
import ru.gardavex.sdk.wizard.domain.WizardInteractor;
import ru.gardavex.sdk.wizard.domain.WizardRepository;
import ru.gardavex.sdk.wizard.domain.WizardSmsManager;
import ru.gardavex.sdk.wizard.domain.model.WizardRouter;
import ru.gardavex.slid.SlidModule;
import ru.gardavex.slid.SlidModule_ProvideSlidClientFactory;
import ru.gardavex.slid.SlidModule_ProvideSlidStoreFactory;
import ru.gardavex.slnet.SlnetModule;
import ru.gardavex.slnet.SlnetModule_ProvideClientFactory;
import ru.gardavex.slnet.SlnetModule_ProvideCookieJarFactory;
import ru.gardavex.slnet.SlnetModule_ProvideDaoManagerFactory;
import ru.gardavex.slnet.SlnetModule_ProvideDatabaseFactory;
import ru.gardavex.slnet.SlnetModule_ProvideDatabasePathProviderFactory;
import ru.gardavex.slnet.SlnetModule_ProvideDemoInteractorFactory;
import ru.gardavex.slnet.SlnetModule_ProvideEventDAOFactory;
import ru.gardavex.slnet.SlnetModule_ProvideGen6FileDAOFactory;
import ru.gardavex.slnet.SlnetModule_ProvideGsonFactory;
import ru.gardavex.slnet.SlnetModule_ProvideNodeDAOFactory;
import ru.gardavex.slnet.SlnetModule_ProvideSlnetStoreFactory;
import ru.gardavex.slnet.api.SlnetClient;
import ru.gardavex.slnet.api.SlnetStore;
import ru.gardavex.slnet.api.demo.DemoInteractor;
import ru.gardavex.slnet.dao.DatabasePathProvider;
import ru.gardavex.slnet.dao.EventDAO;
import ru.gardavex.slnet.dao.Gen6FileDAO;
import ru.gardavex.slnet.dao.SlnetDaoManager;
import ru.gardavex.slnet.dao.TrackDAO;

import rx.Scheduler;

/**
 * Implements SdkComponent with one Provider field per binding. The fields are written only in
 * initialize and are read by initialize and by the getters below.
 */
public final class DaggerSdkComponent implements SdkComponent {
  /**
   * Nothing else in the graph depends on this binding. Only getNetworkManager reads it.
   */
  private Provider<NetworkManager> provideNetworkManagerProvider;

  /**
   * One Gson instance goes to three bindings: the demo interactor, the SlnetClient and the dao
   * manager. A change to this binding changes JSON handling in all three.
   */
  private Provider<Gson> provideGsonProvider;

  private Provider<CookieJar> provideCookieJarProvider;

  private Provider<SlnetStore> provideSlnetStoreProvider;

  private Provider<DemoManager> providesDemoManagerProvider;

  private Provider<DemoInteractor> provideDemoInteractorProvider;

  /**
   * The shared SlnetClient. It is passed to the track, history, Gen6 settings, device, user, alarm
   * and Firebase bindings, the command executor factory, the device looper and the session. All of
   * them receive the same cached client.
   */
  private Provider<SlnetClient> provideClientProvider;

  private Provider<Database> provideDatabaseProvider;

  private Provider<DatabasePathProvider> provideDatabasePathProvider;

  /**
   * Source of the TrackDAO, EventDAO and Gen6FileDAO bindings. It is also passed directly to the
   * session, device, storage and BLE interactor bindings.
   */
  private Provider<SlnetDaoManager> provideDaoManagerProvider;

  /**
   * Typed as TrackDAO, although the field and getNodeDAO are named for nodes. The TrackInteractor
   * receives this same DAO.
   */
  private Provider<TrackDAO> provideNodeDAOProvider;

  /**
   * The one Scheduler handed to nearly every interactor, repository and manager that takes a
   * Scheduler. Its module is default-created by build() when none was set.
   */
  private Provider<Scheduler> providesSchedulerProvider;

  private Provider<TrackInteractor> provideTrackInteractorProvider;

  private Provider<FilterStore> providesFilterStoreProvider;

  private Provider<EventDAO> provideEventDAOProvider;

  /**
   * Shared by the history, Gen6 settings, device and storage interactors and by the feedback and
   * alarm repositories. All of them see one cache.
   */
  private Provider<CacheStore> providesCacheStoreProvider;

  private Provider<HistoryInteractor> provideHistoryInteractorProvider;

  private Provider<Gen6FileDAO> provideGen6FileDAOProvider;

  private Provider<Gen6DirProvider> provideGen6DirProvider;

  private Provider<Gen6StreamProvider> provideGen6StreamProvider;

  private Provider<XmlStringsParser> provideXmlStringsParserProvider;

  private Provider<XmlWidgetsParser> provideXmlWidgetsParserProvider;

  private Provider<XmlFormsParser> provideXmlFormsParserProvider;

  private Provider<XmlParser> provideXmlParserProvider;

  private Provider<JsonParser> provideJsonParserProvider;

  private Provider<ModelExtractor> provideModelExtractorProvider;

  private Provider<AssertionValidator> provideAssertionValidatorProvider;

  private Provider<Gen6SettingsInteractor> provideGen6SettingsInteractorProvider;

  /**
   * The SDK-level DeviceStore that getDeviceStore returns. It is a different type and object from
   * provideDeviceStoreProvider2.
   */
  private Provider<DeviceStore> provideDeviceStoreProvider;

  private Provider<SlidStore> provideSlidStoreProvider;

  private Provider<SettingsStore> provideSettingsStoreProvider;

  private Provider<W5DeviceManager> provideW5DeviceManagerProvider;

  private Provider<RxBleClient> providesBleClientProvider;

  /**
   * Holds a HidManager built from the BleManager. It feeds the Hid connection manager, both
   * recovery bindings and the auth manager.
   */
  private Provider<HidManager> provideHidDetectorProvider;

  /**
   * One BleManager shared by the HidManager, bond manager, scanner and both device managers.
   */
  private Provider<BleManager> providesBleManagerProvider;

  private Provider<ConnectionManagerHid> provideConnectionManagerHidProvider;

  /**
   * One BondManager shared by the Hid device manager, the BLE interactor, the detector, both
   * recovery bindings, the registration manager and the support device manager.
   */
  private Provider<BondManager> provideBondManagerProvider;

  private Provider<DeviceManagerHid> provideDeviceManagerHidProvider;

  private Provider<NetworkStatusProvider> provideNetworkStatusProvider;

  /**
   * Filled by a factory named for a command factory. It receives the network client, the W5 device
   * manager, the Hid device manager and the network status provider, and the CmdEngine is built
   * from it.
   */
  private Provider<CmdExecutorProvider> providesCmdFactoryProvider;

  private Provider<CmdEngine> providesCmdEngineProvider;

  private Provider<DeviceLooper> provideDeviceLooperProvider;

  /**
   * The Session gets nine dependencies. These include the command engine, the device looper and
   * both device managers, so building it builds much of the BLE and command graph.
   */
  private Provider<Session> provideSessionProvider;

  private Provider<DeviceInteractor> provideDeviceInteractorProvider;

  private Provider<CmdPlayer> providesCmdPlayerProvider;

  private Provider<CmdVibrator> providesCmdVibratorProvider;

  private Provider<CmdInteractor> provideCmdInteractorProvider;

  private Provider<StorageInteractor> provideStorageInteractorProvider;

  private Provider<LogInteractor> provideLogInteractorProvider;

  private Provider<SlidClient> provideSlidClientProvider;

  private Provider<FeedbackRepository> provideFeedbackRepositoryProvider;

  private Provider<FeedbackInteractor> provideFeedbackInteractorProvider;

  private Provider<BleScanner> provideBleScannerProvider;

  /**
   * Holds a BleInteractor despite the W5 name. getBleInteractor returns it.
   */
  private Provider<BleInteractor> provideW5InteractorProvider;

  private Provider<BleDetector> provideBleDetectorProvider;

  private Provider<RecoveryManagerProvider> provideRecoveryManagerProvider;

  private Provider<StateHolderSupport> provideStateHolderSupportProvider;

  private Provider<ConnectionManagerSupport> provideConnectionManagerSupportProvider;

  /**
   * No getter returns this store. It is reached only through the managers built from it.
   */
  private Provider<ru.gardavex.ble.s6.DeviceStore> provideDeviceStoreProvider2;

  private Provider<ServiceDataObserver> provideServiceDataObserverProvider;

  private Provider<RegManager> provideRegManagerProvider;

  private Provider<LoginManager> provideLoginManagerProvider;

  private Provider<AuthManagerSupport> provideAuthManagerSupportProvider;

  private Provider<DeviceManagerSupport> provideDeviceManagerSupportProvider;

  /**
   * Comes from SessionModule and takes no other binding.
   */
  private Provider<KeepAliveManager> provideKeepAliveManagerProvider;

  private Provider<ConnectionRecoveryManager> provideConnectionRecoveryManagerProvider;

  private Provider<UserRepository> getUserRepositoryProvider;

  private Provider<UserInteractor> getUserInteractorProvider;

  private Provider<WizardStorage> provideWizardStorageProvider;

  private Provider<WizardRepository> provideWizardStoreProvider;

  private Provider<WizardRouter> provideRouterProvider;

  private Provider<WizardSmsManager> provideWizardSmsManagerProvider;

  private Provider<WizardInteractor> provideWizardInteractorProvider;

  private Provider<AlarmRepository> provideAlarmRepositoryProvider;

  private Provider<AlarmInteractor> provideAlarmInteractorProvider;

  /**
   * The four Firebase bindings form a chain. The store and Android ID provider come first, then
   * the gateway (which also takes the client and Scheduler), then the manager, which only
   * getFirebaseManager exposes.
   */
  private Provider<FirebaseStore> provideFirebaseStore$starline_sdk_releaseProvider;

  private Provider<AndroidIdProvider> provideAndroidIdProvider$starline_sdk_releaseProvider;

  private Provider<FirebaseGateway> provideFirebaseGateway$starline_sdk_releaseProvider;

  private Provider<FirebaseManager> provideFirebaseManager$starline_sdk_releaseProvider;

  private final DaggerSdkComponent sdkComponent = this;

  /**
   * Private, so only Builder.build() creates the component, and by then every module argument has
   * been set or defaulted.
   */
  private DaggerSdkComponent(SchedulerModule schedulerModule, InteractorModule interactorModule, SessionModule sessionModule, CmdModule cmdModule, CoreModule coreModuleParam, SlidModule slidModuleParam, SlnetModule slnetModuleParam, BleModule bleModuleParam, W5BleModule w5BleModuleParam, S6BleModule s6BleModuleParam, Gen6Module gen6ModuleParam, WizardModule wizardModuleParam, AlarmModule alarmModuleParam, FirebaseModule firebaseModuleParam) {

    // Every provider field is assigned before the constructor returns, so no getter can find a
    // null field.
    initialize(schedulerModule, interactorModule, sessionModule, cmdModule, coreModuleParam, slidModuleParam, slnetModuleParam, bleModuleParam, w5BleModuleParam, s6BleModuleParam, gen6ModuleParam, wizardModuleParam, alarmModuleParam, firebaseModuleParam);

  }

  /**
   * Entry point for callers. Module setters are chained on the returned Builder and build() is
   * called last.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters: each factory captures the provider references it is given at create time. If a
   * line used a field that was assigned later, it would capture null and fail on first get(). Each
   * DoubleCheck wrapper builds its object once, on the first get(), and hands the same instance
   * back on every later call. If construction throws, nothing is cached and the next get() tries
   * again.
   */
  private void initialize(final SchedulerModule schedulerModule, final InteractorModule interactorModule, final SessionModule sessionModule, final CmdModule cmdModule, final CoreModule coreModuleParam, final SlidModule slidModuleParam, final SlnetModule slnetModuleParam, final BleModule bleModuleParam, final W5BleModule w5BleModuleParam, final S6BleModule s6BleModuleParam, final Gen6Module gen6ModuleParam, final WizardModule wizardModuleParam, final AlarmModule alarmModuleParam, final FirebaseModule firebaseModuleParam) {
    // A leaf binding with no provider dependencies, so its position in the order is free.
    this.provideNetworkManagerProvider = DoubleCheck.provider(InteractorModule_ProvideNetworkManagerFactory.create(interactorModule));
    this.provideGsonProvider = DoubleCheck.provider(SlnetModule_ProvideGsonFactory.create(slnetModuleParam));
    this.provideCookieJarProvider = DoubleCheck.provider(SlnetModule_ProvideCookieJarFactory.create(slnetModuleParam));
    this.provideSlnetStoreProvider = DoubleCheck.provider(SlnetModule_ProvideSlnetStoreFactory.create(slnetModuleParam));
    this.providesDemoManagerProvider = DoubleCheck.provider(CoreModule_ProvidesDemoManagerFactory.create(coreModuleParam));
    // Must follow the Gson line because the demo interactor's factory captures
    // provideGsonProvider.
    this.provideDemoInteractorProvider = DoubleCheck.provider(SlnetModule_ProvideDemoInteractorFactory.create(slnetModuleParam, this.provideGsonProvider));
    // Five dependencies (Gson, cookie jar, store, demo manager and demo interactor) are assigned
    // in the lines above. Moving this line up would hand the factory null providers.
    this.provideClientProvider = DoubleCheck.provider(SlnetModule_ProvideClientFactory.create(slnetModuleParam, this.provideGsonProvider, this.provideCookieJarProvider, this.provideSlnetStoreProvider, this.providesDemoManagerProvider, this.provideDemoInteractorProvider));
    this.provideDatabaseProvider = DoubleCheck.provider(SlnetModule_ProvideDatabaseFactory.create(slnetModuleParam));
    this.provideDatabasePathProvider = DoubleCheck.provider(SlnetModule_ProvideDatabasePathProviderFactory.create(slnetModuleParam));
    // The database, path provider and Gson are assigned just above. The DAO bindings on later
    // lines all depend on this manager.
    this.provideDaoManagerProvider = DoubleCheck.provider(SlnetModule_ProvideDaoManagerFactory.create(slnetModuleParam, this.provideDatabaseProvider, this.provideDatabasePathProvider, this.provideGsonProvider));
    this.provideNodeDAOProvider = DoubleCheck.provider(SlnetModule_ProvideNodeDAOFactory.create(slnetModuleParam, this.provideDaoManagerProvider));
    // Assigned here, after lines that don't use it and before 337, its first consumer.
    this.providesSchedulerProvider = DoubleCheck.provider(SchedulerModule_ProvidesSchedulerFactory.create(schedulerModule));
    // Example of the first getTrackInteractor call: it builds the client, which builds Gson, the
    // cookie jar, the store, the demo manager and the demo interactor. It then builds the TrackDAO
    // through the dao manager (database, path provider and the already-built Gson), plus the
    // Scheduler. Gson is built once and shared by both paths.
    this.provideTrackInteractorProvider = DoubleCheck.provider(InteractorModule_ProvideTrackInteractorFactory.create(interactorModule, this.provideClientProvider, this.provideNodeDAOProvider, this.providesSchedulerProvider));
    this.providesFilterStoreProvider = DoubleCheck.provider(InteractorModule_ProvidesFilterStoreFactory.create(interactorModule));
    this.provideEventDAOProvider = DoubleCheck.provider(SlnetModule_ProvideEventDAOFactory.create(slnetModuleParam, this.provideDaoManagerProvider));
    this.providesCacheStoreProvider = DoubleCheck.provider(InteractorModule_ProvidesCacheStoreFactory.create(interactorModule));
    // Takes five providers. The filter and cache store bindings are assigned just before it
    // because it is their first consumer.
    this.provideHistoryInteractorProvider = DoubleCheck.provider(InteractorModule_ProvideHistoryInteractorFactory.create(interactorModule, this.provideClientProvider, this.providesFilterStoreProvider, this.provideEventDAOProvider, this.providesCacheStoreProvider, this.providesSchedulerProvider));
    this.provideGen6FileDAOProvider = DoubleCheck.provider(SlnetModule_ProvideGen6FileDAOFactory.create(slnetModuleParam, this.provideDaoManagerProvider));
    // The eight Gen6 bindings from here through the assertion validator need nothing but their
    // module. They are grouped so that all of them exist before the settings interactor line.
    this.provideGen6DirProvider = DoubleCheck.provider(Gen6Module_ProvideGen6DirProviderFactory.create(gen6ModuleParam));
    this.provideGen6StreamProvider = DoubleCheck.provider(Gen6Module_ProvideGen6StreamProviderFactory.create(gen6ModuleParam));
    this.provideXmlStringsParserProvider = DoubleCheck.provider(Gen6Module_ProvideXmlStringsParserFactory.create(gen6ModuleParam));
    this.provideXmlWidgetsParserProvider = DoubleCheck.provider(Gen6Module_ProvideXmlWidgetsParserFactory.create(gen6ModuleParam));
    this.provideXmlFormsParserProvider = DoubleCheck.provider(Gen6Module_ProvideXmlFormsParserFactory.create(gen6ModuleParam));
    this.provideXmlParserProvider = DoubleCheck.provider(Gen6Module_ProvideXmlParserFactory.create(gen6ModuleParam));
    this.provideJsonParserProvider = DoubleCheck.provider(Gen6Module_ProvideJsonParserFactory.create(gen6ModuleParam));
    this.provideModelExtractorProvider = DoubleCheck.provider(Gen6Module_ProvideModelExtractorFactory.create(gen6ModuleParam));
    this.provideAssertionValidatorProvider = DoubleCheck.provider(Gen6Module_ProvideAssertionValidatorFactory.create(gen6ModuleParam));
    // The widest binding, with thirteen providers. A first getGen6SettingsInteractor or
    // getDeviceInteractor call builds every parser, the extractor, the validator and the file DAO.
    this.provideGen6SettingsInteractorProvider = DoubleCheck.provider(InteractorModule_ProvideGen6SettingsInteractorFactory.create(interactorModule, this.provideClientProvider, this.providesCacheStoreProvider, this.provideGen6FileDAOProvider, this.provideGen6DirProvider, this.provideGen6StreamProvider, this.provideXmlStringsParserProvider, this.provideXmlWidgetsParserProvider, this.provideXmlFormsParserProvider, this.provideXmlParserProvider, this.provideJsonParserProvider, this.provideModelExtractorProvider, this.provideAssertionValidatorProvider, this.providesSchedulerProvider));
    this.provideDeviceStoreProvider = DoubleCheck.provider(InteractorModule_ProvideDeviceStoreFactory.create(interactorModule));
    this.provideSlidStoreProvider = DoubleCheck.provider(SlidModule_ProvideSlidStoreFactory.create(slidModuleParam));
    this.provideSettingsStoreProvider = DoubleCheck.provider(W5BleModule_ProvideSettingsStoreFactory.create(w5BleModuleParam));
    // W5 device manager is built from its SettingsStore. It is later shared by the command
    // executor factory, the session and the device interactor.
    this.provideW5DeviceManagerProvider = DoubleCheck.provider(W5BleModule_ProvideW5DeviceManagerFactory.create(w5BleModuleParam, this.provideSettingsStoreProvider));
    this.providesBleClientProvider = DoubleCheck.provider(S6BleModule_ProvidesBleClientFactory.create(s6BleModuleParam));
    // BleManager is assigned before the HidManager line, which captures it, even though its field
    // is declared after that one.
    this.providesBleManagerProvider = DoubleCheck.provider(S6BleModule_ProvidesBleManagerFactory.create(s6BleModuleParam));
    this.provideHidDetectorProvider = DoubleCheck.provider(S6BleModule_ProvideHidDetectorFactory.create(s6BleModuleParam, this.providesBleManagerProvider));
    this.provideConnectionManagerHidProvider = DoubleCheck.provider(S6BleModule_ProvideConnectionManagerHidFactory.create(s6BleModuleParam, this.provideHidDetectorProvider));
    this.provideBondManagerProvider = DoubleCheck.provider(S6BleModule_ProvideBondManagerFactory.create(s6BleModuleParam, this.providesBleManagerProvider));
    // Needs the BLE client, BleManager, Hid connection manager and bond manager. All four are
    // assigned in the preceding lines.
    this.provideDeviceManagerHidProvider = DoubleCheck.provider(S6BleModule_ProvideDeviceManagerHidFactory.create(s6BleModuleParam, this.providesBleClientProvider, this.providesBleManagerProvider, this.provideConnectionManagerHidProvider, this.provideBondManagerProvider));
    this.provideNetworkStatusProvider = DoubleCheck.provider(CmdModule_ProvideNetworkStatusProviderFactory.create(cmdModule));
    // The command path reaches both the network client and the two device managers through this
    // one provider.
    this.providesCmdFactoryProvider = DoubleCheck.provider(CmdModule_ProvidesCmdFactoryFactory.create(cmdModule, this.provideClientProvider, this.provideW5DeviceManagerProvider, this.provideDeviceManagerHidProvider, this.provideNetworkStatusProvider));
    // The engine depends only on the executor provider, so the executor provider must come first.
    this.providesCmdEngineProvider = DoubleCheck.provider(CmdModule_ProvidesCmdEngineFactory.create(cmdModule, this.providesCmdFactoryProvider));
    this.provideDeviceLooperProvider = DoubleCheck.provider(SessionModule_ProvideDeviceLooperFactory.create(sessionModule, this.provideClientProvider));
    // Nine providers are captured. The device store, Slid store, engine and looper are assigned
    // above for this reason.
    this.provideSessionProvider = DoubleCheck.provider(SessionModule_ProvideSessionFactory.create(sessionModule, this.provideDeviceStoreProvider, this.provideSlidStoreProvider, this.provideClientProvider, this.provideDaoManagerProvider, this.providesCmdEngineProvider, this.provideDeviceLooperProvider, this.provideW5DeviceManagerProvider, this.provideDeviceManagerHidProvider, this.providesSchedulerProvider));
    // Needs the Gen6 settings interactor and the Session, which makes it one of the last bindings
    // that can be wired.
    this.provideDeviceInteractorProvider = DoubleCheck.provider(InteractorModule_ProvideDeviceInteractorFactory.create(interactorModule, this.provideGen6SettingsInteractorProvider, this.provideClientProvider, this.provideSessionProvider, this.provideDeviceManagerHidProvider, this.provideW5DeviceManagerProvider, this.provideDeviceStoreProvider, this.provideDaoManagerProvider, this.providesCacheStoreProvider, this.providesSchedulerProvider));
    this.providesCmdPlayerProvider = DoubleCheck.provider(CmdModule_ProvidesCmdPlayerFactory.create(cmdModule));
    this.providesCmdVibratorProvider = DoubleCheck.provider(CmdModule_ProvidesCmdVibratorFactory.create(cmdModule));
    // Follows the device interactor line because it captures that provider. The player and
    // vibrator are assigned just above it.
    this.provideCmdInteractorProvider = DoubleCheck.provider(InteractorModule_ProvideCmdInteractorFactory.create(interactorModule, this.provideDeviceInteractorProvider, this.providesCmdEngineProvider, this.providesCmdPlayerProvider, this.providesCmdVibratorProvider, this.providesSchedulerProvider));
    this.provideStorageInteractorProvider = DoubleCheck.provider(InteractorModule_ProvideStorageInteractorFactory.create(interactorModule, this.providesCacheStoreProvider, this.provideDaoManagerProvider, this.providesSchedulerProvider));
    this.provideLogInteractorProvider = DoubleCheck.provider(InteractorModule_ProvideLogInteractorFactory.create(interactorModule, this.providesSchedulerProvider));
    this.provideSlidClientProvider = DoubleCheck.provider(SlidModule_ProvideSlidClientFactory.create(slidModuleParam, this.provideSlidStoreProvider));
    // The feedback repository goes through the Slid client rather than the SlnetClient. The Slid
    // client is wired on the line before.
    this.provideFeedbackRepositoryProvider = DoubleCheck.provider(InteractorModule_ProvideFeedbackRepositoryFactory.create(interactorModule, this.provideSlidClientProvider, this.providesCacheStoreProvider, this.providesSchedulerProvider));
    this.provideFeedbackInteractorProvider = DoubleCheck.provider(InteractorModule_ProvideFeedbackInteractorFactory.create(interactorModule, this.provideFeedbackRepositoryProvider));
    this.provideBleScannerProvider = DoubleCheck.provider(S6BleModule_ProvideBleScannerFactory.create(s6BleModuleParam, this.providesBleManagerProvider));
    // The BLE interactor uses the dao manager, the scanner on the line above, the bond manager and
    // the Scheduler.
    this.provideW5InteractorProvider = DoubleCheck.provider(InteractorModule_ProvideW5InteractorFactory.create(interactorModule, this.provideDaoManagerProvider, this.provideBleScannerProvider, this.provideBondManagerProvider, this.providesSchedulerProvider));
    this.provideBleDetectorProvider = DoubleCheck.provider(BleModule_ProvideBleDetectorFactory.create(bleModuleParam, this.provideBondManagerProvider, this.providesSchedulerProvider));
    // Built from the same BLE client, HidManager and bond manager as the ConnectionRecoveryManager
    // on a later line, plus the Scheduler. The two are separate bindings and separate objects.
    this.provideRecoveryManagerProvider = DoubleCheck.provider(BleModule_ProvideRecoveryManagerProviderFactory.create(bleModuleParam, this.providesBleClientProvider, this.provideHidDetectorProvider, this.provideBondManagerProvider, this.providesSchedulerProvider));
    this.provideStateHolderSupportProvider = DoubleCheck.provider(S6BleModule_ProvideStateHolderSupportFactory.create(s6BleModuleParam));
    this.provideConnectionManagerSupportProvider = DoubleCheck.provider(S6BleModule_ProvideConnectionManagerSupportFactory.create(s6BleModuleParam));
    // The type is ru.gardavex.ble.s6.DeviceStore, not the SDK DeviceStore held in
    // provideDeviceStoreProvider. The two are separate bindings and separate objects. The Reg,
    // Login, Auth and DeviceManagerSupport bindings all receive this one.
    this.provideDeviceStoreProvider2 = DoubleCheck.provider(S6BleModule_ProvideDeviceStoreFactory.create(s6BleModuleParam));
    this.provideServiceDataObserverProvider = DoubleCheck.provider(S6BleModule_ProvideServiceDataObserverFactory.create(s6BleModuleParam));
    // Takes the support connection manager, the bond manager, the second device store and the
    // service data observer. All four are assigned on the lines just above.
    this.provideRegManagerProvider = DoubleCheck.provider(S6BleModule_ProvideRegManagerFactory.create(s6BleModuleParam, this.provideConnectionManagerSupportProvider, this.provideBondManagerProvider, this.provideDeviceStoreProvider2, this.provideServiceDataObserverProvider));
    this.provideLoginManagerProvider = DoubleCheck.provider(S6BleModule_ProvideLoginManagerFactory.create(s6BleModuleParam, this.provideDeviceStoreProvider2, this.provideServiceDataObserverProvider));
    this.provideAuthManagerSupportProvider = DoubleCheck.provider(S6BleModule_ProvideAuthManagerSupportFactory.create(s6BleModuleParam, this.provideStateHolderSupportProvider, this.provideHidDetectorProvider, this.provideConnectionManagerSupportProvider, this.provideRegManagerProvider, this.provideBleScannerProvider, this.provideLoginManagerProvider, this.provideDeviceStoreProvider2));
    // Takes the auth manager just wired and shares the BLE client, BleManager and bond manager
    // with the Hid device manager.
    this.provideDeviceManagerSupportProvider = DoubleCheck.provider(S6BleModule_ProvideDeviceManagerSupportFactory.create(s6BleModuleParam, this.providesBleClientProvider, this.providesBleManagerProvider, this.provideAuthManagerSupportProvider, this.provideStateHolderSupportProvider, this.provideBondManagerProvider, this.provideDeviceStoreProvider2));
    this.provideKeepAliveManagerProvider = DoubleCheck.provider(SessionModule_ProvideKeepAliveManagerFactory.create(sessionModule));
    // No getter-exposed binding depends on this one. getConnectionRecoveryManager is its only
    // reader.
    this.provideConnectionRecoveryManagerProvider = DoubleCheck.provider(S6BleModule_ProvideConnectionRecoveryManagerFactory.create(s6BleModuleParam, this.providesBleClientProvider, this.provideHidDetectorProvider, this.provideBondManagerProvider));
    this.getUserRepositoryProvider = DoubleCheck.provider(InteractorModule_GetUserRepositoryFactory.create(interactorModule, this.provideClientProvider));
    // The user interactor depends only on its repository. The wizard interactor below receives
    // this same instance.
    this.getUserInteractorProvider = DoubleCheck.provider(InteractorModule_GetUserInteractorFactory.create(interactorModule, this.getUserRepositoryProvider));
    this.provideWizardStorageProvider = DoubleCheck.provider(WizardModule_ProvideWizardStorageFactory.create(wizardModuleParam));
    this.provideWizardStoreProvider = DoubleCheck.provider(WizardModule_ProvideWizardStoreFactory.create(wizardModuleParam, this.provideWizardStorageProvider));
    this.provideRouterProvider = DoubleCheck.provider(WizardModule_ProvideRouterFactory.create(wizardModuleParam));
    this.provideWizardSmsManagerProvider = DoubleCheck.provider(WizardModule_ProvideWizardSmsManagerFactory.create(wizardModuleParam, this.providesSchedulerProvider));
    // Captures the user interactor, wizard store, router, SMS manager and Scheduler. The wizard
    // storage is reached only through the store.
    this.provideWizardInteractorProvider = DoubleCheck.provider(WizardModule_ProvideWizardInteractorFactory.create(wizardModuleParam, this.getUserInteractorProvider, this.provideWizardStoreProvider, this.provideRouterProvider, this.provideWizardSmsManagerProvider, this.providesSchedulerProvider));
    this.provideAlarmRepositoryProvider = DoubleCheck.provider(AlarmModule_ProvideAlarmRepositoryFactory.create(alarmModuleParam, this.providesCacheStoreProvider, this.provideClientProvider, this.providesSchedulerProvider));
    // The alarm interactor depends on the device interactor. Its first use therefore builds the
    // whole device graph traced above.
    this.provideAlarmInteractorProvider = DoubleCheck.provider(AlarmModule_ProvideAlarmInteractorFactory.create(alarmModuleParam, this.provideDeviceInteractorProvider, this.provideAlarmRepositoryProvider));
    this.provideFirebaseStore$starline_sdk_releaseProvider = DoubleCheck.provider(FirebaseModule_ProvideFirebaseStore$starline_sdk_releaseFactory.create(firebaseModuleParam));
    this.provideAndroidIdProvider$starline_sdk_releaseProvider = DoubleCheck.provider(FirebaseModule_ProvideAndroidIdProvider$starline_sdk_releaseFactory.create(firebaseModuleParam));
    this.provideFirebaseGateway$starline_sdk_releaseProvider = DoubleCheck.provider(FirebaseModule_ProvideFirebaseGateway$starline_sdk_releaseFactory.create(firebaseModuleParam, this.provideFirebaseStore$starline_sdk_releaseProvider, this.provideAndroidIdProvider$starline_sdk_releaseProvider, this.provideClientProvider, this.providesSchedulerProvider));
    // The gateway line must come first because this factory captures it.
    this.provideFirebaseManager$starline_sdk_releaseProvider = DoubleCheck.provider(FirebaseModule_ProvideFirebaseManager$starline_sdk_releaseFactory.create(firebaseModuleParam, this.provideFirebaseGateway$starline_sdk_releaseProvider, this.providesSchedulerProvider));
  }

  /**
   * Every getter below calls get() on one memoized provider, so repeated calls return one instance
   * per component.
   */
  @Override
  public NetworkManager getNetworkManager() {
    return provideNetworkManagerProvider.get();
  }

  @Override
  public TrackInteractor getTrackInteractor() {
    return provideTrackInteractorProvider.get();
  }

  @Override
  public HistoryInteractor getHistoryInteractor() {
    return provideHistoryInteractorProvider.get();
  }

  /**
   * Returns the DeviceInteractor that the CmdInteractor and AlarmInteractor also hold.
   */
  @Override
  public DeviceInteractor getDeviceInteractor() {
    return provideDeviceInteractorProvider.get();
  }

  /**
   * Its first call builds the DeviceInteractor and the command engine chain as well.
   */
  @Override
  public CmdInteractor getCmdInteractor() {
    return provideCmdInteractorProvider.get();
  }

  @Override
  public StorageInteractor getStorageInteractor() {
    return provideStorageInteractorProvider.get();
  }

  @Override
  public Gen6SettingsInteractor getGen6SettingsInteractor() {
    return provideGen6SettingsInteractorProvider.get();
  }

  @Override
  public LogInteractor getLogInteractor() {
    return provideLogInteractorProvider.get();
  }

  @Override
  public FeedbackInteractor getFeedbackInteractor() {
    return provideFeedbackInteractorProvider.get();
  }

  /**
   * Returns the same Session object that the DeviceInteractor received.
   */
  @Override
  public Session getSession() {
    return provideSessionProvider.get();
  }

  /**
   * Returns the same DemoManager that the SlnetClient was built with.
   */
  @Override
  public DemoManager getDemoManager() {
    return providesDemoManagerProvider.get();
  }

  @Override
  public SlidStore getSlidStore() {
    return provideSlidStoreProvider.get();
  }

  /**
   * The FeedbackRepository is built with this same Slid client.
   */
  @Override
  public SlidClient getSlidClient() {
    return provideSlidClientProvider.get();
  }

  @Override
  public SlnetStore getSlnetStore() {
    return provideSlnetStoreProvider.get();
  }

  /**
   * Returns the SlnetClient that most interactors share. It is not a new client.
   */
  @Override
  public SlnetClient getSlnetClient() {
    return provideClientProvider.get();
  }

  /**
   * Returns the SDK DeviceStore. The BLE-level store has no getter.
   */
  @Override
  public DeviceStore getDeviceStore() {
    return provideDeviceStoreProvider.get();
  }

  /**
   * Returns the same dao manager that the three DAO getters below draw their DAOs from.
   */
  @Override
  public SlnetDaoManager getDaoManager() {
    return provideDaoManagerProvider.get();
  }

  @Override
  public CacheStore getCacheStore() {
    return providesCacheStoreProvider.get();
  }

  @Override
  public FilterStore getFilterStore() {
    return providesFilterStoreProvider.get();
  }

  /**
   * Reads the field named for W5, which holds the BleInteractor.
   */
  @Override
  public BleInteractor getBleInteractor() {
    return provideW5InteractorProvider.get();
  }

  @Override
  public EventDAO getEventDAO() {
    return provideEventDAOProvider.get();
  }

  /**
   * Returns a TrackDAO, the same one held by the TrackInteractor.
   */
  @Override
  public TrackDAO getNodeDAO() {
    return provideNodeDAOProvider.get();
  }

  @Override
  public Gen6FileDAO getGen6FileDAO() {
    return provideGen6FileDAOProvider.get();
  }

  @Override
  public BleDetector getBleDetector() {
    return provideBleDetectorProvider.get();
  }

  /**
   * Returns a different object from getConnectionRecoveryManager, although both are built from the
   * same BLE client, HidManager and bond manager.
   */
  @Override
  public RecoveryManagerProvider getRecoveryManagerProvider() {
    return provideRecoveryManagerProvider.get();
  }

  @Override
  public W5DeviceManager getW5DeviceManager() {
    return provideW5DeviceManagerProvider.get();
  }

  /**
   * Its first call builds the registration, login and auth managers and the BLE-level device
   * store.
   */
  @Override
  public DeviceManagerSupport getDeviceManagerSupport() {
    return provideDeviceManagerSupportProvider.get();
  }

  @Override
  public DeviceManagerHid getDeviceManagerHid() {
    return provideDeviceManagerHidProvider.get();
  }

  /**
   * The BleManager returned here is the one inside the HidManager, bond manager, scanner and both
   * device managers.
   */
  @Override
  public BleManager getBleManager() {
    return providesBleManagerProvider.get();
  }

  @Override
  public BondManager getBondManager() {
    return provideBondManagerProvider.get();
  }

  @Override
  public BleScanner getBleScanner() {
    return provideBleScannerProvider.get();
  }

  /**
   * Built from SessionModule alone, so calling this getter builds nothing else.
   */
  @Override
  public KeepAliveManager getKeepAliveManager() {
    return provideKeepAliveManagerProvider.get();
  }

  @Override
  public ConnectionRecoveryManager getConnectionRecoveryManager() {
    return provideConnectionRecoveryManagerProvider.get();
  }

  @Override
  public CmdEngine getCmdEngine() {
    return providesCmdEngineProvider.get();
  }

  /**
   * The Gen6 getters from here through getAssertionValidator return the same parsers and helpers
   * that the Gen6SettingsInteractor holds.
   */
  @Override
  public Gen6DirProvider getGen6DirProvider() {
    return provideGen6DirProvider.get();
  }

  @Override
  public Gen6StreamProvider getGen6StreamProvider() {
    return provideGen6StreamProvider.get();
  }

  @Override
  public XmlStringsParser getXmlStringsParser() {
    return provideXmlStringsParserProvider.get();
  }

  @Override
  public XmlWidgetsParser getXmlWidgetsParser() {
    return provideXmlWidgetsParserProvider.get();
  }

  @Override
  public XmlFormsParser getXmlFormsParser() {
    return provideXmlFormsParserProvider.get();
  }

  @Override
  public XmlParser getXmlParser() {
    return provideXmlParserProvider.get();
  }

  @Override
  public JsonParser getJsonParser() {
    return provideJsonParserProvider.get();
  }

  @Override
  public ModelExtractor getModelExtractor() {
    return provideModelExtractorProvider.get();
  }

  @Override
  public AssertionValidator getAssertionValidator() {
    return provideAssertionValidatorProvider.get();
  }

  /**
   * Returns the same UserInteractor that the WizardInteractor was built with.
   */
  @Override
  public UserInteractor getUserInteractor() {
    return getUserInteractorProvider.get();
  }

  @Override
  public WizardInteractor getWizardInteractor() {
    return provideWizardInteractorProvider.get();
  }

  /**
   * Its first call also builds the DeviceInteractor graph.
   */
  @Override
  public AlarmInteractor getAlarmInteractor() {
    return provideAlarmInteractorProvider.get();
  }

  /**
   * Its first call builds the Firebase gateway, store and Android ID provider, along with the
   * shared client and Scheduler.
   */
  @Override
  public FirebaseManager getFirebaseManager() {
    return provideFirebaseManager$starline_sdk_releaseProvider.get();
  }

  /**
   * Holds one field per module. Fields stay null until set, and build() decides which null ones
   * are defaulted and which are rejected.
   */
  public static final class Builder {
    private SchedulerModule schedulerModule;

    private InteractorModule interactorModule;

    private SessionModule sessionModule;

    private CmdModule cmdModule;

    private CoreModule coreModule;

    private SlidModule slidModule;

    private SlnetModule slnetModule;

    private BleModule bleModule;

    private W5BleModule w5BleModule;

    private S6BleModule s6BleModule;

    private Gen6Module gen6Module;

    private WizardModule wizardModule;

    private AlarmModule alarmModule;

    private FirebaseModule firebaseModule;

    /**
     * Private, so builder() is the only way to get a Builder.
     */
    private Builder() {
    }

    /**
     * Each setter rejects null at once with a NullPointerException from checkNotNull. Calling a
     * setter again replaces the module set earlier.
     */
    public Builder schedulerModule(SchedulerModule schedulerModule) {
      this.schedulerModule = Preconditions.checkNotNull(schedulerModule);
      return this;
    }

    public Builder interactorModule(InteractorModule interactorModule) {
      this.interactorModule = Preconditions.checkNotNull(interactorModule);
      return this;
    }

    public Builder sessionModule(SessionModule sessionModule) {
      this.sessionModule = Preconditions.checkNotNull(sessionModule);
      return this;
    }

    public Builder cmdModule(CmdModule cmdModule) {
      this.cmdModule = Preconditions.checkNotNull(cmdModule);
      return this;
    }

    public Builder coreModule(CoreModule coreModule) {
      this.coreModule = Preconditions.checkNotNull(coreModule);
      return this;
    }

    public Builder slidModule(SlidModule slidModule) {
      this.slidModule = Preconditions.checkNotNull(slidModule);
      return this;
    }

    public Builder slnetModule(SlnetModule slnetModule) {
      this.slnetModule = Preconditions.checkNotNull(slnetModule);
      return this;
    }

    public Builder bleModule(BleModule bleModule) {
      this.bleModule = Preconditions.checkNotNull(bleModule);
      return this;
    }

    public Builder w5BleModule(W5BleModule w5BleModule) {
      this.w5BleModule = Preconditions.checkNotNull(w5BleModule);
      return this;
    }

    public Builder s6BleModule(S6BleModule s6BleModule) {
      this.s6BleModule = Preconditions.checkNotNull(s6BleModule);
      return this;
    }

    public Builder gen6Module(Gen6Module gen6Module) {
      this.gen6Module = Preconditions.checkNotNull(gen6Module);
      return this;
    }

    public Builder wizardModule(WizardModule wizardModule) {
      this.wizardModule = Preconditions.checkNotNull(wizardModule);
      return this;
    }

    public Builder alarmModule(AlarmModule alarmModule) {
      this.alarmModule = Preconditions.checkNotNull(alarmModule);
      return this;
    }

    public Builder firebaseModule(FirebaseModule firebaseModule) {
      this.firebaseModule = Preconditions.checkNotNull(firebaseModule);
      return this;
    }

    /**
     * Checks the modules in a fixed order. The first missing required module stops the build with
     * an IllegalStateException, and no component is created.
     */
    public SdkComponent build() {
      // SchedulerModule is optional: a default instance is made here and stored back in the
      // builder, so later build() calls reuse it.
      if (schedulerModule == null) {
        this.schedulerModule = new SchedulerModule();
      }
      // Eleven modules (interactor, session, cmd, core, Slid, Slnet, BLE, W5, S6, Gen6 and wizard)
      // have no default and must be set beforehand.
      Preconditions.checkBuilderRequirement(interactorModule, InteractorModule.class);
      Preconditions.checkBuilderRequirement(sessionModule, SessionModule.class);
      Preconditions.checkBuilderRequirement(cmdModule, CmdModule.class);
      Preconditions.checkBuilderRequirement(coreModule, CoreModule.class);
      Preconditions.checkBuilderRequirement(slidModule, SlidModule.class);
      Preconditions.checkBuilderRequirement(slnetModule, SlnetModule.class);
      Preconditions.checkBuilderRequirement(bleModule, BleModule.class);
      Preconditions.checkBuilderRequirement(w5BleModule, W5BleModule.class);
      Preconditions.checkBuilderRequirement(s6BleModule, S6BleModule.class);
      Preconditions.checkBuilderRequirement(gen6Module, Gen6Module.class);
      Preconditions.checkBuilderRequirement(wizardModule, WizardModule.class);
      // AlarmModule is optional in the same way as SchedulerModule. It is checked after the wizard
      // module, so a missing wizard module fails first.
      if (alarmModule == null) {
        this.alarmModule = new AlarmModule();
      }
      // FirebaseModule is required and has no default.
      Preconditions.checkBuilderRequirement(firebaseModule, FirebaseModule.class);
      // Each call makes a new component with its own cached objects. The module objects themselves
      // are shared with any earlier components from this builder.
      return new DaggerSdkComponent(schedulerModule, interactorModule, sessionModule, cmdModule, coreModule, slidModule, slnetModule, bleModule, w5BleModule, s6BleModule, gen6Module, wizardModule, alarmModule, firebaseModule);
    }
  }
}
