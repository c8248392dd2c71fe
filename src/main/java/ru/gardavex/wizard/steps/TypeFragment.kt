/*
 * Device-type step of the wizard: taps on two tiles ask TypePresenter to apply BEACON or SIGMOD,
 * and the checkmarks follow whatever type the interactor then emits back through showType. The
 * fragment holds no selection state of its own, so the visible mark changes only after the
 * interactor publishes a NodeType.
 */
package ru.gardavex.wizard.steps

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.hannesdorfmann.mosby3.mvp.MvpFragment
import ru.gardavex.R
import ru.gardavex.app.getAppComponent
import ru.gardavex.core.setVisible
import ru.gardavex.sdk.wizard.domain.model.NodeType

class TypeFragment: MvpFragment<TypeView, TypePresenter>(), TypeView {

    companion object {

        fun newInstance() = TypeFragment()

    }

    /**
     * Builds a fresh Dagger component each time MvpFragment asks for a presenter, wiring it to the
     * application-wide AppComponent.
     */
    override fun createPresenter(): TypePresenter {
        return DaggerTypeViewComponent.builder()
                .appComponent(getAppComponent(requireContext()))
                .build()
                .buildPresenter()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_wiz_type, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.setTitle(R.string.device_type)
        requireView().findViewById<View>(R.id.beaconView).setOnClickListener {
            presenter.select(NodeType.Type.BEACON)
        }
        requireView().findViewById<View>(R.id.sigmodView).setOnClickListener {
            presenter.select(NodeType.Type.SIGMOD)
        }
    }

    /**
     * For a type other than these two, both checkmarks are hidden.
     */
    override fun showType(type: NodeType.Type) {
        requireView().findViewById<View>(R.id.beaconCheckbox).setVisible(type == NodeType.Type.BEACON)
        requireView().findViewById<View>(R.id.sigmodCheckbox).setVisible(type == NodeType.Type.SIGMOD)
    }

    override fun showError(e: Throwable) {
        // empty
    }

}
