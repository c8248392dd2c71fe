/*
 * Shows a form with name, PIN and a read-only phone field for one wizard step. It forwards
 * debounced name and PIN edits to the presenter and reports the step's outcome in a modal dialog.
 * The presenter pushes field values and state back through the show methods. Each result or error
 * dialog replaces any earlier one held in the single dialog field, and every dialog's only button
 * calls presenter.getForward. Text watching lasts only while the fragment is resumed: onResume
 * builds the two streams, onPause releases them, and onDestroyView closes any dialog still open.
 */
package ru.gardavex.wizard.steps.sigmod

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.hannesdorfmann.mosby3.mvp.MvpFragment
import com.jakewharton.rxbinding.widget.RxTextView
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.fragment_wiz_sm_input.*
import ru.gardavex.R
import ru.gardavex.app.getAppComponent
import ru.gardavex.core.rx.Subscriptions
import ru.gardavex.log.SLog
import ru.gardavex.util.KeyboardUtil
import rx.functions.Action1

class SigmodInputFragment : MvpFragment<SigmodInputView, SigmodInputPresenter>(), SigmodInputView {
    /**
     * Holds the two edit subscriptions under the keys ID_NAME and ID_PIN; it is initialised in
     * onResume and released in onPause.
     */
    private val subscriptions = Subscriptions()
    /**
     * The dialog currently shown, if any. Every show method dismisses it before building a new
     * one, so this fragment has at most one dialog open at a time.
     */
    private var dialog: Dialog? = null

    override fun createPresenter(): SigmodInputPresenter {
        // Builds a view-scoped Dagger component on the application component. The context!! call
        // throws if the fragment is not attached when Mosby asks for the presenter.
        return DaggerSigmodInputViewComponent
            .builder()
            .appComponent(context!!.getAppComponent())
            .build()
            .buildPresenter()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_wiz_sm_input, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.setTitle(R.string.wiz_enter_data)

        // Clearing the key listener stops typing into the phone field, which still shows whatever
        // text showPhone sets.
        phoneEdit.keyListener = null
        nameEdit.requestFocus()
        KeyboardUtil.showSoftKeyboard(nameEdit)
    }

    override fun onResume() {
        super.onResume()

        // Subscribe to edits
        subscriptions.init()
        // skip(SKIP_FIRST) drops the event RxTextView emits for the current text on subscribe, so
        // only edits reach the presenter. debounce then waits DELAY (200 ms) of quiet, so typing
        // "abc" quickly sends one applyName("abc") instead of three calls.
        run {
            val id = ID_NAME
            val stream = RxTextView.afterTextChangeEvents(nameEdit)
                .skip(SKIP_FIRST)
                .debounce(DELAY, TimeUnit.MILLISECONDS)
                .map { it.editable()!!.toString() }
            // An error here is only logged; the stream ends and name edits stop being forwarded
            // until the next onResume.
            val subscription = stream
                .subscribe(
                    Action1(presenter::applyName),
                    Action1 { err -> SLog.e(TAG, "[nameChanged] failed: %s", err) }
                )
            subscriptions.add(id, subscription)
        }
        // Same pipeline for the PIN field, feeding applyPin under its own key so both
        // subscriptions are held side by side.
        run {
            val id = ID_PIN
            val stream = RxTextView.afterTextChangeEvents(pinEdit)
                .skip(SKIP_FIRST)
                .debounce(DELAY, TimeUnit.MILLISECONDS)
                .map { it.editable()!!.toString() }
            val subscription = stream
                .subscribe(
                    Action1(presenter::applyPin),
                    Action1 { err -> SLog.e(TAG, "[pinChanged] failed: %s", err) }
                )
            subscriptions.add(id, subscription)
        }
    }

    /**
     * Releasing here means edits made while paused are never forwarded, and subscriptions do not
     * stack on the next onResume. An open dialog stays up across the pause and is dismissed when
     * the view is destroyed.
     */
    override fun onPause() {
        super.onPause()
        subscriptions.release()
    }

    override fun onDestroyView() {
        // Dismissing here keeps the dialog from outliving the view, and nulling the field lets a
        // later show method start fresh.
        dialog?.dismiss()
        dialog = null
        super.onDestroyView()
    }

    override fun showName(name: String) {
        // setText also fires the text watcher, so while the edit subscriptions are active this
        // value is sent back to applyName after the debounce.
        nameEdit.setText(name)
        // Puts the cursor after the new text, so further typing appends to it.
        nameEdit.setSelection(name.length)
    }

    override fun showPin(pin: String) {
        pinEdit.setText(pin)
        pinEdit.setSelection(pin.length)
    }

    override fun showPhone(phone: String) {
        phoneEdit.setText(phone)
        phoneEdit.setSelection(phone.length)
    }

    override fun showProgress() {
        progressView.visibility = View.VISIBLE
    }

    override fun hideProgress() {
        progressView.visibility = View.GONE
    }

    override fun showCompleted() {
        dialog?.dismiss()
        // The dialog is not cancelable, so it closes only through its button, which hands control
        // to presenter.getForward. The error dialogs below follow the same pattern with a
        // different message.
        dialog = AlertDialog.Builder(context!!)
            .setMessage(R.string.wiz_completed)
            .setCancelable(false)
            .setPositiveButton(
                R.string.close,
                DialogInterface.OnClickListener { _, _ -> presenter.getForward() }
            )
            .show()
    }

    /**
     * The error methods differ only in their message resource; the presenter picks one from the
     * failure's Error value.
     */
    override fun showErrorWrongPin() {
        dialog?.dismiss()
        dialog = AlertDialog.Builder(context!!)
            .setMessage(R.string.wiz_error_404)
            .setCancelable(false)
            .setPositiveButton(
                R.string.close,
                DialogInterface.OnClickListener { _, _ -> presenter.getForward() }
            )
            .show()
    }

    override fun showErrorDeviceOccupied() {
        dialog?.dismiss()
        dialog = AlertDialog.Builder(context!!)
            .setMessage(R.string.wiz_error_409)
            .setCancelable(false)
            .setPositiveButton(
                R.string.close,
                DialogInterface.OnClickListener { _, _ -> presenter.getForward() }
            )
            .show()
    }

    override fun showErrorDeviceAlreadyMine() {
        dialog?.dismiss()
        dialog = AlertDialog.Builder(context!!)
            .setMessage(R.string.wiz_error_201)
            .setCancelable(false)
            .setPositiveButton(
                R.string.close,
                DialogInterface.OnClickListener { _, _ -> presenter.getForward() }
            )
            .show()
    }

    override fun showErrorPinNotExists() {
        dialog?.dismiss()
        dialog = AlertDialog.Builder(context!!)
            .setMessage(R.string.wiz_error_1006)
            .setCancelable(false)
            .setPositiveButton(
                R.string.close,
                DialogInterface.OnClickListener { _, _ -> presenter.getForward() }
            )
            .show()
    }

    override fun showErrorServerInternal() {
        dialog?.dismiss()
        dialog = AlertDialog.Builder(context!!)
            .setMessage(R.string.wiz_error_500)
            .setCancelable(false)
            .setPositiveButton(
                R.string.close,
                DialogInterface.OnClickListener { _, _ -> presenter.getForward() }
            )
            .show()
    }

    override fun showError() {
        dialog?.dismiss()
        dialog = AlertDialog.Builder(context!!)
            .setMessage(R.string.wiz_error_unexpected)
            .setCancelable(false)
            .setPositiveButton(
                R.string.close,
                DialogInterface.OnClickListener { _, _ -> presenter.getForward() }
            )
            .show()
    }

    companion object {
        private const val TAG = "SigmodInputView"

        private const val ID_NAME = 1
        private const val ID_PIN = 2

        /**
         * Number of initial text events dropped per field, matching the single event emitted for
         * the current text at subscription.
         */
        private const val SKIP_FIRST = 1
        /**
         * Debounce window in milliseconds for both edit streams.
         */
        private const val DELAY = 200L

        fun newInstance(): SigmodInputFragment {
            return SigmodInputFragment()
        }
    }
}
