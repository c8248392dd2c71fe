package ru.gardavex.firebase

import ru.gardavex.di.DIContext

/**
 * Запрос значения конфигурации Firebase по ключу
 *
 * @param key параметр, по которому производится запрос
 * @return значение типа [Boolean]
 */
fun getBooleanConfig(key: String): Boolean {
    // Reads through the DI singleton, so DIContext must be initialised before this is called.
    return DIContext.getInstance().sdk().firebaseManager.getBoolean(key)
}

/**
 * Запрос значения конфигурации Firebase по ключу
 *
 * @param key параметр, по которому производится запрос
 * @return значение типа [String]
 */
fun getStringConfig(key: String): String {
    // Same lookup as getBooleanConfig, returning the value as a String.
    return DIContext.getInstance().sdk().firebaseManager.getString(key)
}

/**
 * Запрос значения конфигурации Firebase по ключу
 *
 * @param key параметр, по которому производится запрос
 * @return значение типа [Long]
 */
fun getLongConfig(key: String): Long {
    // Same lookup as getBooleanConfig, returning the value as a Long.
    return DIContext.getInstance().sdk().firebaseManager.getLong(key)
}
