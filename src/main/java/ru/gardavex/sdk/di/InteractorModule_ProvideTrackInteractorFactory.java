/*
 * Adapts InteractorModule's track-interactor binding to Dagger's Factory contract. The factory
 * holds the module and providers for SlnetClient, TrackDAO and Scheduler. Each get() resolves all
 * three and passes them, with the module, to the static provideTrackInteractor helper. The helper
 * calls the module method and checks its result.
 */
package ru.gardavex.sdk.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.gardavex.sdk.track.domain.TrackInteractor;
import ru.gardavex.slnet.api.SlnetClient;
import ru.gardavex.slnet.dao.TrackDAO;

import rx.Scheduler;

public final class InteractorModule_ProvideTrackInteractorFactory
    implements Factory<TrackInteractor> {
  private final InteractorModule module;

  private final Provider<SlnetClient> slnetClientProvider;

  private final Provider<TrackDAO> trackDAOProvider;

  private final Provider<Scheduler> schedulerProvider;

  public InteractorModule_ProvideTrackInteractorFactory(
      InteractorModule module,
      Provider<SlnetClient> slnetClientProvider,
      Provider<TrackDAO> trackDAOProvider,
      Provider<Scheduler> schedulerProvider) {
    this.module = module;
    this.slnetClientProvider = slnetClientProvider;
    this.trackDAOProvider = trackDAOProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public TrackInteractor get() {
    // The providers are read only here, not in the constructor, so the factory can be built before
    // its dependencies are available. Nothing is cached: every get() calls the module method
    // again.
    return provideTrackInteractor(
        module, slnetClientProvider.get(), trackDAOProvider.get(), schedulerProvider.get());
  }

  public static InteractorModule_ProvideTrackInteractorFactory create(
      InteractorModule module,
      Provider<SlnetClient> slnetClientProvider,
      Provider<TrackDAO> trackDAOProvider,
      Provider<Scheduler> schedulerProvider) {
    return new InteractorModule_ProvideTrackInteractorFactory(
        module, slnetClientProvider, trackDAOProvider, schedulerProvider);
  }

  public static TrackInteractor provideTrackInteractor(
      InteractorModule instance,
      SlnetClient slnetClient,
      TrackDAO trackDAO,
      Scheduler scheduler) {
    // checkNotNullFromProvides throws a NullPointerException when the module method returns null,
    // so a null binding fails at this point rather than later in a consumer.
    return Preconditions.checkNotNullFromProvides(
        instance.provideTrackInteractor(slnetClient, trackDAO, scheduler));
  }
}
