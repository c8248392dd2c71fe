package ru.gardavex.core

import android.os.Bundle
import android.view.View

/**
 * VISIBLE when true, GONE when false.
 */
var View.isVisible: Boolean
    get() = visibility == View.VISIBLE
    @JvmName("setVisibleProperty")
    set(value) {
        visibility = if (value) View.VISIBLE else View.GONE
    }

fun View.setVisible(visible: Boolean) {
    isVisible = visible
}

/**
 * The int under key, or null when the bundle has no such key.
 */
fun Bundle.getIntOrNull(key: String): Int? = if (containsKey(key)) getInt(key) else null
