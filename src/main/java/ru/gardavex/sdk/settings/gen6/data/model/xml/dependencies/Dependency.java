/*
 * Empty marker interface that Dependence and Assertion implement, giving them a common type.
 */
package ru.gardavex.sdk.settings.gen6.data.model.xml.dependencies;

public interface Dependency {
}
