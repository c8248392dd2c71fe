/*
 * Scope annotation that ties a binding to one PresenterComponent instance, kept at runtime.
 */
package ru.gardavex.di;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

@Scope
@Documented
@Retention(value = RetentionPolicy.RUNTIME)
public @interface PresenterScope {
}
