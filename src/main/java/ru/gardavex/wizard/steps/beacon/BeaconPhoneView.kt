/*
 * Contract the phone step presenter drives: show a phone number or an error.
 */
package ru.gardavex.wizard.steps.beacon

import com.hannesdorfmann.mosby3.mvp.MvpView

interface BeaconPhoneView: MvpView {

    fun showPhone(phone: String)

    fun showError(e: Throwable)

}
