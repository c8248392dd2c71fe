/*
 * Shows the services list on the watch and keeps it in step with the devices that
 * ManagementPresenter passes to showDevice. The first showDevice call picks the layout manager,
 * builds the ServicesController and its adapter, and attaches a snap helper. Later calls only push
 * the new device into the existing items and refresh the list. Creating the view hides and empties
 * the activity's bottom action drawer. The command, offline and empty callbacks are left empty.
 */
package ru.gardavex.wear2.mvp.main.management.services;

import android.os.Bundle;
import android.support.wearable.view.CurvedChildLayoutManager;
import android.support.wearable.view.WearableRecyclerView;
import android.support.wearable.view.drawer.WearableActionDrawer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;

import butterknife.BindView;
import butterknife.ButterKnife;

import ru.gardavex.R;
import ru.gardavex.sdk.cmd.domain.model.CmdStateFailed;
import ru.gardavex.slnet.model.device.Control;
import ru.gardavex.slnet.model.device.Device;
import ru.gardavex.wear2.mvp.SLWear2MvpFragment;
import ru.gardavex.wear2.mvp.main.MainActivity;
import ru.gardavex.wear2.mvp.main.management.ManagementAdapter;
import ru.gardavex.wear2.mvp.main.management.ManagementPresenter;
import ru.gardavex.wear2.mvp.main.management.ManagementView;
import ru.gardavex.wear2.mvp.main.management.TouchManager;

import rx.android.schedulers.AndroidSchedulers;

public class ServicesFragment extends SLWear2MvpFragment<ManagementView, ManagementPresenter> implements ManagementView {

    @BindView(R.id.recycler_launcher_view)
    WearableRecyclerView recyclerView;
    private ManagementAdapter adapter;
    private ServicesController controller;

    public static ServicesFragment newInstance() {
        return new ServicesFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The drawer is hidden and its menu cleared only when the host is MainActivity, so this
        // screen offers no drawer actions there.
        if (getActivity() instanceof MainActivity) {
            WearableActionDrawer drawer = (WearableActionDrawer) ((MainActivity) getActivity()).findViewById(R.id.bottom_action_drawer);
            drawer.setVisibility(View.GONE);
            drawer.getMenu().clear();
        }
        return inflater.inflate(R.layout.services_fragment, container, false);
    }

    @Override
    public ManagementPresenter createPresenter() {
        // Gives the presenter the Android main-thread scheduler, the thread on which the views and
        // adapter here must be used.
        return new ManagementPresenter(AndroidSchedulers.mainThread());
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstance) {
        super.onViewCreated(v, savedInstance);
        // Binds recyclerView, which showDevice relies on.
        ButterKnife.bind(this, v);
    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showDevice(Device device) {
        // adapter serves as the first-call flag; controller is created with it and reused by the
        // else branch.
        if (adapter == null) {
            recyclerView.setCenterEdgeItems(true);

            // Restricted controls get a straight LinearLayoutManager, the same case in which the
            // controller keeps the car-state panel; otherwise rows follow the curved layout. This
            // check reads presenter.getDevice(), not the device argument.
            if (presenter.getDevice().hasControls() && presenter.getDevice().hasControlsRestricted()) {
                recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            } else {
                recyclerView.setLayoutManager(new CurvedChildLayoutManager(getContext()));
            }

            // Constructing the controller also calls observeDevice on the presenter.
            controller = new ServicesController(getContext(), getPresenter());
            adapter = controller.getAdapter(device);
            recyclerView.setAdapter(adapter);
            // Snaps scrolling so that one row settles at the centre, together with
            // setCenterEdgeItems above.
            new LinearSnapHelper().attachToRecyclerView(recyclerView);
        } else {
            // The rows stay those of the first device; they show the newer one's values when
            // bound again. Rows not on screen have no views yet, so the items get only the device.
            for (ManagementAdapter.Item item : controller.CONTROL_ITEMS) {
                item.device = device;
            }
            // Rebinds the visible rows, so they read the device just assigned to their items.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setOfflineVisible(boolean offlineModeVisible) {

    }

    @Override
    public void setStandaloneVisible(boolean standaloneVisible) {
        // Sends the mode to the list's items through the adapter and to the host activity.
        adapter.setStandaloneMode(standaloneVisible);
        ((MainActivity) getActivity()).setStandaloneMode(standaloneVisible);
    }

    @Override
    public void showCmdError(CmdStateFailed error) {

    }

    @Override
    public float getScrollX() {
        // Reports the recycler view's own scroll offsets, not the fragment root's.
        return recyclerView.getScrollX();
    }

    @Override
    public float getScrollY() {
        return recyclerView.getScrollY();
    }

    @Override
    public void showCmdProgress(Control.Type controlType) {

    }

    @Override
    public void hideCmdProgress(boolean silent) {

    }

    @Override
    public void showServiceModeStub(boolean visible) {
        ((MainActivity) getActivity()).setServiceMode(false);
    }

    @Override
    public void showHijackModeStub(boolean visible) {
        ((MainActivity) getActivity()).setHijackMode(false);
    }

    @Override
    public TouchManager.TouchListener getLayoutListener() {
        // This screen provides no touch listener.
        return null;
    }
}
