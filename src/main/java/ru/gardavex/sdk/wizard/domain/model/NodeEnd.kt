/*
 * Single-instance wizard step where any NodeEnd is equal and prints as its name.
 */
package ru.gardavex.sdk.wizard.domain.model

object NodeEnd : Node() {
    override fun hashCode() = NodeEnd::class.hashCode()

    override fun equals(other: Any?) = other is NodeEnd

    override fun toString() = "NodeEnd"
}
