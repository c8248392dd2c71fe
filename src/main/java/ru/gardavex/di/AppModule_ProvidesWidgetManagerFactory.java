/*
 * Turns AppModule.providesWidgetManager into a Factory. The static helper and get() both call the
 * module, which builds a new WidgetsManagerImpl every time, and throw NullPointerException through
 * checkNotNullFromProvides if it returns null.
 */
package ru.gardavex.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import ru.gardavex.app.widget.services.WidgetsManager;

public final class AppModule_ProvidesWidgetManagerFactory implements Factory<WidgetsManager> {
  private final AppModule module;

  public AppModule_ProvidesWidgetManagerFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public WidgetsManager get() {
    return providesWidgetManager(module);
  }

  public static AppModule_ProvidesWidgetManagerFactory create(AppModule module) {
    return new AppModule_ProvidesWidgetManagerFactory(module);
  }

  public static WidgetsManager providesWidgetManager(AppModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.providesWidgetManager());
  }
}
