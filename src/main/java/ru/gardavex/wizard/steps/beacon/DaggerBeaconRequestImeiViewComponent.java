/*
 * Builds BeaconRequestImeiPresenter instances from an AppComponent. The Builder must be handed
 * that AppComponent before build() creates the component. Each buildPresenter() call reads the
 * wizard interactor and UI scheduler from the AppComponent and passes them to a newly constructed
 * presenter.
 */
package ru.gardavex.wizard.steps.beacon;

import dagger.internal.Preconditions;

import ru.gardavex.di.AppComponent;

public final class DaggerBeaconRequestImeiViewComponent implements BeaconRequestImeiViewComponent {
  private final DaggerBeaconRequestImeiViewComponent beaconRequestImeiViewComponent = this;

  private final AppComponent appComponent;

  private DaggerBeaconRequestImeiViewComponent(AppComponent appComponent) {
    this.appComponent = appComponent;

  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public BeaconRequestImeiPresenter buildPresenter() {
    // Every call creates its own presenter and keeps none. Both values from AppComponent are
    // checked for null, and a null fails here with a NullPointerException instead of being stored
    // in the presenter.
    return new BeaconRequestImeiPresenter(Preconditions.checkNotNullFromComponent(appComponent.getWizardInteractor()), Preconditions.checkNotNullFromComponent(appComponent.getUIScheduler()));
  }

  public static final class Builder {
    private AppComponent appComponent;

    private Builder() {
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public BeaconRequestImeiViewComponent build() {
      // If appComponent() was never called, this throws IllegalStateException rather than building
      // a component around a null AppComponent.
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new DaggerBeaconRequestImeiViewComponent(appComponent);
    }
  }
}
