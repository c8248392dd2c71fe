/*
 * Single-instance wizard step whose equals accepts any NodeIntro and whose hash comes from its
 * class.
 */
package ru.gardavex.sdk.wizard.domain.model

object NodeIntro : Node() {
    override fun hashCode() = NodeIntro::class.hashCode()

    override fun equals(other: Any?) = other is NodeIntro

    override fun toString() = "NodeIntro"
}
