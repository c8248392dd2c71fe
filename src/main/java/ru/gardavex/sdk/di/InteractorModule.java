/*
 * Provides the SDK's stores, interactors and repositories, all scoped @Singleton. Context,
 * UserIdProvider and TimeProvider are given to the constructor rather than injected, and the
 * module passes them to the objects that need them; everything else arrives through provider
 * parameters. Several providers depend on each other. The CacheStore is shared by the history,
 * device, feedback, storage and Gen6 settings objects; CmdInteractor needs DeviceInteractor, which
 * needs Gen6SettingsInteractor; and UserInteractor needs UserRepository. Many providers also
 * receive the same injected Scheduler.
 */
package ru.gardavex.sdk.di;

import android.content.Context;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

import ru.gardavex.ble.s6.BleScanner;
import ru.gardavex.ble.s6.DeviceManagerHid;
import ru.gardavex.ble.w5.W5DeviceManager;
import ru.gardavex.core.TimeProvider;
import ru.gardavex.core.cache.CacheStore;
import ru.gardavex.core.cache.CacheStoreImpl;
import ru.gardavex.id.api.SlidClient;
import ru.gardavex.log.interactor.LogInteractor;
import ru.gardavex.log.timber.TimberLogInteractor;
import ru.gardavex.sdk.android.network.NetworkManager;
import ru.gardavex.sdk.android.network.NetworkManagerImpl;
import ru.gardavex.sdk.ble.BleInteractor;
import ru.gardavex.sdk.ble.BleInteractorImpl;
import ru.gardavex.sdk.ble.BondManager;
import ru.gardavex.sdk.cmd.domain.CmdInteractor;
import ru.gardavex.sdk.cmd.domain.CmdInteractorImpl;
import ru.gardavex.sdk.cmd.domain.CmdPlayer;
import ru.gardavex.sdk.cmd.domain.CmdVibrator;
import ru.gardavex.sdk.cmd.domain.engine.CmdEngine;
import ru.gardavex.sdk.device.data.DeviceStore;
import ru.gardavex.sdk.device.data.DeviceStoreImpl;
import ru.gardavex.sdk.device.domain.DeviceInteractor;
import ru.gardavex.sdk.device.domain.DeviceInteractorImpl;
import ru.gardavex.sdk.device.domain.Session;
import ru.gardavex.sdk.feedback.data.FeedbackRepositoryImpl;
import ru.gardavex.sdk.feedback.domain.FeedbackInteractor;
import ru.gardavex.sdk.feedback.domain.FeedbackInteractorImpl;
import ru.gardavex.sdk.feedback.domain.FeedbackRepository;
import ru.gardavex.sdk.history.data.FilterStore;
import ru.gardavex.sdk.history.data.FilterStoreImpl;
import ru.gardavex.sdk.history.domain.HistoryInteractor;
import ru.gardavex.sdk.history.domain.HistoryInteractorImpl;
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
import ru.gardavex.sdk.settings.gen6.domain.Gen6SettingsInteractorImpl;
import ru.gardavex.sdk.settings.storage.StorageInteractor;
import ru.gardavex.sdk.settings.storage.StorageInteractorImpl;
import ru.gardavex.sdk.track.domain.TrackInteractor;
import ru.gardavex.sdk.track.domain.TrackInteractorImpl;
import ru.gardavex.sdk.users.UserIdProvider;
import ru.gardavex.sdk.users.data.UserRepositoryImpl;
import ru.gardavex.sdk.users.domain.UserInteractor;
import ru.gardavex.sdk.users.domain.UserInteractorImpl;
import ru.gardavex.sdk.users.domain.UserRepository;
import ru.gardavex.slnet.api.SlnetClient;
import ru.gardavex.slnet.dao.EventDAO;
import ru.gardavex.slnet.dao.Gen6FileDAO;
import ru.gardavex.slnet.dao.SlnetDaoManager;
import ru.gardavex.slnet.dao.TrackDAO;

import rx.Scheduler;

@Module
public class InteractorModule {

  /**
   * Kept from construction and handed to DeviceStoreImpl, FilterStoreImpl, CacheStoreImpl (for its
   * directory) and NetworkManagerImpl.
   */
  private final Context context;
  /**
   * Used only by getUserRepository.
   */
  private final UserIdProvider userIdProvider;
  /**
   * Used only by provideDeviceInteractor, which passes it alongside the injected dependencies.
   */
  private final TimeProvider timeProvider;

  public InteractorModule(
      Context context,
      UserIdProvider userIdProvider,
      TimeProvider timeProvider
  ) {
    this.context = context;
    this.userIdProvider = userIdProvider;
    this.timeProvider = timeProvider;
  }

  @Singleton
  @Provides
  public DeviceStore provideDeviceStore() {
    // DeviceStore and FilterStore are each built from the module's Context alone.
    return new DeviceStoreImpl(context);
  }

  @Singleton
  @Provides
  public FilterStore providesFilterStore() {
    return new FilterStoreImpl(context);
  }

  @Singleton
  @Provides
  public CacheStore providesCacheStore() {
    // The size works out to 1,048,576 × 28 = 29,360,128 bytes. getExternalCacheDir() can return
    // null when shared storage is unavailable, and that value is passed straight to
    // CacheStoreImpl.
    return new CacheStoreImpl(context.getExternalCacheDir(), (1 << 20) * 28); // 28Mb
  }

  @Singleton
  @Provides
  public HistoryInteractor provideHistoryInteractor(SlnetClient slnet, FilterStore filterStore, EventDAO eventDAO, CacheStore cacheStore, Scheduler scheduler) {
    return new HistoryInteractorImpl(slnet, filterStore, eventDAO, cacheStore, scheduler);
  }

  @Singleton
  @Provides
  public CmdInteractor provideCmdInteractor(DeviceInteractor deviceInteractor, CmdEngine cmdEngine, CmdPlayer cmdPlayer, CmdVibrator cmdVibrator, Scheduler scheduler) {
    // DeviceInteractor is a parameter here, so building CmdInteractor also builds the device
    // interactor chain, including Gen6SettingsInteractor.
    return new CmdInteractorImpl(deviceInteractor, cmdEngine, cmdPlayer, cmdVibrator, scheduler);
  }

  @Singleton
  @Provides
  public DeviceInteractor provideDeviceInteractor(Gen6SettingsInteractor gen6Service, SlnetClient slnet, Session session, DeviceManagerHid deviceManagerHid, W5DeviceManager w5DeviceManager, DeviceStore deviceStore, SlnetDaoManager slnetDaoManager, CacheStore providesCacheStore, Scheduler scheduler) {
    // timeProvider comes from the module field, not the graph, and is inserted as the second
    // constructor argument; the other arguments keep their parameter order.
    return new DeviceInteractorImpl(gen6Service, timeProvider, slnet, session, deviceManagerHid, w5DeviceManager, deviceStore, slnetDaoManager, providesCacheStore, scheduler);
  }

  @Singleton
  @Provides
  public BleInteractor provideW5Interactor(SlnetDaoManager slnetDaoManager, BleScanner bleScanner, BondManager bondManager, Scheduler scheduler) {
    // Returns a BleInteractorImpl despite the method name, combining the BleScanner, BondManager
    // and SlnetDaoManager with the shared Scheduler.
    return new BleInteractorImpl(slnetDaoManager, bleScanner, bondManager, scheduler);
  }

  @Singleton
  @Provides
  public TrackInteractor provideTrackInteractor(SlnetClient slnet, TrackDAO trackDAO, Scheduler scheduler) {
    // TrackInteractorImpl pairs the SlnetClient with the TrackDAO and the shared Scheduler.
    return new TrackInteractorImpl(slnet, trackDAO, scheduler);
  }

  @Singleton
  @Provides
  public FeedbackRepository provideFeedbackRepository(SlidClient slid, CacheStore cacheStore, Scheduler scheduler) {
    // The repository is provided separately, so FeedbackInteractorImpl depends only on the
    // FeedbackRepository type. The repository itself gets the SlidClient, the shared CacheStore
    // and the Scheduler.
    return new FeedbackRepositoryImpl(slid, cacheStore, scheduler);
  }

  @Singleton
  @Provides
  public FeedbackInteractor provideFeedbackInteractor(FeedbackRepository feedbackRepository) {
    // FeedbackInteractorImpl receives only the repository and takes no Scheduler here.
    return new FeedbackInteractorImpl(feedbackRepository);
  }

  @Singleton
  @Provides
  public StorageInteractor provideStorageInteractor(CacheStore cacheStore, SlnetDaoManager slnetDaoManager, Scheduler scheduler) {
    return new StorageInteractorImpl(cacheStore, slnetDaoManager, scheduler);
  }

  @Singleton
  @Provides
  public Gen6SettingsInteractor provideGen6SettingsInteractor(SlnetClient slnet, CacheStore cacheStore, Gen6FileDAO gen6FileDAO, Gen6DirProvider dirProvider, Gen6StreamProvider streamProvider, XmlStringsParser stringsParser, XmlWidgetsParser widgetsParser, XmlFormsParser formsParser, XmlParser xmlParser, JsonParser jsonParser, ModelExtractor modelExtractor, AssertionValidator assertionValidator, Scheduler scheduler) {
    // All thirteen dependencies are passed through in the same order as they are declared here.
    return new Gen6SettingsInteractorImpl(slnet, cacheStore, gen6FileDAO, dirProvider, streamProvider, stringsParser, widgetsParser, formsParser, xmlParser, jsonParser, modelExtractor, assertionValidator, scheduler);
  }

  @Singleton
  @Provides
  public LogInteractor provideLogInteractor(Scheduler scheduler) {
    // Logging goes through TimberLogInteractor, which receives only the shared Scheduler.
    return new TimberLogInteractor(scheduler);
  }

  @Singleton
  @Provides
  public NetworkManager provideNetworkManager() {
    // NetworkManagerImpl takes just the Context, so it has no graph dependencies.
    return new NetworkManagerImpl(context);
  }

  // region User
  @Singleton
  @Provides
  public UserRepository getUserRepository(SlnetClient slnetClient) {
    // Combines the injected SlnetClient with the module's UserIdProvider; UserInteractor is then
    // built on top of this repository.
    return new UserRepositoryImpl(slnetClient, userIdProvider);
  }

  @Singleton
  @Provides
  public UserInteractor getUserInteractor(UserRepository userRepository) {
    return new UserInteractorImpl(userRepository);
  }
  // endregion
}
