/*
 * Dagger members injector for FirebaseService. injectMembers takes a FirebaseManager from the
 * provider on each call and passes it to injectFirebaseManager, which assigns the service's
 * firebaseManager field directly. That field therefore can't be private, and the provider is
 * queried only at injection time, not at construction.
 */
package ru.gardavex.firebase;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.gardavex.sdk.firebase.domain.FirebaseManager;

public final class FirebaseService_MembersInjector implements MembersInjector<FirebaseService> {
  private final Provider<FirebaseManager> firebaseManagerProvider;

  public FirebaseService_MembersInjector(Provider<FirebaseManager> firebaseManagerProvider) {
    this.firebaseManagerProvider = firebaseManagerProvider;
  }

  public static MembersInjector<FirebaseService> create(Provider<FirebaseManager> firebaseManagerProvider) {
    return new FirebaseService_MembersInjector(firebaseManagerProvider);
  }

  @Override
  public void injectMembers(FirebaseService instance) {
    injectFirebaseManager(instance, firebaseManagerProvider.get());
  }

  public static void injectFirebaseManager(FirebaseService instance, FirebaseManager firebaseManager) {
    instance.firebaseManager = firebaseManager;
  }
}
