/*
 * Shows the beacon IMEI-request step as HTML text built from a phone number and a command. The
 * values arrive two ways, both ending in showInfo: from the fragment arguments, read once in
 * onViewCreated, and from the presenter, whenever the wizard reports this node.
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

class BeaconRequestImeiFragment : MvpFragment<BeaconRequestImeiView, BeaconRequestImeiPresenter>(), BeaconRequestImeiView {

    companion object {
        private const val TAG = "BeaconRequestImeiView"
        private const val EXTRA_PHONE = "ru.gardavex.wizard.steps.beacon.extra.PHONE"
        private const val EXTRA_CMD = "ru.gardavex.wizard.steps.beacon.extra.CMD"

        /**
         * Both values go into the arguments bundle, which is kept when the fragment is recreated,
         * and onViewCreated reads them back under the same keys.
         */
        fun newInstance(phone: String, cmd: String): BeaconRequestImeiFragment {
            val fragment = BeaconRequestImeiFragment()
            val args = Bundle().apply {
                putString(EXTRA_PHONE, phone)
                putString(EXTRA_CMD, cmd)
            }
            fragment.arguments = args
            return fragment
        }
    }

    override fun createPresenter(): BeaconRequestImeiPresenter {
        // context!! needs the fragment to be attached, and the presenter comes from a component
        // built on the app-wide component.
        return DaggerBeaconRequestImeiViewComponent.builder()
                .appComponent(context!!.getAppComponent())
                .build().buildPresenter()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_wiz_beacon_request_imei, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.setTitle(R.string.wiz_beacon_request_imei)
        arguments?.let {
            val phone = it.getString(EXTRA_PHONE)
            val cmd = it.getString(EXTRA_CMD)
            // Arguments are shown only when both are present; otherwise only the presenter sets
            // the text.
            if (phone != null && cmd != null) {
                showInfo(phone, cmd)
            }
        }
    }

    override fun showInfo(phone: String, cmd: String) {
        // The string resource takes cmd as the first and phone as the second format argument, and
        // view!! needs the view to exist, as it does when called from onViewCreated.
        val info = getString(R.string.wiz_beacon_imei_request, cmd, phone)
        view!!.findViewById<TextView>(R.id.infoView)?.text = Html.fromHtml(info)
    }

    override fun showError(e: Throwable) {
        // errors are not shown on this step
    }
}
