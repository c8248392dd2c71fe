/*
 * Beacon data-entry step of the wizard: name and imei edits are debounced and sent to
 * BeaconInputPresenter, which writes the fields back and drives a progress view and one modal
 * result dialog. Text subscriptions live between onResume and onPause, while the dialog lives
 * until onDestroyView. Every dialog's close button calls presenter.getForward, which is how the
 * wizard leaves this step after success or failure.
 */
package ru.gardavex.wizard.steps.beacon

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.textfield.TextInputEditText
import com.hannesdorfmann.mosby3.mvp.MvpFragment
import com.jakewharton.rxbinding.widget.RxTextView
import java.util.concurrent.TimeUnit
import ru.gardavex.R
import ru.gardavex.app.getAppComponent
import ru.gardavex.core.rx.Subscriptions
import ru.gardavex.log.SLog

class BeaconInputFragment: MvpFragment<BeaconInputView, BeaconInputPresenter>(), BeaconInputView {

    companion object {

        private const val TAG = "BeaconInputView"

        /**
         * Keys under which the two text subscriptions are stored in subscriptions.
         */
        private const val ID_NAME = 1
        private const val ID_IMEI = 2

        /**
         * Debounce window in milliseconds: typing "a", "b", "c" 100 ms apart sends only "abc", 200
         * ms after the last key.
         */
        private const val DELAY = 200L
        /**
         * RxTextView emits an event for the current text on subscribe; skipping it keeps each
         * onResume from re-sending unchanged text.
         */
        private const val SKIP_FIRST = 1

        fun newInstance() = BeaconInputFragment()

    }

    private val subscriptions = Subscriptions()
    /**
     * At most one dialog is kept: each show method dismisses the previous one before replacing it.
     */
    private var dialog: Dialog? = null

    override fun createPresenter(): BeaconInputPresenter {
        return DaggerBeaconInputViewComponent.builder()
                .appComponent(getAppComponent(requireContext()))
                .build()
                .buildPresenter()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_wiz_beacon_input, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.setTitle(getString(R.string.wiz_enter_data))

        // Removes any key listener set on the phone field; the field's content comes from
        // showPhone, and no text subscription reads it.
        requireView().findViewById<TextInputEditText>(R.id.phoneEdit).setOnKeyListener(null)
        requireView().findViewById<TextInputEditText>(R.id.nameEdit).requestFocus()
    }

    override fun onResume() {
        super.onResume()
        // The subscriptions are set up afresh on every resume, since onPause releases them.
        subscriptions.init()

        val nameChanged = RxTextView.afterTextChangeEvents(requireView().findViewById(R.id.nameEdit))
                .skip(SKIP_FIRST)
                .debounce(DELAY, TimeUnit.MILLISECONDS)
                .map { it.editable()!!.toString() }
        // With debounce on its default scheduler, applyName runs off the main thread.
        subscriptions.add(ID_NAME, nameChanged.subscribe(presenter::applyName) {
            SLog.e(TAG, "[nameChanged] failed: %s", it)
        })

        val imeiChanged = RxTextView.afterTextChangeEvents(requireView().findViewById(R.id.imeiEdit))
                .skip(SKIP_FIRST)
                .debounce(DELAY, TimeUnit.MILLISECONDS)
                .map { it.editable()!!.toString() }
        subscriptions.add(ID_IMEI, imeiChanged.subscribe(presenter::applyImei) {
            SLog.e(TAG, "[imeiChanged] failed: %s", it)
        })
    }

    override fun onPause() {
        super.onPause()
        // Releasing here drops any pending debounced text before the fragment leaves the
        // foreground. Any open dialog stays until the view is destroyed.
        subscriptions.release()
    }

    override fun onDestroyView() {
        // Dismissing here keeps a dialog from outliving the view it was shown from.
        dialog?.dismiss()
        dialog = null
        super.onDestroyView()
    }

    /**
     * setText fires afterTextChangeEvents again, so the written value travels back to the
     * presenter, which is why the presenter filters echoes against the imei the user typed.
     */
    override fun showName(name: String) {
        requireView().findViewById<TextInputEditText>(R.id.nameEdit).setText(name)
        // The cursor is moved to the end so that continued typing appends.
        requireView().findViewById<TextInputEditText>(R.id.nameEdit).setSelection(name.length)
    }

    override fun showImei(imei: String) {
        requireView().findViewById<TextInputEditText>(R.id.imeiEdit).setText(imei)
        requireView().findViewById<TextInputEditText>(R.id.imeiEdit).setSelection(imei.length)
    }

    override fun showPhone(phone: String) {
        requireView().findViewById<TextInputEditText>(R.id.phoneEdit).setText(phone)
        requireView().findViewById<TextInputEditText>(R.id.phoneEdit).setSelection(phone.length)
    }

    override fun showProgress() {
        requireView().findViewById<View>(R.id.progressView).setVisibility(View.VISIBLE)
    }

    override fun hideProgress() {
        requireView().findViewById<View>(R.id.progressView).setVisibility(View.GONE)
    }

    override fun showCompleted() {
        dialog?.dismiss()
        // The dialog is not cancelable, so the close button is the only exit, and it always calls
        // getForward.
        dialog = AlertDialog.Builder(requireContext())
                .setMessage(R.string.wiz_completed)
                .setCancelable(false)
                .setPositiveButton(R.string.close) { _, _ ->
                    presenter.getForward()
                }
                .show()
    }

    override fun showError() {
        dialog?.dismiss()
        dialog = AlertDialog.Builder(requireContext())
                .setMessage(R.string.wiz_error_unexpected)
                .setCancelable(false)
                .setPositiveButton(R.string.close) { _, _ ->
                    presenter.getForward()
                }
                .show()
    }

    override fun showErrorServerInternal() {
        dialog?.dismiss()
        dialog = AlertDialog.Builder(requireContext())
                .setMessage(R.string.wiz_error_500)
                .setCancelable(false)
                .setPositiveButton(R.string.close) { _, _ ->
                    presenter.getForward()
                }
                .show()
    }

}
