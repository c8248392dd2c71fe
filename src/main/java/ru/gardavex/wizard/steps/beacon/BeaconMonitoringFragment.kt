/*
 * Shows the beacon monitoring wizard step as one HTML-formatted text that switches between an
 * instruction and a reply sample. The presenter is built by a Dagger view component fed with the
 * application component. It calls showDescription or showResponseSample as the wizard node's SMS
 * state changes. Both write into the same TextView, so the last call decides what is shown.
 */
package ru.gardavex.wizard.steps.beacon

import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.hannesdorfmann.mosby3.mvp.MvpFragment

import ru.gardavex.R
import ru.gardavex.app.getAppComponent

class BeaconMonitoringFragment() : MvpFragment<BeaconMonitoringView, BeaconMonitoringPresenter>(), BeaconMonitoringView {

    companion object {

        fun newInstance(): BeaconMonitoringFragment {
            return BeaconMonitoringFragment()
        }
    }

    /**
     * The application component is reached through the fragment's context, so this only works
     * while the fragment is attached.
     */
    override fun createPresenter(): BeaconMonitoringPresenter {
        val viewComponent = DaggerBeaconMonitoringViewComponent.builder()
                .appComponent(context!!.getAppComponent())
                .build()
        return viewComponent.buildPresenter()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_wiz_beacon_monitoring, container, false)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.setTitle(R.string.wiz_beacon_monitoring)
    }

    override fun showDescription(phone: String, cmd: String) {
        // The command goes in as the first format argument and the phone as the second, matching
        // the resource string's placeholders.
        val text = getString(R.string.wiz_beacon_monitoring_description, cmd, phone)
        view!!.findViewById<TextView>(R.id.textView).setText(Html.fromHtml(text))
    }

    override fun showResponseSample() {
        val text = getString(R.string.wiz_beacon_monitoring_question)
        view!!.findViewById<TextView>(R.id.textView).setText(Html.fromHtml(text))
    }

    override fun showError(e: Throwable) {

    }
}
