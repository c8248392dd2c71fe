/*
 * Fills Widget's injected fields from two providers. injectMembers takes one value from each
 * provider on every call and sets the user store before the widgets manager. The static helpers
 * assign the fields directly, so those fields must be visible within this package.
 */
package ru.gardavex.app.widget;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.gardavex.app.UserStore;
import ru.gardavex.app.widget.services.WidgetsManager;

public final class Widget_MembersInjector implements MembersInjector<Widget> {
  private final Provider<UserStore> userStoreProvider;

  private final Provider<WidgetsManager> widgetsManagerProvider;

  public Widget_MembersInjector(
      Provider<UserStore> userStoreProvider, Provider<WidgetsManager> widgetsManagerProvider) {
    this.userStoreProvider = userStoreProvider;
    this.widgetsManagerProvider = widgetsManagerProvider;
  }

  /**
   * Factory with the same effect as the constructor.
   */
  public static MembersInjector<Widget> create(
      Provider<UserStore> userStoreProvider, Provider<WidgetsManager> widgetsManagerProvider) {
    return new Widget_MembersInjector(userStoreProvider, widgetsManagerProvider);
  }

  @Override
  public void injectMembers(Widget instance) {
    injectUserStore(instance, userStoreProvider.get());
    injectWidgetsManager(instance, widgetsManagerProvider.get());
  }

  /**
   * Plain field write with no null check on the value.
   */
  public static void injectUserStore(Widget instance, UserStore userStore) {
    instance.userStore = userStore;
  }

  public static void injectWidgetsManager(Widget instance, WidgetsManager widgetsManager) {
    instance.widgetsManager = widgetsManager;
  }
}
