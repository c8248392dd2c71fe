/*
 * Builds presenters for the here-input step from an AppComponent passed to the nested Builder.
 * build() requires that component to be set, and each buildPresenter() call then fetches a wizard
 * interactor and a UI scheduler from it and constructs a new presenter, so no presenter is shared
 * between calls.
 */
package ru.gardavex.wizard.steps.here;

import dagger.internal.Preconditions;

import ru.gardavex.di.AppComponent;

public final class DaggerHereInputViewComponent implements HereInputViewComponent {
  private final DaggerHereInputViewComponent hereInputViewComponent = this;

  private final AppComponent appComponent;

  private DaggerHereInputViewComponent(AppComponent appComponentParam) {
    this.appComponent = appComponentParam;

  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public HereInputPresenter buildPresenter() {
    // A null interactor or scheduler returned by AppComponent throws a NullPointerException here
    // instead of reaching the presenter.
    return new HereInputPresenter(
        Preconditions.checkNotNullFromComponent(appComponent.getWizardInteractor()), Preconditions.checkNotNullFromComponent(appComponent.getUIScheduler()));
  }

  public static final class Builder {
    private AppComponent appComponent;

    private Builder() {
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public HereInputViewComponent build() {
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new DaggerHereInputViewComponent(appComponent);
    }
  }
}
