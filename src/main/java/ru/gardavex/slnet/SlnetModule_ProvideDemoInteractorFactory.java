/*
 * Puts SlnetModule.provideDemoInteractor behind Dagger's Factory interface. get() resolves Gson
 * from its provider and hands it to the module, which builds a new DemoInteractorImpl on every
 * call. The static provideDemoInteractor skips the provider for callers that already hold a Gson.
 */
package ru.gardavex.slnet;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.gardavex.slnet.api.demo.DemoInteractor;

public final class SlnetModule_ProvideDemoInteractorFactory implements Factory<DemoInteractor> {
  private final SlnetModule module;

  private final Provider<Gson> gsonProvider;

  public SlnetModule_ProvideDemoInteractorFactory(
      SlnetModule module, Provider<Gson> gsonProvider) {
    this.module = module;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public DemoInteractor get() {
    return provideDemoInteractor(module, gsonProvider.get());
  }

  public static SlnetModule_ProvideDemoInteractorFactory create(
      SlnetModule module, Provider<Gson> gsonProvider) {
    return new SlnetModule_ProvideDemoInteractorFactory(module, gsonProvider);
  }

  public static DemoInteractor provideDemoInteractor(SlnetModule instance, Gson gson) {
    // checkNotNullFromProvides turns a null interactor into an exception, so the client is never
    // built with a null one.
    return Preconditions.checkNotNullFromProvides(instance.provideDemoInteractor(gson));
  }
}
