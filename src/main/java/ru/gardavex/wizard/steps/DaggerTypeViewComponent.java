/*
 * Creates TypePresenter objects from an AppComponent. The Builder must be given the AppComponent
 * before build() wraps it, and each buildPresenter() call pulls the wizard interactor and UI
 * scheduler out of it.
 */
package ru.gardavex.wizard.steps;

import dagger.internal.Preconditions;

import ru.gardavex.di.AppComponent;

public final class DaggerTypeViewComponent implements TypeViewComponent {
  private final DaggerTypeViewComponent typeViewComponent = this;

  private final AppComponent appComponent;

  private DaggerTypeViewComponent(AppComponent appComponent) {
    this.appComponent = appComponent;

  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public TypePresenter buildPresenter() {
    // No presenter is stored, so two calls produce two separate instances. A null interactor or
    // scheduler from AppComponent stops construction with a NullPointerException.
    return new TypePresenter(Preconditions.checkNotNullFromComponent(appComponent.getWizardInteractor()), Preconditions.checkNotNullFromComponent(appComponent.getUIScheduler()));
  }

  public static final class Builder {
    private AppComponent appComponent;

    private Builder() {
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public TypeViewComponent build() {
      // Fails with IllegalStateException if appComponent() was never called on this builder.
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new DaggerTypeViewComponent(appComponent);
    }
  }
}
