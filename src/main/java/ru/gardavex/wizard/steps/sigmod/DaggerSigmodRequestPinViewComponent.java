/*
 * Builds presenters for the sigmod PIN-request step from an AppComponent set on the nested
 * Builder. Only build() creates the component, and it throws if appComponent() was never called.
 * Afterwards buildPresenter() gets a wizard interactor and a UI scheduler from the AppComponent on
 * each call and returns a new presenter.
 */
package ru.gardavex.wizard.steps.sigmod;

import dagger.internal.Preconditions;

import ru.gardavex.di.AppComponent;

public final class DaggerSigmodRequestPinViewComponent implements SigmodRequestPinViewComponent {
  private final DaggerSigmodRequestPinViewComponent sigmodRequestPinViewComponent = this;

  private final AppComponent appComponent;

  private DaggerSigmodRequestPinViewComponent(AppComponent appComponentParam) {
    this.appComponent = appComponentParam;

  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public SigmodRequestPinPresenter buildPresenter() {
    // Either dependency coming back null from AppComponent raises a NullPointerException at this
    // point, before the presenter is built.
    return new SigmodRequestPinPresenter(Preconditions.checkNotNullFromComponent(appComponent
        .getWizardInteractor()), Preconditions.checkNotNullFromComponent(appComponent
        .getUIScheduler()));
  }

  public static final class Builder {
    private AppComponent appComponent;

    private Builder() {
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public SigmodRequestPinViewComponent build() {
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new DaggerSigmodRequestPinViewComponent(appComponent);
    }
  }
}
