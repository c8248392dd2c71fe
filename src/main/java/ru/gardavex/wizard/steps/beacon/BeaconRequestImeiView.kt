package ru.gardavex.wizard.steps.beacon

import com.hannesdorfmann.mosby3.mvp.MvpView

/**
 * View contract for the IMEI request step, driven by BeaconRequestImeiPresenter.
 */
interface BeaconRequestImeiView: MvpView {

    fun showInfo(phone: String, cmd: String)

    fun showError(e: Throwable)

}
