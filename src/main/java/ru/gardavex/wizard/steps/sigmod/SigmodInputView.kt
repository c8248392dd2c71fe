package ru.gardavex.wizard.steps.sigmod

import com.hannesdorfmann.mosby3.mvp.MvpView

/**
 * View contract for the signaling module data step, driven by SigmodInputPresenter.
 */
interface SigmodInputView: MvpView {

    fun showName(name: String)

    fun showPin(pin: String)

    fun showPhone(phone: String)

    fun showProgress()

    fun hideProgress()

    fun showCompleted()

    fun showErrorWrongPin()

    fun showErrorDeviceOccupied()

    fun showErrorDeviceAlreadyMine()

    fun showErrorPinNotExists()

    fun showErrorServerInternal()

    fun showError()

}
