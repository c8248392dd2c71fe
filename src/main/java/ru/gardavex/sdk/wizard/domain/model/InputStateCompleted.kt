/*
 * Singleton completed state. Equality is by type, so any InputStateCompleted instance, including
 * one built by deserialization, compares equal.
 */
package ru.gardavex.sdk.wizard.domain.model

object InputStateCompleted : InputState() {
    override fun equals(other: Any?) = other is InputStateCompleted
    override fun hashCode() = InputStateCompleted::class.hashCode()
    override fun toString() = "InputStateCompleted"
}
