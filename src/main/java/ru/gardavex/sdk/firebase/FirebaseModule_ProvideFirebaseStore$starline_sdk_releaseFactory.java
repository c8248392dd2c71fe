/*
 * Dagger factory that asks FirebaseModule for a FirebaseStore on each get call. It keeps no
 * instance between calls.
 */
package ru.gardavex.sdk.firebase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import ru.gardavex.sdk.firebase.data.FirebaseStore;

public final class FirebaseModule_ProvideFirebaseStore$starline_sdk_releaseFactory implements Factory<FirebaseStore> {
  private final FirebaseModule module;

  public FirebaseModule_ProvideFirebaseStore$starline_sdk_releaseFactory(FirebaseModule module) {
    this.module = module;
  }

  @Override
  public FirebaseStore get() {
    return provideFirebaseStore$starline_sdk_release(module);
  }

  public static FirebaseModule_ProvideFirebaseStore$starline_sdk_releaseFactory create(FirebaseModule module) {
    return new FirebaseModule_ProvideFirebaseStore$starline_sdk_releaseFactory(module);
  }

  public static FirebaseStore provideFirebaseStore$starline_sdk_release(FirebaseModule instance) {
    // checkNotNullFromProvides turns a null from the module into a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideFirebaseStore$starline_sdk_release());
  }
}
