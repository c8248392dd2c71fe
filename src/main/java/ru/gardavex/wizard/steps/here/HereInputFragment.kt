/*
 * Collects a name and a phone number for the wizard's input step. Typed text flows from the two
 * edit fields through debounced text-change streams into the presenter. The presenter pushes the
 * stored name, phone and a progress state back through the show methods. The text streams exist
 * only between onResume and onPause, and both the completion and the error dialog lead to the
 * presenter's getForward.
 */
package ru.gardavex.wizard.steps.here

import android.app.AlertDialog
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.hannesdorfmann.mosby3.mvp.MvpFragment
import com.jakewharton.rxbinding.widget.RxTextView
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.fragment_wiz_here_input.*
import ru.gardavex.R
import ru.gardavex.app.getAppComponent
import ru.gardavex.core.rx.Subscriptions
import ru.gardavex.log.SLog
import ru.gardavex.util.KeyboardUtil

class HereInputFragment : MvpFragment<HereInputView, HereInputPresenter>(), HereInputView {

    companion object {
        private const val TAG = "HereInputView"
        /**
         * Milliseconds without a change before a typed value is sent to the presenter.
         */
        private const val DELAY = 200L
        private const val SKIP_FIRST = 1
        private const val ID_NAME = 1
        private const val ID_PHONE = 2

        fun newInstance(): HereInputFragment = HereInputFragment()
    }

    private val subscriptions = Subscriptions()

    override fun createPresenter(): HereInputPresenter {
        return DaggerHereInputViewComponent.builder()
                .appComponent(context!!.getAppComponent())
                .build().buildPresenter()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_wiz_here_input, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.setTitle(R.string.wiz_enter_data)
        // The name field gets focus and the soft keyboard right away, so input can start without a
        // tap.
        nameEdit!!.requestFocus()
        KeyboardUtil.showSoftKeyboard(nameEdit!!)
        phoneHint!!.text = Html.fromHtml(getString(R.string.phone_hint))
    }

    override fun onResume() {
        super.onResume()
        // init runs before each add on every resume and is paired with release in onPause, so the
        // text streams feed the presenter only while the fragment is resumed.
        subscriptions.init()
        // skip drops the first emitted event, and debounce passes on only the latest text once 200
        // ms go by without a change; for example, quickly typing Anna sends a single applyName
        // with Anna.
        subscriptions.add(ID_NAME, RxTextView.afterTextChangeEvents(nameEdit)
                .skip(SKIP_FIRST)
                .debounce(DELAY, TimeUnit.MILLISECONDS)
                .map { it.editable()!!.toString() }
                .subscribe({ presenter!!.applyName(it) }, { SLog.e(TAG, "[nameChanged] failed: %s", it) }))
        subscriptions.add(ID_PHONE, RxTextView.afterTextChangeEvents(phoneEdit)
                .skip(SKIP_FIRST)
                .debounce(DELAY, TimeUnit.MILLISECONDS)
                .map { it.editable()!!.toString() }
                .subscribe({ presenter!!.applyPhone(it) }, { SLog.e(TAG, "[phoneChanged] failed: %s", it) }))
    }

    override fun onPause() {
        super.onPause()
        subscriptions.release()
    }

    override fun showName(name: String) {
        // The cursor moves to the end so that further typing appends to the pushed text.
        nameEdit!!.setText(name)
        nameEdit!!.setSelection(name.length)
    }

    override fun showPhone(phone: String) {
        phoneEdit!!.setText(phone)
        phoneEdit!!.setSelection(phone.length)
    }

    override fun showProgress() {
        progressView!!.visibility = View.VISIBLE
    }

    override fun hideProgress() {
        progressView!!.visibility = View.GONE
    }

    override fun showCompleted() {
        // The dialog cannot be cancelled, so its close button is the only way out, and that button
        // calls getForward on the presenter.
        AlertDialog.Builder(context!!)
                .setMessage(R.string.wiz_completed)
                .setCancelable(false)
                .setPositiveButton(R.string.close) { _, _ -> presenter!!.getForward() }
                .show()
    }

    override fun showError() {
        AlertDialog.Builder(context!!)
                .setMessage(R.string.wiz_error_unexpected)
                .setCancelable(false)
                .setPositiveButton(R.string.close) { _, _ -> presenter!!.getForward() }
                .show()
    }
}
