/*
 * Screen contract the agreement presenter drives: progress, the accept or decline outcome, errors
 * and closing.
 */
package ru.gardavex.useragreement

import com.hannesdorfmann.mosby3.mvp.MvpView

interface UserAgreementView: MvpView {

    fun showProgress()
    fun hideProgress()
    fun showAccepted()
    fun showErrorAcceptFailed(error: Throwable)
    fun showDeclined()
    fun showErrorDeclineFailed(error: Throwable)
    fun close()
}
