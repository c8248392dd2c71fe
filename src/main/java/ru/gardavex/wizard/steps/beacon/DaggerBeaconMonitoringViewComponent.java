/*
 * Wraps an AppComponent so that BeaconMonitoringPresenter objects can be built from it. The
 * Builder takes the required AppComponent and build() wraps it. Each buildPresenter() call then
 * reads the wizard interactor and UI scheduler from the AppComponent to construct a new presenter.
 */
package ru.gardavex.wizard.steps.beacon;

import dagger.internal.Preconditions;

import ru.gardavex.di.AppComponent;

public final class DaggerBeaconMonitoringViewComponent implements BeaconMonitoringViewComponent {
  private final DaggerBeaconMonitoringViewComponent beaconMonitoringViewComponent = this;

  private final AppComponent appComponent;

  private DaggerBeaconMonitoringViewComponent(AppComponent appComponent) {
    this.appComponent = appComponent;

  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public BeaconMonitoringPresenter buildPresenter() {
    // No presenter is held between calls. If AppComponent hands back null for the interactor or
    // the scheduler, construction halts with a NullPointerException.
    return new BeaconMonitoringPresenter(Preconditions.checkNotNullFromComponent(appComponent.getWizardInteractor()), Preconditions.checkNotNullFromComponent(appComponent.getUIScheduler()));
  }

  public static final class Builder {
    private AppComponent appComponent;

    private Builder() {
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public BeaconMonitoringViewComponent build() {
      // Throws IllegalStateException when build() is called before appComponent() supplied a
      // value.
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new DaggerBeaconMonitoringViewComponent(appComponent);
    }
  }
}
