/*
 * Puts SlnetModule.provideClient behind Dagger's Factory interface. It holds five providers, one
 * for each client dependency the graph resolves: Gson, CookieJar, SlnetStore, DemoManager and
 * DemoInteractor. get() pulls all five and passes them to the module in parameter order. The
 * static create builds the factory, and the static provideClient runs the provision with ready
 * values and checks the result for null. The factory holds no instance, so caching must happen
 * outside it.
 */
package ru.gardavex.slnet;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.CookieJar;

import ru.gardavex.core.DemoManager;
import ru.gardavex.slnet.api.SlnetClient;
import ru.gardavex.slnet.api.SlnetStore;
import ru.gardavex.slnet.api.demo.DemoInteractor;

public final class SlnetModule_ProvideClientFactory implements Factory<SlnetClient> {
  private final SlnetModule module;

  private final Provider<Gson> gsonProvider;

  private final Provider<CookieJar> cookieJarProvider;

  private final Provider<SlnetStore> slnetStoreProvider;

  private final Provider<DemoManager> demoManagerProvider;

  private final Provider<DemoInteractor> demoInteractorProvider;

  public SlnetModule_ProvideClientFactory(
      SlnetModule module,
      Provider<Gson> gsonProvider,
      Provider<CookieJar> cookieJarProvider,
      Provider<SlnetStore> slnetStoreProvider,
      Provider<DemoManager> demoManagerProvider,
      Provider<DemoInteractor> demoInteractorProvider) {
    this.module = module;
    this.gsonProvider = gsonProvider;
    this.cookieJarProvider = cookieJarProvider;
    this.slnetStoreProvider = slnetStoreProvider;
    this.demoManagerProvider = demoManagerProvider;
    this.demoInteractorProvider = demoInteractorProvider;
  }

  @Override
  public SlnetClient get() {
    // The providers are read left to right in the module's parameter order. A provider that fails
    // stops the chain before the module is called.
    return provideClient(
        module,
        gsonProvider.get(),
        cookieJarProvider.get(),
        slnetStoreProvider.get(),
        demoManagerProvider.get(),
        demoInteractorProvider.get());
  }

  public static SlnetModule_ProvideClientFactory create(
      SlnetModule module,
      Provider<Gson> gsonProvider,
      Provider<CookieJar> cookieJarProvider,
      Provider<SlnetStore> slnetStoreProvider,
      Provider<DemoManager> demoManagerProvider,
      Provider<DemoInteractor> demoInteractorProvider) {
    return new SlnetModule_ProvideClientFactory(
        module,
        gsonProvider,
        cookieJarProvider,
        slnetStoreProvider,
        demoManagerProvider,
        demoInteractorProvider);
  }

  public static SlnetClient provideClient(
      SlnetModule instance,
      Gson gson,
      CookieJar cookieJar,
      SlnetStore slnetStore,
      DemoManager demoManager,
      DemoInteractor demoInteractor) {
    // A null from the module becomes an exception here, not a null client at the injection site.
    return Preconditions.checkNotNullFromProvides(
        instance.provideClient(gson, cookieJar, slnetStore, demoManager, demoInteractor));
  }
}
