/*
 * Contract the password step presenter drives: show a password or an error.
 */
package ru.gardavex.wizard.steps.beacon

import com.hannesdorfmann.mosby3.mvp.MvpView

interface BeaconPassView: MvpView {

    fun showPassword(password: String)

    fun showError(e: Throwable)

}
