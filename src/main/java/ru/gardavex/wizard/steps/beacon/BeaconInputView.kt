/*
 * Contract BeaconInputPresenter drives to fill the name, imei and phone fields, toggle progress
 * and show result dialogs.
 */
package ru.gardavex.wizard.steps.beacon

import com.hannesdorfmann.mosby3.mvp.MvpView

interface BeaconInputView: MvpView {

    fun showName(name: String)

    fun showImei(imei: String)

    fun showPhone(phone: String)

    fun showProgress()

    fun hideProgress()

    fun showCompleted()

    fun showError()

    fun showErrorServerInternal()

}
