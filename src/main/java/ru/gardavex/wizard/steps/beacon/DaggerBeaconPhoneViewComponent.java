/*
 * Produces BeaconPhonePresenter objects backed by an AppComponent. The Builder collects the
 * AppComponent, which is mandatory, and build() stores it. Each buildPresenter() call asks it for
 * the wizard interactor and the UI scheduler and builds a fresh presenter from them.
 */
package ru.gardavex.wizard.steps.beacon;

import dagger.internal.Preconditions;

import ru.gardavex.di.AppComponent;

public final class DaggerBeaconPhoneViewComponent implements BeaconPhoneViewComponent {
  private final DaggerBeaconPhoneViewComponent beaconPhoneViewComponent = this;

  private final AppComponent appComponent;

  private DaggerBeaconPhoneViewComponent(AppComponent appComponent) {
    this.appComponent = appComponent;

  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public BeaconPhonePresenter buildPresenter() {
    // Repeated calls return separate presenters because none is stored. A null dependency from
    // AppComponent makes this throw NullPointerException.
    return new BeaconPhonePresenter(Preconditions.checkNotNullFromComponent(appComponent.getWizardInteractor()), Preconditions.checkNotNullFromComponent(appComponent.getUIScheduler()));
  }

  public static final class Builder {
    private AppComponent appComponent;

    private Builder() {
    }

    public Builder appComponent(AppComponent appComponent) {
      // Rejects null right away with a NullPointerException; returning the builder allows the
      // setter and build() to be chained.
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public BeaconPhoneViewComponent build() {
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new DaggerBeaconPhoneViewComponent(appComponent);
    }
  }
}
