/*
 * Loads the last wizard Node and saves it, with saveLast reporting success.
 */
package ru.gardavex.sdk.wizard.domain

import ru.gardavex.sdk.wizard.domain.model.Node

interface WizardRepository {

    fun getLast(): Node

    fun saveLast(node: Node): Boolean

}
