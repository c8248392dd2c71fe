/*
 * Supplies a Widget's fields through Dagger's members-injection pattern, drawing every dependency
 * from a parent AppComponent. Callers first pass the AppComponent to the Builder and call build,
 * then call inject with a widget. Each inject call reads the user store and widgets manager from
 * the AppComponent again and writes them into the widget.
 */
package ru.gardavex.di;

import dagger.internal.Preconditions;

import ru.gardavex.app.widget.Widget;
import ru.gardavex.app.widget.Widget_MembersInjector;

public final class DaggerReceiverComponent implements ReceiverComponent {
  private final AppComponent appComponent;

  private final DaggerReceiverComponent receiverComponent = this;

  private DaggerReceiverComponent(AppComponent appComponent) {

    this.appComponent = appComponent;


  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public void inject(Widget widget) {
    injectWidget(widget);
  }

  private Widget injectWidget(Widget instance) {
    // A null from either AppComponent getter makes checkNotNullFromComponent throw a
    // NullPointerException, so the widget may be left partly injected.
    Widget_MembersInjector.injectUserStore(instance, Preconditions.checkNotNullFromComponent(
            appComponent.getUserStore()));
    Widget_MembersInjector.injectWidgetsManager(instance, Preconditions.checkNotNullFromComponent(
            appComponent.getWidgetsManager()));
    return instance;
  }

  public static final class Builder {
    private AppComponent appComponent;

    private Builder() {
    }

    public Builder appComponent(AppComponent appComponent) {
      // A null argument is rejected here, when it is set, rather than later in build.
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public ReceiverComponent build() {
      // Throws IllegalStateException when appComponent was never set, so build never returns a
      // component without its parent.
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new DaggerReceiverComponent(appComponent);
    }
  }
}
