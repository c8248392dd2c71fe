/*
 * Builds the application's object graph. A builder collects three modules and an SDK component.
 * The constructor stores the SDK component and wraps each module factory in a memoizing provider.
 * Each accessor either returns a cached app-level instance or forwards to the SDK component with a
 * null check. The stores that need the Application share one Application provider, so initialize
 * must create that provider first. Calling inject on an SLApplication fills its fields from both
 * sources, and no module object is created until something first asks for it.
 */
package ru.gardavex.di;

import android.app.Application;
import android.content.Context;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.gardavex.W5Store;
import ru.gardavex.app.AccessManager;
import ru.gardavex.app.AppStore;
import ru.gardavex.app.SLApplication;
import ru.gardavex.app.SLApplication_MembersInjector;
import ru.gardavex.app.UserStore;
import ru.gardavex.app.widget.services.WidgetsManager;
import ru.gardavex.ble.s6.BleScanner;
import ru.gardavex.ble.s6.ConnectionRecoveryManager;
import ru.gardavex.ble.s6.DeviceManagerHid;
import ru.gardavex.ble.s6.DeviceManagerSupport;
import ru.gardavex.ble.w5.W5DeviceManager;
import ru.gardavex.core.DemoManager;
import ru.gardavex.core.cache.CacheStore;
import ru.gardavex.id.api.SlidClient;
import ru.gardavex.id.api.SlidStore;
import ru.gardavex.jira.JiraClient;
import ru.gardavex.log.interactor.LogInteractor;
import ru.gardavex.phones.PhonesStore;
import ru.gardavex.sdk.android.network.NetworkManager;
import ru.gardavex.sdk.ble.BleInteractor;
import ru.gardavex.sdk.ble.BleManager;
import ru.gardavex.sdk.ble.BondManager;
import ru.gardavex.sdk.cmd.domain.CmdInteractor;
import ru.gardavex.sdk.cmd.domain.engine.CmdEngine;
import ru.gardavex.sdk.device.domain.DeviceInteractor;
import ru.gardavex.sdk.device.domain.Session;
import ru.gardavex.sdk.di.SdkComponent;
import ru.gardavex.sdk.feedback.domain.FeedbackInteractor;
import ru.gardavex.sdk.firebase.domain.FirebaseManager;
import ru.gardavex.sdk.history.data.FilterStore;
import ru.gardavex.sdk.history.domain.HistoryInteractor;
import ru.gardavex.sdk.settings.alarm.domain.AlarmInteractor;
import ru.gardavex.sdk.settings.gen6.data.Gen6DirProvider;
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
import ru.gardavex.sdk.wizard.domain.WizardInteractor;
import ru.gardavex.slnet.api.SlnetClient;
import ru.gardavex.slnet.api.SlnetStore;
import ru.gardavex.slnet.dao.EventDAO;
import ru.gardavex.slnet.dao.Gen6FileDAO;
import ru.gardavex.slnet.dao.SlnetDaoManager;
import ru.gardavex.slnet.dao.TrackDAO;

import rx.Scheduler;

/**
 * Implements AppComponent by combining two sources. Objects made from JiraModule, AppModule and
 * StoreModule are held as memoized providers in the fields below. Objects owned by the
 * SdkComponent are fetched from it on every call.
 */
public final class DaggerAppComponent implements AppComponent {
  /**
   * Shared by the four StoreModule providers as their Application source, so all of them see the
   * same Application once it is first requested.
   */
  private Provider<Application> providesApplicationProvider;

  private Provider<UserStore> providesUserStoreProvider;

  private Provider<WidgetsManager> providesWidgetManagerProvider;

  private Provider<AccessManager> providesAccessManagerProvider;

  private Provider<Context> providesContextProvider;

  private Provider<Scheduler> providesUISchedulerProvider;

  private Provider<PhonesStore> providePhonesStoreProvider;

  private Provider<AppStore> providesAppStoreProvider;

  private Provider<W5Store> provideW5StoreProvider;

  private Provider<ResourcesStore> providesResourcesStoreProvider;

  private Provider<JiraClient> provideJiraClientProvider;

  private final DaggerAppComponent appComponent = this;

  /**
   * Each SDK accessor forwards to this component, so whether repeated calls return one instance or
   * a new one each time depends on the SdkComponent, not on this class.
   */
  private final SdkComponent sdkComponent;

  /**
   * Private so that construction only goes through Builder.build, which guarantees that
   * jiraModule, appModule and sdkComponent are non-null and supplies a default StoreModule.
   */
  private DaggerAppComponent(
      JiraModule jiraModuleParam,
      AppModule appModuleParam,
      StoreModule storeModuleParam,
      SdkComponent sdkComponent) {

    // Stored for the forwarding accessors and injectSLApplication; initialize only receives it as
    // a parameter.
    this.sdkComponent = sdkComponent;
    initialize(jiraModuleParam, appModuleParam, storeModuleParam, sdkComponent);
  }

  /**
   * Entry point for building the component: set the modules and the SDK component on the returned
   * Builder, then call build.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Only wraps factories; no module method runs here. DoubleCheck.provider defers the first call
   * until get() and then caches the result, so each of these objects is created at most once per
   * component, with synchronized creation when several threads ask at once.
   */
  private void initialize(
      final JiraModule jiraModuleParam,
      final AppModule appModuleParam,
      final StoreModule storeModuleParam,
      final SdkComponent sdkComponent) {
    // Must come first because the four StoreModule factories below take this field as an argument.
    // If they were created before it, they would capture null and fail when their store is first
    // requested.
    this.providesApplicationProvider = DoubleCheck.provider(AppModule_ProvidesApplicationFactory.create(appModuleParam));

    // UserStore, AppStore, W5Store and ResourcesStore all take the Application from this shared
    // provider, so asking for any of them creates the Application instance if it does not exist
    // yet.
    this.providesUserStoreProvider = DoubleCheck.provider(
        StoreModule_ProvidesUserStoreFactory.create(storeModuleParam, providesApplicationProvider));

    // These AppModule providers take no other provider as input, so their order relative to one
    // another does not matter.
    this.providesWidgetManagerProvider = DoubleCheck.provider(AppModule_ProvidesWidgetManagerFactory.create(appModuleParam));

    this.providesAccessManagerProvider = DoubleCheck.provider(AppModule_ProvidesAccessManagerFactory.create(appModuleParam));

    this.providesContextProvider = DoubleCheck.provider(AppModule_ProvidesContextFactory.create(appModuleParam));

    this.providesUISchedulerProvider = DoubleCheck.provider(AppModule_ProvidesUISchedulerFactory.create(appModuleParam));

    this.providePhonesStoreProvider = DoubleCheck.provider(AppModule_ProvidePhonesStoreFactory.create(appModuleParam));

    this.providesAppStoreProvider = DoubleCheck.provider(
        StoreModule_ProvidesAppStoreFactory.create(storeModuleParam, providesApplicationProvider));

    this.provideW5StoreProvider = DoubleCheck.provider(
        StoreModule_ProvideW5StoreFactory.create(storeModuleParam, providesApplicationProvider));

    this.providesResourcesStoreProvider = DoubleCheck.provider(
        StoreModule_ProvidesResourcesStoreFactory.create(storeModuleParam, providesApplicationProvider));

    // JiraClient comes only from JiraModule; its factory uses the module passed to build, which
    // build requires to be set.
    this.provideJiraClientProvider = DoubleCheck.provider(JiraModule_ProvideJiraClientFactory.create(jiraModuleParam));

  }

  /**
   * Delegates to injectSLApplication and discards the returned instance, because the caller's
   * SLApplication object is filled in place.
   */
  @Override
  public void inject(SLApplication application) {
    injectSLApplication(application);
  }

  @Override
  public Context getContext() {
    // Returns the same Context instance on every call, since the provider is wrapped by
    // DoubleCheck; AppModule creates it on the first call.
    return providesContextProvider.get();
  }

  @Override
  public Scheduler getUIScheduler() {
    // Returns the rx Scheduler from AppModule, created once and then reused for every caller of
    // this component.
    return providesUISchedulerProvider.get();
  }

  @Override
  public UserStore getUserStore() {
    return providesUserStoreProvider.get();
  }

  @Override
  public PhonesStore getPhonesStore() {
    return providePhonesStoreProvider.get();
  }

  @Override
  public AppStore getAppStore() {
    return providesAppStoreProvider.get();
  }

  @Override
  public W5Store getW5Store() {
    return provideW5StoreProvider.get();
  }

  @Override
  public ResourcesStore getResourcesStore() {
    return providesResourcesStoreProvider.get();
  }

  @Override
  public JiraClient getJiraClient() {
    return provideJiraClientProvider.get();
  }

  /**
   * Forwarded to the SdkComponent. checkNotNullFromComponent throws a NullPointerException if it
   * returns null, so this method and the other forwarding accessors below never hand null to
   * callers.
   */
  @Override
  public NetworkManager getNetworkManager() {
    return Preconditions.checkNotNullFromComponent(sdkComponent.getNetworkManager());
  }

  @Override
  public TrackInteractor getTrackInteractor() {
    return Preconditions.checkNotNullFromComponent(sdkComponent.getTrackInteractor());
  }

  @Override
  public HistoryInteractor getHistoryInteractor() {
    return Preconditions.checkNotNullFromComponent(sdkComponent.getHistoryInteractor());
  }

  @Override
  public DeviceInteractor getDeviceInteractor() {
    return Preconditions.checkNotNullFromComponent(sdkComponent.getDeviceInteractor());
  }

  @Override
  public CmdInteractor getCmdInteractor() {
    return Preconditions.checkNotNullFromComponent(sdkComponent.getCmdInteractor());
  }

  @Override
  public StorageInteractor getStorageInteractor() {
    return Preconditions.checkNotNullFromComponent(sdkComponent.getStorageInteractor());
  }

  @Override
  public Gen6SettingsInteractor getGen6SettingsInteractor() {
    return Preconditions.checkNotNullFromComponent(sdkComponent.getGen6SettingsInteractor());
  }

  @Override
  public LogInteractor getLogInteractor() {
    return Preconditions.checkNotNullFromComponent(sdkComponent.getLogInteractor());
  }

  @Override
  public FeedbackInteractor getFeedbackInteractor() {
    return Preconditions.checkNotNullFromComponent(sdkComponent.getFeedbackInteractor());
  }

  @Override
  public Session getSession() {
    return Preconditions.checkNotNullFromComponent(sdkComponent.getSession());
  }

  @Override
  public DemoManager getDemoManager() {
    return Preconditions.checkNotNullFromComponent(sdkComponent.getDemoManager());
  }

  @Override
  public SlidStore getSlidStore() {
    return Preconditions.checkNotNullFromComponent(sdkComponent.getSlidStore());
  }

  @Override
  public SlidClient getSlidClient() {
    return Preconditions.checkNotNullFromComponent(sdkComponent.getSlidClient());
  }

  @Override
  public SlnetStore getSlnetStore() {
    return Preconditions.checkNotNullFromComponent(sdkComponent.getSlnetStore());
  }

  @Override
  public SlnetClient getSlnetClient() {
    return Preconditions.checkNotNullFromComponent(sdkComponent.getSlnetClient());
  }

  @Override
  public SlnetDaoManager getDaoManager() {
    return Preconditions.checkNotNullFromComponent(sdkComponent.getDaoManager());
  }

  @Override
  public CacheStore getCacheStore() {
    return Preconditions.checkNotNullFromComponent(sdkComponent.getCacheStore());
  }

  @Override
  public FilterStore getFilterStore() {
    return Preconditions.checkNotNullFromComponent(sdkComponent.getFilterStore());
  }

  @Override
  public BleInteractor getBleInteractor() {
    return Preconditions.checkNotNullFromComponent(sdkComponent.getBleInteractor());
  }

  @Override
  public EventDAO getEventDAO() {
    return Preconditions.checkNotNullFromComponent(sdkComponent.getEventDAO());
  }

  /**
   * The accessor name differs from its type: getNodeDAO returns the SDK's TrackDAO, obtained from
   * sdkComponent.getNodeDAO.
   */
  @Override
  public TrackDAO getNodeDAO() {
    return Preconditions.checkNotNullFromComponent(sdkComponent.getNodeDAO());
  }

  @Override
  public Gen6FileDAO getGen6FileDAO() {
    return Preconditions.checkNotNullFromComponent(sdkComponent.getGen6FileDAO());
  }

  @Override
  public W5DeviceManager getW5DeviceManager() {
    return Preconditions.checkNotNullFromComponent(sdkComponent.getW5DeviceManager());
  }

  @Override
  public DeviceManagerSupport getDeviceManagerSupport() {
    return Preconditions.checkNotNullFromComponent(sdkComponent.getDeviceManagerSupport());
  }

  @Override
  public DeviceManagerHid getDeviceManagerHid() {
    return Preconditions.checkNotNullFromComponent(sdkComponent.getDeviceManagerHid());
  }

  @Override
  public BleManager getBleManager() {
    return Preconditions.checkNotNullFromComponent(sdkComponent.getBleManager());
  }

  @Override
  public BondManager getBondManager() {
    return Preconditions.checkNotNullFromComponent(sdkComponent.getBondManager());
  }

  @Override
  public BleScanner getBleScanner() {
    return Preconditions.checkNotNullFromComponent(sdkComponent.getBleScanner());
  }

  @Override
  public CmdEngine getCmdEngine() {
    return Preconditions.checkNotNullFromComponent(sdkComponent.getCmdEngine());
  }

  @Override
  public ConnectionRecoveryManager getConnectionRecoveryManager() {
    return Preconditions.checkNotNullFromComponent(sdkComponent.getConnectionRecoveryManager());
  }

  @Override
  public Gen6DirProvider getGen6DirProvider() {
    return Preconditions.checkNotNullFromComponent(sdkComponent.getGen6DirProvider());
  }

  @Override
  public Gen6StreamProvider getGen6StreamProvider() {
    return Preconditions.checkNotNullFromComponent(sdkComponent.getGen6StreamProvider());
  }

  @Override
  public XmlStringsParser getXmlStringsParser() {
    return Preconditions.checkNotNullFromComponent(sdkComponent.getXmlStringsParser());
  }

  @Override
  public XmlWidgetsParser getXmlWidgetsParser() {
    return Preconditions.checkNotNullFromComponent(sdkComponent.getXmlWidgetsParser());
  }

  @Override
  public XmlFormsParser getXmlFormsParser() {
    return Preconditions.checkNotNullFromComponent(sdkComponent.getXmlFormsParser());
  }

  @Override
  public XmlParser getXmlParser() {
    return Preconditions.checkNotNullFromComponent(sdkComponent.getXmlParser());
  }

  @Override
  public JsonParser getJsonParser() {
    return Preconditions.checkNotNullFromComponent(sdkComponent.getJsonParser());
  }

  @Override
  public ModelExtractor getModelExtractor() {
    return Preconditions.checkNotNullFromComponent(sdkComponent.getModelExtractor());
  }

  @Override
  public AssertionValidator getAssertionValidator() {
    return Preconditions.checkNotNullFromComponent(sdkComponent.getAssertionValidator());
  }

  /**
   * Unlike the neighbouring accessors, WidgetsManager and AccessManager come from AppModule
   * through cached providers, so repeated calls return one instance.
   */
  @Override
  public WidgetsManager getWidgetsManager() {
    return providesWidgetManagerProvider.get();
  }

  @Override
  public AccessManager getAccessManager() {
    return providesAccessManagerProvider.get();
  }

  @Override
  public UserInteractor getUserInteractor() {
    return Preconditions.checkNotNullFromComponent(sdkComponent.getUserInteractor());
  }

  @Override
  public WizardInteractor getWizardInteractor() {
    return Preconditions.checkNotNullFromComponent(sdkComponent.getWizardInteractor());
  }

  @Override
  public AlarmInteractor getAlarmInteractor() {
    return Preconditions.checkNotNullFromComponent(sdkComponent.getAlarmInteractor());
  }

  @Override
  public FirebaseManager getFirebaseManager() {
    return Preconditions.checkNotNullFromComponent(sdkComponent.getFirebaseManager());
  }

  /**
   * Sets eight members: five from the SdkComponent, each null-checked like the forwarding
   * accessors, and three from the local cached providers. Calling it again on the same instance
   * overwrites the fields. The local three get the same objects as before, while the SDK five get
   * whatever the SdkComponent returns at that moment.
   */
  private SLApplication injectSLApplication(SLApplication instance) {
    SLApplication_MembersInjector.injectDeviceInteractor(instance, Preconditions.checkNotNullFromComponent(sdkComponent.getDeviceInteractor()));
    SLApplication_MembersInjector.injectCmdEngine(instance, Preconditions.checkNotNullFromComponent(sdkComponent.getCmdEngine()));
    SLApplication_MembersInjector.injectSlidClient(instance, Preconditions.checkNotNullFromComponent(sdkComponent.getSlidClient()));
    SLApplication_MembersInjector.injectSlnetClient(instance, Preconditions.checkNotNullFromComponent(sdkComponent.getSlnetClient()));
    SLApplication_MembersInjector.injectSlnetStore(instance, Preconditions.checkNotNullFromComponent(sdkComponent.getSlnetStore()));
    // Asking for the UserStore here creates the Application instance through the shared provider
    // if nothing has requested it before.
    SLApplication_MembersInjector.injectUserStore(instance, providesUserStoreProvider.get());
    SLApplication_MembersInjector.injectWidgetsManager(instance, providesWidgetManagerProvider.get());
    SLApplication_MembersInjector.injectAccessManager(instance, providesAccessManagerProvider.get());
    return instance;
  }

  /**
   * Collects the inputs for DaggerAppComponent. Setters reject null immediately with a
   * NullPointerException. Each setter can be called again to replace an earlier value, and only
   * the last value is used.
   */
  public static final class Builder {
    private JiraModule jiraModule;

    private AppModule appModule;

    private StoreModule storeModule;

    private SdkComponent sdkComponent;

    private Builder() {
    }

    public Builder jiraModule(JiraModule jiraModule) {
      this.jiraModule = Preconditions.checkNotNull(jiraModule);
      return this;
    }

    public Builder appModule(AppModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    public Builder storeModule(StoreModule storeModule) {
      this.storeModule = Preconditions.checkNotNull(storeModule);
      return this;
    }

    public Builder sdkComponent(SdkComponent sdkComponent) {
      this.sdkComponent = Preconditions.checkNotNull(sdkComponent);
      return this;
    }

    /**
     * Validates in field order. A missing jiraModule, appModule or sdkComponent makes
     * checkBuilderRequirement throw an IllegalStateException naming that class, while a missing
     * StoreModule is replaced by a new default instance. For example,
     * builder().appModule(a).sdkComponent(s).build() fails on JiraModule before checking the rest.
     */
    public AppComponent build() {
      Preconditions.checkBuilderRequirement(jiraModule, JiraModule.class);
      Preconditions.checkBuilderRequirement(appModule, AppModule.class);
      // Assigns to the builder field, so a later build call on the same Builder reuses this
      // StoreModule rather than creating another.
      if (storeModule == null) {
        this.storeModule = new StoreModule();
      }
      Preconditions.checkBuilderRequirement(sdkComponent, SdkComponent.class);
      // Each build call makes a new component with its own providers, so two components built from
      // one Builder share the modules but not the cached objects.
      return new DaggerAppComponent(jiraModule, appModule, storeModule, sdkComponent);
    }
  }
}
