/*
 * Subtype of CompoundBool that adds no members, so only its class tells it apart.
 */
package ru.gardavex.sdk.settings.gen6.data.model.xml.dependencies.operator;

public class Not extends CompoundBool {
}
