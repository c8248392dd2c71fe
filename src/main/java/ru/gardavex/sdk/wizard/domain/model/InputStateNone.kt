/*
 * Singleton initial state and the default state of NodeBeaconInput. Any InputStateNone instance
 * compares equal to it.
 */
package ru.gardavex.sdk.wizard.domain.model

object InputStateNone : InputState() {
    override fun equals(other: Any?) = other is InputStateNone
    override fun hashCode() = InputStateNone::class.hashCode()
    override fun toString() = "InputStateNone"
}
