package ru.gardavex.wizard.steps.here

import com.hannesdorfmann.mosby3.mvp.MvpView

/**
 * View contract for the tracker data step, driven by HereInputPresenter.
 */
interface HereInputView: MvpView {

    fun showName(name: String)

    fun showPhone(phone: String)

    fun showProgress()

    fun hideProgress()

    fun showCompleted()

    fun showError()

}
