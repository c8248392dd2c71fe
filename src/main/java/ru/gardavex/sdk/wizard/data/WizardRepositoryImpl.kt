/*
 * Keeps only the most recent wizard node under one storage key and restores it, falling back to
 * NodeIntro when nothing usable is stored.
 */
package ru.gardavex.sdk.wizard.data

import ru.gardavex.log.SLog
import ru.gardavex.sdk.wizard.domain.WizardRepository
import ru.gardavex.sdk.wizard.domain.model.Node
import ru.gardavex.sdk.wizard.domain.model.NodeIntro

class WizardRepositoryImpl(
        private val storage: WizardStorage,
        private val nodeConverter: NodeConverter
) : WizardRepository {

    companion object {
        private const val TAG = "WizardRepository"
        private const val KEY_LAST = "key_last"
    }

    /**
     * Any conversion or storage exception is swallowed and reported as false. The Boolean returned
     * by storage.set is ignored, so true means only that nothing threw.
     */
    override fun saveLast(node: Node): Boolean {
        try {
            storage.set(KEY_LAST, nodeConverter.convertToValue(node))
            return true
        } catch (e: Throwable) {
            return false
        }
    }

    override fun getLast(): Node {
        val rawValue = storage.get(KEY_LAST)
        // An empty string means nothing was saved. A value that fails to parse is logged and also
        // yields NodeIntro, so callers never receive an exception here.
        return if (rawValue.isEmpty()) {
            NodeIntro
        } else {
            try {
                nodeConverter.convertToModel(rawValue)
            } catch (e: Throwable) {
                SLog.e(TAG, "[getLast] failed: %s", e)
                NodeIntro
            }
        }
    }
}
