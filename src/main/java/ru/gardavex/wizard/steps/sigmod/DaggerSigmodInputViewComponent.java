/*
 * Builds presenters for the sigmod-input step from an AppComponent given to the nested Builder.
 * build() refuses to run until that component is set. After that, every buildPresenter() call
 * reads a wizard interactor and a UI scheduler from it and constructs a separate presenter.
 */
package ru.gardavex.wizard.steps.sigmod;

import dagger.internal.Preconditions;

import ru.gardavex.di.AppComponent;

public final class DaggerSigmodInputViewComponent implements SigmodInputViewComponent {
  private final DaggerSigmodInputViewComponent sigmodInputViewComponent = this;

  private final AppComponent appComponent;

  private DaggerSigmodInputViewComponent(AppComponent appComponentParam) {
    this.appComponent = appComponentParam;

  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public SigmodInputPresenter buildPresenter() {
    return new SigmodInputPresenter(Preconditions.checkNotNullFromComponent(appComponent
        .getWizardInteractor()),
        Preconditions.checkNotNullFromComponent(appComponent.getUIScheduler()));
  }

  public static final class Builder {
    private AppComponent appComponent;

    private Builder() {
    }

    public Builder appComponent(AppComponent appComponent) {
      // Rejects null at once, so a null component fails at this call rather than later inside
      // build().
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public SigmodInputViewComponent build() {
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new DaggerSigmodInputViewComponent(appComponent);
    }
  }
}
