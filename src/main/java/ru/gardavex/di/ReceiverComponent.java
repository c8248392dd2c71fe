/*
 * Dagger component that injects the Widget receiver from AppComponent's exposed bindings.
 */
package ru.gardavex.di;

import dagger.Component;

import ru.gardavex.app.widget.Widget;

@ReceiverScope
@Component(dependencies = AppComponent.class)
public interface ReceiverComponent {
	void inject(Widget widget);
}
