/*
 * Lets the user type the beacon password and sends each settled edit to the presenter, while the
 * presenter writes back the password held by the wizard node. Text changes are watched only
 * between onResume and onPause, through a Subscriptions holder keyed by ID_PASS. The holder is
 * initialised on resume and released on pause. The field gets focus and the soft keyboard when the
 * view is created, and the keyboard is hidden when the view is destroyed.
 */
package ru.gardavex.wizard.steps.beacon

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
import ru.gardavex.util.KeyboardUtil

class BeaconPassFragment : MvpFragment<BeaconPassView, BeaconPassPresenter>(), BeaconPassView {

    companion object {

        /**
         * Debounce window in milliseconds: keystrokes less than 200 ms apart collapse into one
         * applyPassword call carrying the final text.
         */
        private const val DELAY = 200L

        private const val ID_PASS = 1

        /**
         * afterTextChangeEvents emits the current text as soon as it is subscribed; skipping that
         * first event keeps each resume from sending unchanged text back to the wizard.
         */
        private const val FIRST = 1

        private const val TAG = "BeaconPassView"

        fun newInstance(): BeaconPassFragment {
            return BeaconPassFragment()
        }
    }

    private val subscriptions = Subscriptions()

    override fun createPresenter(): BeaconPassPresenter {
        val viewComponent = DaggerBeaconPassViewComponent.builder()
                .appComponent(context!!.getAppComponent())
                .build()
        return viewComponent.buildPresenter()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_wiz_beacon_pass, container, false)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.setTitle(R.string.wiz_beacon_pass)
        view!!.findViewById<TextInputEditText>(R.id.passEdit).requestFocus()
        KeyboardUtil.showSoftKeyboard(view!!.findViewById<TextInputEditText>(R.id.passEdit))
    }

    override fun onResume() {
        super.onResume()
        // init pairs with release in onPause, so the watcher is rebuilt on every resume rather
        // than surviving while paused.
        subscriptions.init()

        subscriptions.add(ID_PASS, RxTextView.afterTextChangeEvents(view!!.findViewById<TextInputEditText>(R.id.passEdit))
                .skip(FIRST)
                .debounce(DELAY, TimeUnit.MILLISECONDS)
                .map { it.editable()!!.toString() }
                .subscribe(
                        { presenter.applyPassword(it) },
                        { SLog.e(TAG, "[passChanged] failed: %s", it) }
                ))
    }

    override fun onPause() {
        super.onPause()
        subscriptions.release()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        KeyboardUtil.hideSoftKeyboard(activity)
    }

    /**
     * setText fires an after-text-change event, so while resumed, a password pushed by the
     * presenter can come back through applyPassword after the debounce; setSelection then puts the
     * cursor at the end of the text.
     */
    override fun showPassword(password: String) {
        view!!.findViewById<TextInputEditText>(R.id.passEdit).setText(password)
        view!!.findViewById<TextInputEditText>(R.id.passEdit).setSelection(password.length)
    }

    override fun showError(e: Throwable) {

    }
}
