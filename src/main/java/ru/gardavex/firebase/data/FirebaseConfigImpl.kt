/*
 * Wraps Firebase Remote Config behind the FirebaseConfig interface. Registering a listener sets up
 * the shared FirebaseRemoteConfig instance with default settings and bundled XML defaults, then
 * starts a fetch-and-activate. When a fetch succeeds, every listener currently in the list
 * receives onFetch, after which the typed getters read the activated values.
 */
package ru.gardavex.firebase.data

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import ru.gardavex.R
import ru.gardavex.log.SLog
import ru.gardavex.sdk.firebase.domain.FirebaseConfig

class FirebaseConfigImpl : FirebaseConfig {

    companion object {
        private const val TAG = "FirebaseConfig"

        const val UNAVAILABLE_TYPE_DISABLED = 0
        const val UNAVAILABLE_TYPE_INFO = 1
        const val UNAVAILABLE_TYPE_BLOCK = 2

        const val UNAVAILABLE_MESSAGE = "unavailable_message"
        const val UNAVAILABLE_TYPE = "unavailable_type"
        const val UNAVAILABLE_URL = "unavailable_url"
        const val UNAVAILABLE_ACTION = "unavailable_action"
        const val UNAVAILABLE_TITLE = "unavailable_title"
    }

    /**
     * Assigned only in initFirebaseConfig, so calling a getter before that or before addListener
     * throws, because the lateinit property is still unset.
     */
    private lateinit var remoteConfig: FirebaseRemoteConfig
    private var initialized = false
    private val listeners = ArrayList<FirebaseConfig.Listener>()

    fun initFirebaseConfig() {
        remoteConfig = FirebaseRemoteConfig.getInstance()
        val configSettings = FirebaseRemoteConfigSettings.Builder().build()
        remoteConfig.setConfigSettings(configSettings)
        remoteConfig.setDefaults(R.xml.remote_config_defaults)
    }

    /**
     * Each call adds the listener and starts a new fetch; on success the whole list is notified,
     * so listeners registered earlier receive onFetch again. A failed fetch is only logged and no
     * listener is called.
     */
    override fun addListener(listener: FirebaseConfig.Listener) {
        if (!initialized) initFirebaseConfig()

        listeners.add(listener)

        remoteConfig.fetchAndActivate().addOnCompleteListener { task ->
            if (task.isSuccessful) {
                SLog.d(TAG, "Config params updated: ${task.result}")
                listeners.forEach { it.onFetch() }
            } else {
                SLog.w(TAG, "Config fetch is invalid")
            }
        }
    }

    override fun removeListener(listener: FirebaseConfig.Listener) {
        listeners.remove(listener)
    }

    override fun getBoolean(key: String): Boolean {
        return remoteConfig.getBoolean(key)
    }

    override fun getString(key: String): String {
        return remoteConfig.getString(key)
    }

    override fun getLong(key: String): Long {
        return remoteConfig.getLong(key)
    }
}
