/*
 * Runtime-retained Dagger scope; bindings marked with it are cached once per AppComponent.
 */
package ru.gardavex.wear2.di;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

@Scope
@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface AppScope {
}
