/*
 * Supplies a UserRepository by pulling an SlnetClient from its provider and passing it to
 * InteractorModule.getUserRepository. get() resolves the client again on each call, so this
 * factory caches nothing. create and the constructor only store the module and provider.
 */
package ru.gardavex.sdk.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.gardavex.sdk.users.domain.UserRepository;
import ru.gardavex.slnet.api.SlnetClient;

public final class InteractorModule_GetUserRepositoryFactory implements Factory<UserRepository> {
  private final InteractorModule module;

  private final Provider<SlnetClient> slnetClientProvider;

  public InteractorModule_GetUserRepositoryFactory(InteractorModule module, 
      Provider<SlnetClient> slnetClientProvider) {
    this.module = module;
    this.slnetClientProvider = slnetClientProvider;
  }

  @Override
  public UserRepository get() {
    return getUserRepository(module, slnetClientProvider.get());
  }

  public static InteractorModule_GetUserRepositoryFactory create(InteractorModule module, 
      Provider<SlnetClient> slnetClientProvider) {
    return new InteractorModule_GetUserRepositoryFactory(module, slnetClientProvider);
  }

  public static UserRepository getUserRepository(InteractorModule instance, SlnetClient client) {
    // Throws NullPointerException if the module method returns null, so a null repository is never
    // handed to an injection site.
    return Preconditions.checkNotNullFromProvides(
        instance.getUserRepository(client));
  }
}
