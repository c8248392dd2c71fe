/*
 * Shows the command text passed in at creation and forwards debounced edits of the phone field to
 * its presenter. newInstance stores the command in the arguments, and onViewCreated renders it as
 * HTML. The phone text subscription lasts from onResume to onPause. The presenter can set the
 * phone and the command through the view methods; errors are ignored on this screen.
 */
package ru.gardavex.wizard.steps.sigmod

import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.hannesdorfmann.mosby3.mvp.MvpFragment
import com.jakewharton.rxbinding.widget.RxTextView
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.fragment_wiz_sm_request_pin.*
import ru.gardavex.R
import ru.gardavex.app.getAppComponent
import ru.gardavex.log.SLog
import ru.gardavex.util.KeyboardUtil
import rx.Subscription
import rx.functions.Action1

class SigmodRequestPinFragment : MvpFragment<SigmodRequestPinView, SigmodRequestPinPresenter>(), SigmodRequestPinView {
    /**
     * The single text subscription; onResume unsubscribes any earlier one before replacing it.
     */
    private var subscription: Subscription? = null

    override fun createPresenter(): SigmodRequestPinPresenter {
        return DaggerSigmodRequestPinViewComponent
            .builder()
            .appComponent(context!!.getAppComponent())
            .build()
            .buildPresenter()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_wiz_sm_request_pin, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.setTitle(R.string.wiz_device_number)

        // With no arguments or no stored command, the info text keeps its layout value.
        arguments?.getString(EXTRA_CMD)?.let { cmd ->
            showCmd(cmd)
        }
        KeyboardUtil.showSoftKeyboard(phoneEdit)
    }

    override fun onResume() {
        super.onResume()

        subscription?.unsubscribe()
        // skip(1) drops the event emitted for the current text on subscribe. After 200 ms without
        // typing, the latest phone string goes to applyPhone.
        subscription = RxTextView.afterTextChangeEvents(phoneEdit)
            .skip(1)
            .debounce(DELAY, TimeUnit.MILLISECONDS)
            .map { it.editable()!!.toString() }
            .subscribe(
                Action1(presenter::applyPhone),
                Action1 { err -> SLog.e(TAG, "[textChanged] failed: %s", err) }
            )
    }

    override fun onPause() {
        super.onPause()
        subscription?.unsubscribe()
    }

    override fun showPhone(phone: String) {
        // If the synthetic lookup finds no view, the ?. calls skip both steps.
        phoneEdit?.setText(phone)
        phoneEdit?.setSelection(phone.length)
    }

    override fun showCmd(cmd: String) {
        // The command is formatted into the string resource and the result is parsed as HTML, so
        // markup in the resource is rendered.
        val info = getString(R.string.wiz_sigmod_pin_request, cmd)
        infoView.text = Html.fromHtml(info)
    }

    override fun showError(e: Throwable) {
        // Errors are not shown on this screen
    }

    companion object {
        private const val TAG = "SigmodRequestPinView"

        /**
         * Arguments key for the command; the package prefix keeps it apart from other keys.
         */
        private const val EXTRA_CMD = "ru.gardavex.wizard.steps.sigmod.extra.CMD"
        private const val DELAY = 200L

        /**
         * Passing the command through the arguments lets the platform restore it when it recreates
         * the fragment.
         */
        fun newInstance(cmd: String): SigmodRequestPinFragment {
            return SigmodRequestPinFragment().apply {
                this.arguments = Bundle().apply {
                    putString(EXTRA_CMD, cmd)
                }
            }
        }
    }
}
