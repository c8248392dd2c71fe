/*
 * Sets the logInteractor field of a LoginPresenter from a Dagger provider held since construction.
 * Each injectMembers call asks the provider once.
 */
package ru.gardavex.auth;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.gardavex.log.interactor.LogInteractor;

@SuppressWarnings("NullableProblems")
public final class LoginPresenter_MembersInjector implements MembersInjector<LoginPresenter> {
  private final Provider<LogInteractor> logInteractorProvider;

  public LoginPresenter_MembersInjector(Provider<LogInteractor> logInteractorProvider) {

    this.logInteractorProvider = logInteractorProvider;
  }

  public static MembersInjector<LoginPresenter> create(Provider<LogInteractor> logInteractorProvider) {
    return new LoginPresenter_MembersInjector(logInteractorProvider);
  }

  @Override
  public void injectMembers(LoginPresenter instance) {

    injectLogInteractor(instance, logInteractorProvider.get());
  }

  /**
   * Assigns the package-visible field directly; prepareLogs and clearLogs read it, so it must be
   * set before they run.
   */
  public static void injectLogInteractor(LoginPresenter instance, LogInteractor logInteractor) {
    instance.logInteractor = logInteractor;
  }
}
