/*
 * Builds a UserInteractor by resolving a UserRepository from its provider and passing it to
 * InteractorModule.getUserInteractor. The repository is requested only when get() runs, not at
 * construction. The static getUserInteractor wraps the module call in checkNotNullFromProvides, so
 * a null result becomes a NullPointerException, and it can also be called directly with a
 * repository already in hand.
 */
package ru.gardavex.sdk.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.gardavex.sdk.users.domain.UserInteractor;
import ru.gardavex.sdk.users.domain.UserRepository;

public final class InteractorModule_GetUserInteractorFactory implements Factory<UserInteractor> {
  private final InteractorModule module;

  private final Provider<UserRepository> userRepositoryProvider;

  public InteractorModule_GetUserInteractorFactory(
      InteractorModule module,
      Provider<UserRepository> userRepositoryProvider) {
    this.module = module;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  @Override
  public UserInteractor get() {
    return getUserInteractor(module, userRepositoryProvider.get());
  }

  public static InteractorModule_GetUserInteractorFactory create(
      InteractorModule module,
      Provider<UserRepository> userRepositoryProvider) {
    return new InteractorModule_GetUserInteractorFactory(module, userRepositoryProvider);
  }

  public static UserInteractor getUserInteractor(
      InteractorModule module,
      UserRepository userRepository) {
    return Preconditions.checkNotNullFromProvides(module.getUserInteractor(userRepository));
  }
}
