/*
 * Scope annotation that keeps one instance of a binding per component carrying PresenterScope.
 */
package ru.gardavex.wear2.di;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

@Scope
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface PresenterScope {
}
