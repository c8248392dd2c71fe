/*
 * Single-instance wizard step whose equality, hash and string depend only on its type.
 */
package ru.gardavex.sdk.wizard.domain.model

object NodeBeaconTerms : Node() {
    override fun hashCode() = NodeBeaconTerms::class.hashCode()

    override fun equals(other: Any?) = other is NodeBeaconTerms

    override fun toString() = "NodeBeaconTerms"
}
