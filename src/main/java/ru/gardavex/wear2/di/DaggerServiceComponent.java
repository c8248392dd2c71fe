/*
 * A Dagger component built through its Builder. appComponent must be set before build, which then
 * wraps it in a new DaggerServiceComponent. The private constructor makes the Builder the only way
 * in.
 */
package ru.gardavex.wear2.di;

import dagger.internal.Preconditions;

/**
 * ServiceComponent declares no members, so this component only keeps its AppComponent.
 */
public final class DaggerServiceComponent implements ServiceComponent {
  private final AppComponent appComponent;

  private final DaggerServiceComponent serviceComponent = this;

  private DaggerServiceComponent(AppComponent appComponentParam) {
    this.appComponent = appComponentParam;
  }

  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    private AppComponent appComponent;

    private Builder() {
    }

    public Builder appComponent(AppComponent appComponent) {
      // Null is refused here at once with a NullPointerException, not later at build.
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public ServiceComponent build() {
      // Throws IllegalStateException if appComponent was never set, so this component cannot be
      // built without its parent.
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new DaggerServiceComponent(appComponent);
    }
  }
}
