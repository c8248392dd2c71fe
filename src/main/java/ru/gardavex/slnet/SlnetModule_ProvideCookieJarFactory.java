/*
 * Puts SlnetModule.provideCookieJar behind Dagger's Factory interface. Each get() makes the module
 * build a new cookie store, CookieManager and jar.
 */
package ru.gardavex.slnet;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.CookieJar;

public final class SlnetModule_ProvideCookieJarFactory implements Factory<CookieJar> {
  private final SlnetModule module;

  public SlnetModule_ProvideCookieJarFactory(SlnetModule module) {
    this.module = module;
  }

  @Override
  public CookieJar get() {
    return provideCookieJar(module);
  }

  public static SlnetModule_ProvideCookieJarFactory create(SlnetModule module) {
    return new SlnetModule_ProvideCookieJarFactory(module);
  }

  public static CookieJar provideCookieJar(SlnetModule instance) {
    // Throws rather than returning null when the module gives back no jar.
    return Preconditions.checkNotNullFromProvides(instance.provideCookieJar());
  }
}
