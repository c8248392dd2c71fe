/*
 * Dagger members injector for ControlFragment: injectMembers asks the provider for a
 * FirebaseManager on each call and hands it to the static injectFirebaseManager, which writes the
 * fragment's package-visible field directly.
 */
package ru.gardavex.main.control;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.gardavex.sdk.firebase.domain.FirebaseManager;

public final class ControlFragment_MembersInjector implements MembersInjector<ControlFragment> {
  private final Provider<FirebaseManager> firebaseManagerProvider;

  public ControlFragment_MembersInjector(Provider<FirebaseManager> firebaseManagerProvider) {
    this.firebaseManagerProvider = firebaseManagerProvider;
  }

  public static MembersInjector<ControlFragment> create(
      Provider<FirebaseManager> firebaseManagerProvider) {
    return new ControlFragment_MembersInjector(firebaseManagerProvider);
  }

  @Override
  public void injectMembers(ControlFragment instance) {
    injectFirebaseManager(instance, firebaseManagerProvider.get());
  }

  public static void injectFirebaseManager(ControlFragment instance,
      FirebaseManager firebaseManager) {
    instance.firebaseManager = firebaseManager;
  }
}
