/*
 * Routing contract where back and forward each map the given node to the node that comes next.
 */
package ru.gardavex.sdk.wizard.domain.model

interface WizardRouter {
    fun back(node: Node): Node
    fun forward(node: Node): Node
}
