/*
 * Singleton info node that keeps the base completed flag of true and compares equal by type.
 */
package ru.gardavex.sdk.wizard.domain.model

object NodeBeaconInfo : Node() {
    override fun equals(other: Any?) = other is NodeBeaconInfo
    override fun hashCode() = NodeBeaconInfo::class.hashCode()
    override fun toString() = "NodeBeaconInfo"
}
