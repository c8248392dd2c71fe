/*
 * Empty class with no fields or methods of its own.
 */
package ru.gardavex.sdk.settings.gen6.data.model.xml.dependencies.operator;

public class Then {
}
