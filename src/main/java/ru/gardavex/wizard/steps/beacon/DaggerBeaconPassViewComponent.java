/*
 * Turns an AppComponent into BeaconPassPresenter instances. The Builder has to be given the
 * AppComponent before build() constructs the component, and each buildPresenter() call retrieves
 * the wizard interactor and UI scheduler from it for a new presenter.
 */
package ru.gardavex.wizard.steps.beacon;

import dagger.internal.Preconditions;

import ru.gardavex.di.AppComponent;

public final class DaggerBeaconPassViewComponent implements BeaconPassViewComponent {
  private final DaggerBeaconPassViewComponent beaconPassViewComponent = this;

  private final AppComponent appComponent;

  private DaggerBeaconPassViewComponent(AppComponent appComponent) {
    this.appComponent = appComponent;

  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public BeaconPassPresenter buildPresenter() {
    // The interactor is fetched before the scheduler, and each is null-checked with a
    // NullPointerException on failure. A new presenter comes back on every call.
    return new BeaconPassPresenter(Preconditions.checkNotNullFromComponent(appComponent.getWizardInteractor()), Preconditions.checkNotNullFromComponent(appComponent.getUIScheduler()));
  }

  public static final class Builder {
    private AppComponent appComponent;

    private Builder() {
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public BeaconPassViewComponent build() {
      // Fails with IllegalStateException if the builder never received an AppComponent.
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new DaggerBeaconPassViewComponent(appComponent);
    }
  }
}
