package ru.gardavex.wizard.steps.beacon

import com.hannesdorfmann.mosby3.mvp.MvpView

/**
 * View contract for the monitoring step, driven by BeaconMonitoringPresenter.
 */
interface BeaconMonitoringView: MvpView {

    fun showDescription(phone: String, cmd: String)

    fun showResponseSample()

    fun showError(e: Throwable)

}
