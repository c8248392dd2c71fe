/*
 * Service-scoped Dagger component that depends on AppComponent and declares no injection targets
 * or accessors.
 */
package ru.gardavex.wear2.di;

import dagger.Component;

@ServiceScope
@Component(dependencies = AppComponent.class)
public interface ServiceComponent {
}
