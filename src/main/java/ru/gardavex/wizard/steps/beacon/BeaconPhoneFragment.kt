/*
 * Lets the user enter the device phone number and sends each settled edit to the presenter, which
 * fills the field once from the wizard node. Text changes are watched only between onResume and
 * onPause, through a Subscriptions holder keyed by ID_PHONE. The holder is initialised on resume
 * and released on pause. When the view is created, the screen title is set, an HTML hint is
 * rendered, and the field gets focus and the soft keyboard.
 */
package ru.gardavex.wizard.steps.beacon

import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.google.android.material.textfield.TextInputEditText
import com.hannesdorfmann.mosby3.mvp.MvpFragment
import com.jakewharton.rxbinding.widget.RxTextView

import java.util.concurrent.TimeUnit

import ru.gardavex.R
import ru.gardavex.app.getAppComponent
import ru.gardavex.core.rx.Subscriptions
import ru.gardavex.log.SLog
import ru.gardavex.util.KeyboardUtil

class BeaconPhoneFragment : MvpFragment<BeaconPhoneView, BeaconPhonePresenter>(), BeaconPhoneView {

    companion object {

        /**
         * Debounce window in milliseconds: keystrokes less than 200 ms apart collapse into one
         * applyPhone call carrying the final text.
         */
        private const val DELAY = 200L

        private const val ID_PHONE = 1

        private const val TAG = "BeaconPhoneView"

        fun newInstance(): BeaconPhoneFragment {
            return BeaconPhoneFragment()
        }
    }

    private val subscriptions = Subscriptions()

    override fun createPresenter(): BeaconPhonePresenter {
        val viewComponent = DaggerBeaconPhoneViewComponent.builder()
                .appComponent(context!!.getAppComponent())
                .build()
        return viewComponent.buildPresenter()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_wiz_beacon_phone, container, false)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        activity?.setTitle(R.string.wiz_device_number)

        view!!.findViewById<TextView>(R.id.phoneHint).text = Html.fromHtml(getString(R.string.phone_hint))
        view!!.findViewById<TextInputEditText>(R.id.phoneEdit).requestFocus()
        KeyboardUtil.showSoftKeyboard(view!!.findViewById<TextInputEditText>(R.id.phoneEdit))
    }

    override fun onResume() {
        super.onResume()
        // init pairs with release in onPause, so the watcher exists only while the fragment is
        // resumed.
        subscriptions.init()

        // afterTextChangeEvents emits the current text on subscription; skip(1) drops it so that
        // resuming does not resend an unchanged number.
        subscriptions.add(ID_PHONE, RxTextView.afterTextChangeEvents(view!!.findViewById<TextInputEditText>(R.id.phoneEdit))
                .skip(1)
                .debounce(DELAY, TimeUnit.MILLISECONDS)
                .map { it.editable().toString() }
                .subscribe(
                        { presenter.applyPhone(it) },
                        { SLog.e(TAG, "[phoneChanged] failed: %s", it) }
                ))
    }

    override fun onPause() {
        super.onPause()
        subscriptions.release()
    }

    /**
     * The presenter calls this at most once per attach, so it seeds the field rather than tracking
     * it; setSelection then places the cursor after the last digit.
     */
    override fun showPhone(phone: String) {
        view!!.findViewById<TextInputEditText>(R.id.phoneEdit).setText(phone)
        view!!.findViewById<TextInputEditText>(R.id.phoneEdit).setSelection(phone.length)
    }

    override fun showError(e: Throwable) {

    }
}
