/*
 * Shows the car controls as a list on the watch and reflects command progress and results.
 * showDevice is called with each device: the first call builds the controller and its adapter, and
 * later calls refresh the existing items. A long press on a control row reaches itemLongClicked,
 * which asks the presenter to run that control's command. showCmdProgress covers the screen with a
 * progress view and hides the drawers, and hideCmdProgress or showCmdError restores them.
 * Standalone, service and hijack modes are passed on to MainActivity.
 */
package ru.gardavex.wear2.mvp.main.management.controls;

import android.content.Intent;
import android.os.Bundle;
import android.support.wearable.activity.ConfirmationActivity;
import android.support.wearable.view.WearableRecyclerView;
import android.support.wearable.view.drawer.WearableActionDrawer;
import android.support.wearable.view.drawer.WearableNavigationDrawer;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import ru.gardavex.R;
import ru.gardavex.sdk.cmd.domain.model.CmdStateFailed;
import ru.gardavex.slnet.model.device.Control;
import ru.gardavex.slnet.model.device.Device;
import ru.gardavex.wear2.mvp.SLWear2MvpFragment;
import ru.gardavex.wear2.mvp.main.MainActivity;
import ru.gardavex.wear2.mvp.main.management.ActionLayout;
import ru.gardavex.wear2.mvp.main.management.ManagementAdapter;
import ru.gardavex.wear2.mvp.main.management.ManagementPresenter;
import ru.gardavex.wear2.mvp.main.management.ManagementView;
import ru.gardavex.wear2.mvp.main.management.TouchManager;

import rx.android.schedulers.AndroidSchedulers;

public class ControlsFragment extends SLWear2MvpFragment<ManagementView, ManagementPresenter>
        implements ManagementView, ManagementAdapter.Callback {

    @BindView(R.id.progress) View progressView;
    @BindView(R.id.progress_icon) ImageView progressIcon;
    @BindView(R.id.progress_text) TextView progressText;

    @BindView(R.id.recycler_launcher_view) WearableRecyclerView recyclerView;
    @BindView(R.id.action_layout) ActionLayout actionLayout;

    private ControlsAdapter adapter;

    public static ControlsFragment newInstance() {
        return new ControlsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Outside MainActivity the bottom drawer setup is skipped. The menu is cleared first so
        // that inflating controls_menu does not append to items left by another screen.
        if (getActivity() instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) getActivity();
            WearableActionDrawer wearableActionDrawer = (WearableActionDrawer) mainActivity
                    .findViewById(R.id.bottom_action_drawer);
            wearableActionDrawer.setVisibility(View.VISIBLE);
            Menu menu = wearableActionDrawer.getMenu();
            menu.clear();
            mainActivity.getMenuInflater().inflate(R.menu.controls_menu, menu);
        }
        View view = inflater.inflate(R.layout.controls_fragment, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public ManagementPresenter createPresenter() {
        // The presenter is given the RxAndroid main-thread scheduler.
        return new ManagementPresenter(AndroidSchedulers.mainThread());
    }

    @Override
    public void setStandaloneVisible(boolean visible) {
        // adapter is only created in showDevice, so showDevice must have run before this.
        adapter.setStandaloneMode(visible);
        ((MainActivity) getActivity()).setStandaloneMode(visible);
    }

    @Override
    public void showServiceModeStub(boolean visible) {
        ((MainActivity) getActivity()).setServiceMode(visible);
    }

    @Override
    public void setOfflineVisible(boolean visible) {

    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showHijackModeStub(boolean visible) {
        ((MainActivity) getActivity()).setHijackMode(visible);
    }

    @Override
    public float getScrollX() {
        // itemTouched adds these scroll offsets to touch events before they reach an item's
        // TouchManager.
        return recyclerView.getScrollX();
    }

    @Override
    public float getScrollY() {
        return recyclerView.getScrollY();
    }

    @Override
    public TouchManager.TouchListener getLayoutListener() {
        return actionLayout;
    }

    @Override
    public void showCmdProgress(Control.Type type) {
        progressView.setVisibility(View.VISIBLE);

        hideDrawers();

        // These defaults are shown when the type matches none of the cases below.
        int icon = R.drawable.ic_directions_car;
        int text = R.string.wait;

        switch (type) {
            case ARM:
                // Icon and text show the action about to happen: arm true shows the disarm label
                // with the arm-off icon, and arm false shows the arm label with the arm-on icon.
                boolean arm = presenter.getDevice().getCarState().getArm();
                icon = arm ? R.drawable.ic_arm_off_light : R.drawable.ic_arm_on_light;
                text = arm ? R.string.disarm : R.string.arm;
                break;
            case IGN:
                boolean ign = presenter.getDevice().getCarState().getIgn();
                icon = ign ? R.drawable.ic_ign_off_light : R.drawable.ic_ign_on_light;
                text = ign ? R.string.engine_stop : R.string.start_engine;
                break;
            case POKE:
                icon = R.drawable.ic_communication_call;
                text = R.string.horn;
                break;
        }

        progressIcon.setImageResource(icon);
        progressText.setText(text);
    }

    private void hideDrawers() {
        MainActivity mainActivity = (MainActivity) getActivity();
        WearableActionDrawer wearableActionDrawer = (WearableActionDrawer) mainActivity
                .findViewById(R.id.bottom_action_drawer);
        wearableActionDrawer.setVisibility(View.GONE);
        // The menu is emptied while the drawer is hidden, and showDrawers inflates controls_menu
        // again.
        wearableActionDrawer.getMenu().clear();
        WearableNavigationDrawer navigationDrawerStub = (WearableNavigationDrawer) mainActivity
                .findViewById(R.id.top_navigation_drawer);
        navigationDrawerStub.setVisibility(View.GONE);
    }

    @Override
    public void hideCmdProgress(boolean success) {
        // INVISIBLE rather than GONE keeps the progress view's space in the layout.
        progressView.setVisibility(View.INVISIBLE);
        showDrawers();

        // The wearable ConfirmationActivity plays a success or failure animation, and only a
        // failure adds the error_command message.
        Intent intent = new Intent(getContext(), ConfirmationActivity.class);
        intent.putExtra(ConfirmationActivity.EXTRA_ANIMATION_TYPE,
                success ? ConfirmationActivity.SUCCESS_ANIMATION : ConfirmationActivity.FAILURE_ANIMATION);
        if (!success) {
            intent.putExtra(ConfirmationActivity.EXTRA_MESSAGE, getString(R.string.error_command));
        }
        startActivity(intent);

        // Items are refreshed from the presenter's device so the rows show the state after the
        // command.
        adapter.updateItems(presenter.getDevice());
        adapter.notifyDataSetChanged();
    }

    private void showDrawers() {
        MainActivity mainActivity = (MainActivity) getActivity();
        WearableActionDrawer wearableActionDrawer = (WearableActionDrawer) mainActivity
                .findViewById(R.id.bottom_action_drawer);
        wearableActionDrawer.setVisibility(View.VISIBLE);
        Menu menu = wearableActionDrawer.getMenu();
        menu.clear();
        mainActivity.getMenuInflater().inflate(R.menu.controls_menu, menu);
        WearableNavigationDrawer navigationDrawerStub = (WearableNavigationDrawer) mainActivity
                .findViewById(R.id.top_navigation_drawer);
        navigationDrawerStub.setVisibility(View.VISIBLE);
    }

    @Override
    public void showCmdError(CmdStateFailed failed) {
        // Closes the progress view and brings the drawers back, but unlike hideCmdProgress it
        // shows no confirmation and does not refresh the items.
        progressView.setVisibility(View.INVISIBLE);
        showDrawers();
    }

    @Override
    public void showDevice(Device device) {
        // The first device builds the list, and later calls reuse the adapter. The later branch
        // reads presenter.getDevice() rather than the argument.
        if (adapter == null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            adapter = new ControlsController(this, getPresenter()).getAdapter(device);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.updateItems(presenter.getDevice());
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean itemTouched(ManagementAdapter.Item item, MotionEvent event) {
        if (item instanceof ControlsController.ControlItem) {
            ControlsController.ControlItem controlItem = (ControlsController.ControlItem) item;
            // The list's scroll offset is added to the event before it reaches the item's
            // TouchManager, with the row layout as the target view. Items that are not controls
            // leave the touch unhandled.
            event.offsetLocation(getScrollX(), getScrollY());
            return controlItem.touchManager.onTouch(controlItem.itemView.layout, event);
        }
        return false;
    }

    @Override
    public void itemLongClicked(ManagementAdapter.Item item) {
        if (item instanceof ControlsController.ControlItem) {
            // Only control items trigger a command, chosen by their Control.Type.
            presenter.performCallback((((ControlsController.ControlItem) item)).type);
        }
    }
}
