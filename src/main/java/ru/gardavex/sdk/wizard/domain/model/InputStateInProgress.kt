/*
 * Singleton in-progress state. Equality is by type, so any InputStateInProgress instance,
 * including one built by deserialization, compares equal.
 */
package ru.gardavex.sdk.wizard.domain.model

object InputStateInProgress : InputState() {
    override fun equals(other: Any?) = other is InputStateInProgress
    override fun hashCode() = InputStateInProgress::class.hashCode()
    override fun toString() = "InputStateInProgress"
}
