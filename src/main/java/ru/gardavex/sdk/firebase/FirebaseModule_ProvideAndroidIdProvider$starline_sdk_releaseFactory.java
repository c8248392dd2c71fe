/*
 * Dagger factory that asks FirebaseModule for an AndroidIdProvider each time get is called. It
 * holds only the module.
 */
package ru.gardavex.sdk.firebase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import ru.gardavex.sdk.android.unique.AndroidIdProvider;

public final class FirebaseModule_ProvideAndroidIdProvider$starline_sdk_releaseFactory implements Factory<AndroidIdProvider> {
  private final FirebaseModule module;

  public FirebaseModule_ProvideAndroidIdProvider$starline_sdk_releaseFactory(FirebaseModule module) {
    this.module = module;
  }

  @Override
  public AndroidIdProvider get() {
    // Delegates to the static method so that the same null check applies on both paths.
    return provideAndroidIdProvider$starline_sdk_release(module);
  }

  public static FirebaseModule_ProvideAndroidIdProvider$starline_sdk_releaseFactory create(FirebaseModule module) {
    return new FirebaseModule_ProvideAndroidIdProvider$starline_sdk_releaseFactory(module);
  }

  public static AndroidIdProvider provideAndroidIdProvider$starline_sdk_release(FirebaseModule instance) {
    // A null from the module becomes a NullPointerException here instead of failing later at the
    // point of use.
    return Preconditions.checkNotNullFromProvides(instance.provideAndroidIdProvider$starline_sdk_release());
  }
}
