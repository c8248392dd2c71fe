/*
 * Creates BeaconInputPresenter instances from an AppComponent. The Builder must receive that
 * AppComponent before build() constructs the component. Every buildPresenter() call asks the
 * AppComponent for the wizard interactor and the UI scheduler and passes them to a new presenter.
 */
package ru.gardavex.wizard.steps.beacon;

import dagger.internal.Preconditions;

import ru.gardavex.di.AppComponent;

public final class DaggerBeaconInputViewComponent implements BeaconInputViewComponent {
  private final DaggerBeaconInputViewComponent beaconInputViewComponent = this;

  private final AppComponent appComponent;

  private DaggerBeaconInputViewComponent(AppComponent appComponent) {
    this.appComponent = appComponent;

  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public BeaconInputPresenter buildPresenter() {
    // A null from either getter raises NullPointerException here. Since nothing is cached, each
    // call produces its own presenter.
    return new BeaconInputPresenter(Preconditions.checkNotNullFromComponent(appComponent.getWizardInteractor()), Preconditions.checkNotNullFromComponent(appComponent.getUIScheduler()));
  }

  public static final class Builder {
    private AppComponent appComponent;

    private Builder() {
    }

    public Builder appComponent(AppComponent appComponent) {
      // Passing null is rejected immediately with a NullPointerException, so build() can only fail
      // when this setter was skipped.
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public BeaconInputViewComponent build() {
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new DaggerBeaconInputViewComponent(appComponent);
    }
  }
}
