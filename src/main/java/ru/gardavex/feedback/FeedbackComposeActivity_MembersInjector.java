/*
 * Dagger injector for FeedbackComposeActivity: injectMembers pulls a UserStore from the provider
 * on each call and stores it in the activity's package-private userStore field.
 */
package ru.gardavex.feedback;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.gardavex.app.UserStore;

public final class FeedbackComposeActivity_MembersInjector implements MembersInjector<FeedbackComposeActivity> {
  private final Provider<UserStore> userStoreProvider;

  public FeedbackComposeActivity_MembersInjector(Provider<UserStore> userStoreProvider) {
    this.userStoreProvider = userStoreProvider;
  }

  public static MembersInjector<FeedbackComposeActivity> create(
      Provider<UserStore> userStoreProvider) {
    return new FeedbackComposeActivity_MembersInjector(userStoreProvider);
  }

  @Override
  public void injectMembers(FeedbackComposeActivity instance) {
    injectUserStore(instance, userStoreProvider.get());
  }

  /**
   * Plain field assignment, which is why userStore is not private in the activity.
   */
  public static void injectUserStore(FeedbackComposeActivity instance, UserStore userStore) {
    instance.userStore = userStore;
  }
}
