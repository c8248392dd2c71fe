/*
 * Fills the two injected fields of the send-data step. injectMembers asks each Provider for an
 * instance at call time, UserStore first and then SlnetClient, and assigns it directly to the
 * package-visible field. The static inject methods let a caller set one field on its own.
 */
package ru.gardavex.newdevice.common;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.gardavex.app.UserStore;
import ru.gardavex.slnet.api.SlnetClient;

public final class CommonStepSendDataFragment_MembersInjector
    implements MembersInjector<CommonStepSendDataFragment> {
  private final Provider<UserStore> userStoreProvider;
  private final Provider<SlnetClient> slnetClientProvider;

  public CommonStepSendDataFragment_MembersInjector(
      Provider<UserStore> userStoreProvider, Provider<SlnetClient> slnetClientProvider) {
    this.userStoreProvider = userStoreProvider;
    this.slnetClientProvider = slnetClientProvider;
  }

  public static MembersInjector<CommonStepSendDataFragment> create(
      Provider<UserStore> userStoreProvider, Provider<SlnetClient> slnetClientProvider) {
    return new CommonStepSendDataFragment_MembersInjector(userStoreProvider, slnetClientProvider);
  }

  @Override
  public void injectMembers(CommonStepSendDataFragment instance) {
    // Both providers are queried on every injection, so whether instances are shared depends on
    // the Provider bound to each.
    injectUserStore(instance, userStoreProvider.get());
    injectSlnetClient(instance, slnetClientProvider.get());
  }

  public static void injectUserStore(CommonStepSendDataFragment instance, UserStore userStore) {
    instance.userStore = userStore;
  }

  public static void injectSlnetClient(
      CommonStepSendDataFragment instance, SlnetClient slnetClient) {
    instance.slnetClient = slnetClient;
  }
}
