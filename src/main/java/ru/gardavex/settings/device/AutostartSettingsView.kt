/*
 * View contract for the remote-start screen: separate loading and saving progress, shared hiding,
 * separate load and save errors, data or empty state, and navigation back.
 */
package ru.gardavex.settings.device

import com.hannesdorfmann.mosby3.mvp.MvpView
import ru.gardavex.slnet.api.v2.device.settings.RemoteStart

interface AutostartSettingsView : MvpView {
    fun showLoadingProgress()
    fun showSavingProgress()
    fun hideProgress()
    fun showGetError(e: Throwable)
    fun showSaveError(e: Throwable)
    fun showToast()
    fun showSettings(settings: RemoteStart, byBattery: Boolean, byAlarms: Boolean)
    fun showEmpty()
    fun goBack()
}
