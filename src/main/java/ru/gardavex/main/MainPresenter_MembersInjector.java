/*
 * Dagger injector that fills MainPresenter's six @Inject fields from providers. The constructor
 * and create only store the providers; nothing is fetched until injectMembers runs. injectMembers
 * then takes one value from each provider and writes it through a static setter. Each call fetches
 * again, so whether instances are shared depends on the providers' scope.
 */
package ru.gardavex.main;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.gardavex.id.api.SlidClient;
import ru.gardavex.log.interactor.LogInteractor;
import ru.gardavex.sdk.device.domain.DeviceInteractor;
import ru.gardavex.sdk.device.domain.Session;
import ru.gardavex.sdk.firebase.domain.FirebaseManager;
import ru.gardavex.slnet.dao.SlnetDaoManager;

public final class MainPresenter_MembersInjector implements MembersInjector<MainPresenter> {
  private final Provider<Session> sessionProvider;

  private final Provider<DeviceInteractor> deviceInteractorProvider;

  private final Provider<LogInteractor> logInteractorProvider;

  private final Provider<SlnetDaoManager> daoManagerProvider;

  private final Provider<SlidClient> slidClientProvider;

  private final Provider<FirebaseManager> firebaseManagerProvider;

  /**
   * Stores the providers only; no provider is called here.
   */
  public MainPresenter_MembersInjector(
      Provider<Session> sessionProvider,
      Provider<DeviceInteractor> deviceInteractorProvider,
      Provider<LogInteractor> logInteractorProvider,
      Provider<SlnetDaoManager> daoManagerProvider,
      Provider<SlidClient> slidClientProvider,
      Provider<FirebaseManager> firebaseManagerProvider) {
    this.sessionProvider = sessionProvider;
    this.deviceInteractorProvider = deviceInteractorProvider;
    this.logInteractorProvider = logInteractorProvider;
    this.daoManagerProvider = daoManagerProvider;
    this.slidClientProvider = slidClientProvider;
    this.firebaseManagerProvider = firebaseManagerProvider;
  }

  /**
   * Static factory equivalent to the constructor.
   */
  public static MembersInjector<MainPresenter> create(
      Provider<Session> sessionProvider,
      Provider<DeviceInteractor> deviceInteractorProvider,
      Provider<LogInteractor> logInteractorProvider,
      Provider<SlnetDaoManager> daoManagerProvider,
      Provider<SlidClient> slidClientProvider,
      Provider<FirebaseManager> firebaseManagerProvider) {
    return new MainPresenter_MembersInjector(sessionProvider, deviceInteractorProvider, logInteractorProvider, daoManagerProvider, slidClientProvider, firebaseManagerProvider);
  }

  @Override
  public void injectMembers(MainPresenter instance) {
    // Fields are set in declaration order. If a provider throws, the fields before it stay set and
    // the rest stay null.
    injectSession(instance, sessionProvider.get());
    injectDeviceInteractor(instance, deviceInteractorProvider.get());
    injectLogInteractor(instance, logInteractorProvider.get());
    injectDaoManager(instance, daoManagerProvider.get());
    injectSlidClient(instance, slidClientProvider.get());
    injectFirebaseManager(instance, firebaseManagerProvider.get());
  }

  /**
   * Each setter writes the package-private field directly, which is why this class lives in the
   * presenter's package.
   */
  public static void injectSession(MainPresenter instance, Session session) {
    instance.session = session;
  }

  public static void injectDeviceInteractor(MainPresenter instance,
      DeviceInteractor deviceInteractor) {
    instance.deviceInteractor = deviceInteractor;
  }

  public static void injectLogInteractor(MainPresenter instance, LogInteractor logInteractor) {
    instance.logInteractor = logInteractor;
  }

  public static void injectDaoManager(MainPresenter instance, SlnetDaoManager daoManager) {
    instance.daoManager = daoManager;
  }

  public static void injectSlidClient(MainPresenter instance, SlidClient slidClient) {
    instance.slidClient = slidClient;
  }

  public static void injectFirebaseManager(MainPresenter instance,
      FirebaseManager firebaseManager) {
    instance.firebaseManager = firebaseManager;
  }
}
