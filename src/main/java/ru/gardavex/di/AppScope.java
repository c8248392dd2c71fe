/*
 * Scope annotation: a component that declares it creates a binding marked with it once and reuses
 * that instance.
 */
package ru.gardavex.di;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

@Scope
@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface AppScope {
}
