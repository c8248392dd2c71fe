/*
 * Fills MapPresenter's two @Inject fields for Dagger. injectMembers takes one instance from each
 * provider and writes it directly into the package-private fields. The static create method builds
 * the injector, and the per-field helpers set a single field without it.
 */
package ru.gardavex.main.map;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.gardavex.sdk.device.domain.DeviceInteractor;
import ru.gardavex.sdk.track.domain.TrackInteractor;

@SuppressWarnings("ALL")
public final class MapPresenter_MembersInjector implements MembersInjector<MapPresenter> {
  private final Provider<DeviceInteractor> deviceInteractorProvider;

  private final Provider<TrackInteractor> trackInteractorProvider;

  public MapPresenter_MembersInjector(
      Provider<DeviceInteractor> deviceInteractorProvider,
      Provider<TrackInteractor> trackInteractorProvider) {
    this.deviceInteractorProvider = deviceInteractorProvider;
    this.trackInteractorProvider = trackInteractorProvider;
  }

  public static MembersInjector<MapPresenter> create(
      Provider<DeviceInteractor> deviceInteractorProvider,
      Provider<TrackInteractor> trackInteractorProvider) {
    return new MapPresenter_MembersInjector(deviceInteractorProvider, trackInteractorProvider);
  }

  @Override
  public void injectMembers(MapPresenter instance) {
    injectDeviceInteractor(instance, deviceInteractorProvider.get());
    injectTrackInteractor(instance, trackInteractorProvider.get());
  }

  public static void injectDeviceInteractor(MapPresenter instance, DeviceInteractor deviceInteractor) {
    instance.deviceInteractor = deviceInteractor;
  }

  public static void injectTrackInteractor(MapPresenter instance, TrackInteractor trackInteractor) {
    instance.trackInteractor = trackInteractor;
  }
}
