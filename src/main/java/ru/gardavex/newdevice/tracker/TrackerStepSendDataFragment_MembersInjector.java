package ru.gardavex.newdevice.tracker;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.gardavex.app.UserStore;
import ru.gardavex.slnet.api.SlnetClient;

/**
 * Dagger members injector for TrackerStepSendDataFragment. Its constructor takes the two
 * providers. injectMembers asks each provider for one instance per call, userStore first and then
 * slnetClient, and writes them straight into the fragment's package-visible fields through the
 * static inject methods. Because those methods are static, a caller can also set one field alone
 * without the providers.
 */
public final class TrackerStepSendDataFragment_MembersInjector implements MembersInjector<TrackerStepSendDataFragment> {
  private final Provider<UserStore> userStoreProvider;

  private final Provider<SlnetClient> slnetClientProvider;

  public TrackerStepSendDataFragment_MembersInjector(
      Provider<UserStore> userStoreProvider, Provider<SlnetClient> slnetClientProvider) {
    this.userStoreProvider = userStoreProvider;
    this.slnetClientProvider = slnetClientProvider;
  }

  public static MembersInjector<TrackerStepSendDataFragment> create(
      Provider<UserStore> userStoreProvider, Provider<SlnetClient> slnetClientProvider) {
    return new TrackerStepSendDataFragment_MembersInjector(userStoreProvider, slnetClientProvider);
  }

  @Override
  public void injectMembers(TrackerStepSendDataFragment instance) {
    injectUserStore(instance, userStoreProvider.get());
    injectSlnetClient(instance, slnetClientProvider.get());
  }

  public static void injectUserStore(TrackerStepSendDataFragment instance, UserStore userStore) {
    instance.userStore = userStore;
  }

  public static void injectSlnetClient(TrackerStepSendDataFragment instance, SlnetClient slnetClient) {
    instance.slnetClient = slnetClient;
  }
}
