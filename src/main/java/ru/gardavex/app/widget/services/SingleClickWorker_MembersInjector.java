/*
 * Sets SingleClickWorker's widgetsManager field, taking a new value from the provider on each
 * injectMembers call.
 */
package ru.gardavex.app.widget.services;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SingleClickWorker_MembersInjector implements MembersInjector<SingleClickWorker> {
  private final Provider<WidgetsManager> widgetsManagerProvider;

  public SingleClickWorker_MembersInjector(Provider<WidgetsManager> widgetsManagerProvider) {
    this.widgetsManagerProvider = widgetsManagerProvider;
  }

  public static MembersInjector<SingleClickWorker> create(
      Provider<WidgetsManager> widgetsManagerProvider) {
    return new SingleClickWorker_MembersInjector(widgetsManagerProvider);
  }

  @Override
  public void injectMembers(SingleClickWorker instance) {
    injectWidgetsManager(instance, widgetsManagerProvider.get());
  }

  /**
   * Direct assignment, so the field cannot be private.
   */
  public static void injectWidgetsManager(
      SingleClickWorker instance, WidgetsManager widgetsManager) {
    instance.widgetsManager = widgetsManager;
  }
}
