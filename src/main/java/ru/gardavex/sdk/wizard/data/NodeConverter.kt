/*
 * Two-way mapping between a wizard Node and its stored string form.
 */
package ru.gardavex.sdk.wizard.data

import ru.gardavex.sdk.wizard.domain.model.Node

interface NodeConverter {

    fun convertToValue(model: Node): String

    fun convertToModel(value: String): Node

}
