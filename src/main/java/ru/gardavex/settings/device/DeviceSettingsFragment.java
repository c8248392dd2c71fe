/*
 * Menu of device setting sections whose rows are shown or hidden by the capabilities of the device
 * passed to showDevice. That device is kept in a field and read again by the click handlers: some
 * sections open DeviceSettingsActivity directly, autostart and sensors first require the device to
 * be online, and the BLE and advanced rows choose a target from the device itself. showEmpty
 * clears the stored device, after which the online check fails and the BLE and advanced rows do
 * nothing.
 */
package ru.gardavex.settings.device;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hannesdorfmann.mosby3.mvp.MvpFragment;

import ru.gardavex.R;
import ru.gardavex.dialog.DeviceOfflineDialogFragment;
import ru.gardavex.settings.device.bles6.RegBleS6Activity;
import ru.gardavex.settings.device.blew5.BleW5SettingsActivity;
import ru.gardavex.settings.device.gen6.Gen6SettingsActivity;
import ru.gardavex.slnet.api.demo.DemoDevice;
import ru.gardavex.slnet.model.device.Device;

import rx.android.schedulers.AndroidSchedulers;

public class DeviceSettingsFragment extends MvpFragment<DeviceSettingsView, DeviceSettingsPresenter> implements DeviceSettingsView {

    public static final String TAG = "DeviceSettingsFragment";


    public static DeviceSettingsFragment newInstance() {
        return new DeviceSettingsFragment();
    }


    @BindView(R.id.general) View generalView;
    @BindView(R.id.autostart) View autostartView;
    @BindView(R.id.sensor) View sensorView;
    @BindView(R.id.notification) View notificationView;
    @BindView(R.id.controls) View controlsView;
    @BindView(R.id.ble) View bleView;
    @BindView(R.id.advanced) View advancedView;

    /**
     * The last device passed to showDevice that had functions; null before that and after
     * showEmpty.
     */
    private Device device;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Needed for onCreateOptionsMenu to be called for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public DeviceSettingsPresenter createPresenter() {
        return new DeviceSettingsPresenter(AndroidSchedulers.mainThread());
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_settings_device, container,false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


    @Override
    public void showDevice(Device device) {
        // Without a functions object none of the has checks are made, so the stored device and row
        // visibility stay as they were.
        if (device == null || device.getFunctions() == null) {
            return;
        }

        this.device = device;

        final boolean demo = device instanceof DemoDevice;
        final boolean hasInfo = device.hasInfo();
        final boolean hasRemoteStart = device.hasRStartCfg();
        final boolean hasSensors = device.hasShockCfg();
        final boolean hasNotifications = device.hasPush();
        final boolean hasControls = device.hasControls();
        final boolean hasBleW5 = device.hasBleW5();
        final boolean hasBleS6 = device.hasBleS6();
        // Each BLE family needs its own minimum API level: a BleW5 device shows the row from API
        // 18 on, while a BleS6-only device on API 19 keeps it hidden until API 21.
        final boolean hasBle = (hasBleW5 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) ||
                (hasBleS6 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
        final boolean hasAdvanced = device.hasXmlCfg();

        generalView.setVisibility(hasInfo ? View.VISIBLE : View.GONE);
        // When the device has an XML config the advanced row is shown and the separate autostart
        // and sensor rows are hidden.
        autostartView.setVisibility(hasRemoteStart && !hasAdvanced ? View.VISIBLE : View.GONE);
        sensorView.setVisibility(hasSensors && !hasAdvanced ? View.VISIBLE : View.GONE);
        notificationView.setVisibility(hasNotifications ? View.VISIBLE : View.GONE);
        // Demo devices never show the controls row, whatever hasControls says.
        controlsView.setVisibility(!demo && hasControls ? View.VISIBLE : View.GONE);
        bleView.setVisibility(hasBle ? View.VISIBLE : View.GONE);
        advancedView.setVisibility(!hasAdvanced ? View.GONE : View.VISIBLE);
    }


    @OnClick(R.id.general)
    void onGeneralClick() {
        DeviceSettingsActivity.startGeneral(getContext());
    }

    @OnClick(R.id.autostart)
    void onAutostartClick() {
        // An offline or missing device shows the offline dialog instead of opening the screen.
        if (checkOnline()) {
            DeviceSettingsActivity.startAutostart(getContext());
        }
    }

    @OnClick(R.id.sensor)
    void onSensorClick() {
        if (checkOnline()) {
            DeviceSettingsActivity.startSensors(getContext());
        }
    }

    @OnClick(R.id.notification)
    void onNotificationClick() {
        DeviceSettingsActivity.startNotifications(getContext());
    }

    @OnClick(R.id.controls)
    void onControlsClick() {
        DeviceSettingsActivity.startButtons(getContext());
    }

    @OnClick(R.id.ble)
    void onBleClick() {
        if (device == null) {
            return;
        }
        // A device reporting both BLE families goes to the BleW5 screen; the API level check from
        // showDevice isn't repeated here.
        if (device.hasBleW5()) {
            BleW5SettingsActivity.start(getActivity(), device.getSn());
        } else if (device.hasBleS6()) {
            RegBleS6Activity.start(getContext());
        }
    }

    @OnClick(R.id.advanced)
    void onAdvancedClick() {
        if (device == null || device.getId() == null) {
            return;
        }

        // Devices with restricted controls get a toast rather than the advanced screen.
        if(device.hasControlsRestricted()) {
            Toast.makeText(getContext(), R.string.widget_small_no_shared_controls, Toast.LENGTH_LONG).show();
        } else {
            Gen6SettingsActivity.start(getContext(), device.getId());
        }
    }

    @Override
    public void showEmpty() {
        device = null;
        // Rebuilds the options menu now that there is no device.
        getActivity().supportInvalidateOptionsMenu();
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_settings_device, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Returns true only with a stored device that reports itself online.
     */
    private boolean checkOnline() {
        final boolean online = device != null && device.isOnline();
        if (!online) {
            DeviceOfflineDialogFragment.newInstance().show(getFragmentManager(), DeviceOfflineDialogFragment.TAG);
            return false;
        }
        return true;
    }
}
