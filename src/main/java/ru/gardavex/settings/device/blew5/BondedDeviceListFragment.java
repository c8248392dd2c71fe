/*
 * Lists the phone's bonded Bluetooth devices and lets the user choose the active W5 device for the
 * device id currently held in DeviceStore. Each resume clears the list and refills it from the
 * bonded set. Tapping the active row clears the choice and stops W5Service. Tapping another row
 * stores it as active, after a confirmation if it is already mapped to some device id, then
 * connects through W5Service or offers to switch the W5 BLE setting on first. The register button
 * swaps the list for RegBleW5InfoFragment.
 */
package ru.gardavex.settings.device.blew5;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.util.Set;

import ru.gardavex.R;
import ru.gardavex.app.DeviceBriefsStore;
import ru.gardavex.app.DeviceStore;
import ru.gardavex.app.W5Store;
import ru.gardavex.backend.api.user.device.model.DeviceBrief;
import ru.gardavex.ble.util.BluetoothUtil;
import ru.gardavex.ble.w5.W5Service;
import ru.gardavex.settings.SettingsManager;

/**
 * Level 18 is the API level that brings BluetoothAdapter.LeScanCallback.
 */
@TargetApi(18)
public class BondedDeviceListFragment extends Fragment implements BluetoothAdapter.LeScanCallback, BondedDeviceListAdapter.Listener {

    private static final String TAG = BondedDeviceListFragment.class.getSimpleName();

    private BluetoothAdapter mBluetoothAdapter;

    private Button registerBtn;
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private BondedDeviceListAdapter adapter;

    public static Fragment newInstance() {
        Fragment result = new BondedDeviceListFragment();
        Bundle args = new Bundle();
        result.setArguments(args);
        return result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BluetoothManager bluetoothManager =
                (BluetoothManager) getActivity().getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = bluetoothManager.getAdapter();

    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.bonded_device_list_ble_w5, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        registerBtn = (Button) view.findViewById(R.id.register_ble_w5_device);
        recyclerView = (RecyclerView) view.findViewById(R.id.bonded_recycler_view);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new BondedDeviceListAdapter(getContext(), this);
        recyclerView.setAdapter(adapter);

        registerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pushed onto the back stack, so Back returns to the list and plays the reverse
                // animations.
                getFragmentManager().beginTransaction().addToBackStack(null)
                        .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right)
                        .replace(R.id.reg_ble_w5_content, RegBleW5InfoFragment.newInstance()).commit();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().setTitle(getResources().getString(R.string.activation_ble_w5));

        // Rebuilt on every resume, so devices bonded meanwhile appear and their statuses are
        // re-read.
        updateDevices();

    }

    private void updateBonded() {
        // Only paired devices are listed. Each one becomes an item marked bonded, and addItem
        // drops repeats.
        Set<BluetoothDevice> bondedDevices = mBluetoothAdapter.getBondedDevices();
        for (BluetoothDevice device : bondedDevices) {
            BondedDeviceListAdapter.Item item = new BondedDeviceListAdapter.Item();
            item.device = device;
            item.bonded = true;

            adapter.addItem(item);
        }
    }

    private void updateDevices() {
        adapter.clear();
        updateBonded();
    }

    @Override
    public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {

    }

    @Override
    public void onItemClick(final int itemPosition) {
        // activePosition is -1 when no address is stored or the stored one is not in the list.
        final Long deviceId = DeviceStore.getInstance().getDeviceId();
        String activeAddress = W5Store.getActiveAddress(getContext(), deviceId);
        final int activePosition = adapter.getPosition(activeAddress);

        final BondedDeviceListAdapter.Item item = adapter.getItem(itemPosition);
        final String itemAddress = item.getDevice().getAddress();
        final Long itemDeviceId = W5Store.getActiveDeviceId(getContext(), itemAddress);


        // Same test the adapter uses for the activated status. Tapping the active row turns it
        // off.
        if (deviceId.equals(itemDeviceId) && itemAddress.equals(activeAddress)) {
            W5Store.clearActive(getContext(), deviceId, activeAddress);

            // Redraws this row and the previously active one, since each re-reads its status from
            // W5Store when bound.
            notifyItemChanged(itemPosition, activePosition);

            W5Service.stop(getContext());
        } else {
            // The address is already mapped to a device id, so the user must confirm before it is
            // reassigned. Cancel leaves everything unchanged.
            if (itemDeviceId != null) {
                String title = getTitle(itemDeviceId);

                new AlertDialog.Builder(getActivity())
                        .setTitle(getResources().getString(R.string.device_occupied))
                        .setMessage(title)
                        .setPositiveButton(R.string.ok,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        W5Store.setActive(getContext(), deviceId, itemAddress);

                                        notifyItemChanged(itemPosition, activePosition);
                                        // Runs only after the new address is stored, because
                                        // activate reads it back from W5Store.
                                        activate(deviceId);
                                    }
                                }
                        )
                        .setNegativeButton(R.string.cancel, null)
                        .show();
            } else {
                W5Store.setActive(getContext(), deviceId, itemAddress);
                notifyItemChanged(itemPosition, activePosition);
                activate(deviceId);
            }
        }
    }

    /**
     * Uses the owning device's name when DeviceBriefsStore knows the id, and a generic text
     * otherwise.
     */
    private String getTitle(Long itemDeviceId) {
        DeviceBrief deviceBrief = DeviceBriefsStore.getInstance().findById(itemDeviceId);
        return deviceBrief != null ?
                getResources().getString(R.string.device_occupied_desc, deviceBrief.getName()) :
                getResources().getString(R.string.device_occupied_desc_empty);
    }

    /**
     * Has three cases. With the W5 setting and Bluetooth both on, it connects at once. With the
     * setting off and Bluetooth on, it asks to enable the setting, then connects. With Bluetooth
     * off it does nothing.
     */
    private void activate(Long deviceId) {
        String activeAddress = W5Store.getActiveAddress(getContext(), deviceId);
        if (SettingsManager.isBleW5On(getContext()) && BluetoothUtil.isBluetoothEnabled(getContext())) {
            Log.d(TAG, "BLE = start");
            W5Service.connect(getContext(), activeAddress);
        } else if (!SettingsManager.isBleW5On(getContext()) && BluetoothUtil.isBluetoothEnabled(getContext())) {
            // A final copy so the dialog listener can use the address.
            final String finalActiveAddress = activeAddress;
            new AlertDialog.Builder(getActivity())
                    .setTitle(getResources().getString(R.string.dialog_turn_on_ble_w5))
                    .setMessage(getResources().getString(R.string.dialog_message_ble_w5))
                    .setPositiveButton(R.string.action_enable, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            SettingsManager.setBleW5On(getContext(), true);
                            W5Service.connect(getContext(), finalActiveAddress);
                        }
                    })
                    .setNegativeButton(R.string.cancel, null)
                    .show();
        }
    }

    /**
     * Item 2 with active 0 redraws rows 2 and 0. Item 2 with active 2 or -1 redraws only row 2.
     */
    private void notifyItemChanged(int itemPosition, int activePosition) {
        adapter.notifyItemChanged(itemPosition);
        if (itemPosition != activePosition && activePosition != -1) {
            adapter.notifyItemChanged(activePosition);
        }
    }
}
