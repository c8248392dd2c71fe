/*
 * Single-instance wizard step that overrides only toString and keeps the inherited equals and
 * hashCode.
 */
package ru.gardavex.sdk.wizard.domain.model

object NodeHereTerms : Node() {
    override fun toString() = "NodeHereTerms"
}
