/*
 * Receives the database and cache sizes in bytes from the presenter.
 */
package ru.gardavex.settings.storage

import com.hannesdorfmann.mosby3.mvp.MvpView

interface SettingsStorageView : MvpView {
    fun showLocalDbSize(newSize: Long)
    fun showCacheSize(newSize: Long)
}
