package ru.gardavex.wizard.steps.sigmod

import com.hannesdorfmann.mosby3.mvp.MvpView

/**
 * View contract for the PIN request step, driven by SigmodRequestPinPresenter.
 */
interface SigmodRequestPinView: MvpView {

    fun showPhone(phone: String)

    fun showCmd(cmd: String)

    fun showError(e: Throwable)

}
