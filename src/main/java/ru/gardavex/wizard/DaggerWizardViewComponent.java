/*
 * Turns an AppComponent into WizardPresenter instances. The nested Builder must receive the
 * AppComponent before build() wraps it. Each buildWizardPresenter() call then reads the wizard
 * interactor and the UI scheduler from that AppComponent.
 */
package ru.gardavex.wizard;

import dagger.internal.Preconditions;

import ru.gardavex.di.AppComponent;

public final class DaggerWizardViewComponent implements WizardViewComponent {
  private final DaggerWizardViewComponent wizardViewComponent = this;

  private final AppComponent appComponent;

  private DaggerWizardViewComponent(AppComponent appComponent) {
    this.appComponent = appComponent;

  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public WizardPresenter buildWizardPresenter() {
    // Nothing is cached, so every call returns a fresh presenter. A null from either AppComponent
    // getter fails here with a NullPointerException and never reaches the presenter.
    return new WizardPresenter(Preconditions.checkNotNullFromComponent(appComponent.getWizardInteractor()), Preconditions.checkNotNullFromComponent(appComponent.getUIScheduler()));
  }

  public static final class Builder {
    private AppComponent appComponent;

    private Builder() {
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public WizardViewComponent build() {
      // Throws IllegalStateException when build() is reached without a prior appComponent() call.
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new DaggerWizardViewComponent(appComponent);
    }
  }
}
