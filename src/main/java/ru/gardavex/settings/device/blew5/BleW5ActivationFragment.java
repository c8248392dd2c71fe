/*
 * Screen that lists the BLE items bonded to the current device and lets the user activate or
 * deactivate them. On every resume it decides whether a Bluetooth permission is needed and then,
 * directly or through the permissions dispatcher, starts the presenter's bonded-items
 * subscription, whose results arrive in showItems. Tapping an item deactivates it, or activates it
 * after an optional "occupied" confirmation and a location permission check. The fab shows an info
 * dialog that leads to the system Bluetooth settings. Each dialog is kept in a field so a new one
 * replaces the old one, and all of them are dismissed on pause.
 */
package ru.gardavex.settings.device.blew5;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.hannesdorfmann.mosby3.mvp.MvpFragment;

import java.util.List;

import permissions.dispatcher.PermissionRequest;

import ru.gardavex.R;
import ru.gardavex.ble.s6.ui.Dialogs;
import ru.gardavex.log.SLog;
import ru.gardavex.sdk.ble.BleItem;
import ru.gardavex.sdk.ble.util.LocationServicesStatus;
import ru.gardavex.settings.device.ble.BleItemAdapter;
import ru.gardavex.settings.device.ble.TurboBluetoothActivity;

import rx.android.schedulers.AndroidSchedulers;

public class BleW5ActivationFragment
        extends MvpFragment<BleW5ActivationView, BleW5ActivationPresenter>
        implements BleW5ActivationView, BleItemAdapter.Listener {
    /**
     * Log tag for SLog calls in this fragment.
     */
    private static final String name = "BleW5ActivationView";

    @BindView(R.id.turbo) View turboView;

    @BindView(R.id.bonded_recycler_view) RecyclerView recyclerView;
    /**
     * Created in onViewCreated. showItems and onItemClick rely on it already existing.
     */
    private BleItemAdapter adapter;

    /**
     * Each dialog field holds the last shown instance so it can be dismissed before replacement
     * and in onPause.
     */
    private Dialog infoDialog;
    private Dialog rationaleDialog;
    private Dialog neverAskDialog;

    private Unbinder unbinder;

    public static Fragment newInstance() {
        Fragment fragment = new BleW5ActivationFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_ble_w5_activation, container, false);
    }

    @NonNull
    @Override
    public BleW5ActivationPresenter createPresenter() {
        // The presenter switches observeBonded results onto the Android main thread before calling
        // showItems.
        return new BleW5ActivationPresenter(AndroidSchedulers.mainThread());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binds turboView, recyclerView and the turbo and fab click handlers. The unbinder is kept
        // so onDestroyView can release them.
        this.unbinder = ButterKnife.bind(this, view);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new BleItemAdapter(getContext(), this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check covers a view that was never bound. A second unbind on the same binding
        // would throw IllegalStateException.
        if (unbinder != null) unbinder.unbind();
    }

    @OnClick(R.id.turbo)
    public void onTurboClick(View view) {
        TurboBluetoothActivity.start(view.getContext());
    }

    @OnClick(R.id.fab)
    public void onFabClick(View view) {
        // Dismissing the previous instance stops repeated fab taps from stacking dialogs.
        if (infoDialog != null) infoDialog.dismiss();

        // Not cancelable, so only Cancel or Continue closes it. Continue opens the system
        // Bluetooth settings.
        infoDialog = new AlertDialog.Builder(view.getContext())
                .setCancelable(false)
                .setTitle(R.string.ble_registration)
                .setView(LayoutInflater
                        .from(getContext())
                        .inflate(R.layout.ble_w5_reg_info_2, (ViewGroup) getView(), false))
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string._continue, (dialog, which) -> openBluetoothSettings())
                .show();
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().setTitle(
                getResources().getString(R.string.activation_ble_w5));
        // Runs on every resume, so coming back from Bluetooth settings or a permission dialog
        // repeats the check and the subscription.
        observeWithCheck();
    }

    /**
     * Package-private so the dispatcher can call it once the Bluetooth permission is granted.
     */
    void observe() {
        getPresenter().observeBonded();
    }

    private void observeWithCheck() {
        LocationManager locationManager =
                (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
        LocationServicesStatus locationStatus =
                new LocationServicesStatus(getContext(), locationManager);
        // When no Bluetooth permission is required, the dispatcher is skipped and observe runs at
        // once.
        boolean permissionRequired = locationStatus.isBluetoothPermissionRequired();

        if (permissionRequired) BleW5ActivationFragmentPermissionsDispatcher
                .observeWithPermissionCheck(this);
        else observe();
    }

    /**
     * Called by the dispatcher when the Bluetooth permission is denied without "never ask".
     */
    void showDeniedForBluetooth() {
        Toast.makeText(
                getContext(), R.string.permission_location_denied, Toast.LENGTH_SHORT).show();
    }

    /**
     * Called by the dispatcher when the Bluetooth request is refused and no rationale may be shown
     * any more.
     */
    void showNeverAskForBluetooth() {
        if (neverAskDialog != null) neverAskDialog.dismiss();
        neverAskDialog = Dialogs.showNeverAskForLocation(getContext());
    }

    /**
     * proceed sends the system permission request, and cancel falls through to
     * showDeniedForBluetooth.
     */
    void showRationaleBluetooth(final PermissionRequest request) {
        if (rationaleDialog != null) rationaleDialog.dismiss();
        rationaleDialog = Dialogs.showRationaleLocation(
                getContext(),
                (dialog, which) -> request.proceed(),
                (dialog, which) -> request.cancel());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dialogs are closed whenever the screen leaves the foreground, so none stays attached to
        // a paused window.
        if (infoDialog != null) infoDialog.dismiss();
        if (rationaleDialog != null) rationaleDialog.dismiss();
        if (neverAskDialog != null) neverAskDialog.dismiss();
    }

    @Override
    public void onItemClick(int position) {
        // The adapter may return null for a stale position, and such a click is logged and
        // ignored.
        BleItem item = adapter.getItem(position);
        if (item == null) {
            SLog.w(name, "[onItemClick] skip; item is null, position: %s", position);
            return;
        }

        // Order matters: an activated item is deactivated with no permission check, an occupied
        // item needs confirmation first, and any other item activates directly.
        if (item.isActivated()) {
            getPresenter().deactivate(item);
            return;
        }

        if (item.isOccupied()) {
            // The dialog text names the device when it has a name.
            String title = getTitle(item);
            new AlertDialog.Builder(getContext())
                    .setTitle(getResources().getString(R.string.device_occupied))
                    .setMessage(title)
                    .setPositiveButton(R.string.ok, (dialog, which) -> activateWithCheck(item))
                    .setNegativeButton(R.string.cancel, null)
                    .show();
            return;
        }

        activateWithCheck(item);
    }

    /**
     * Package-private because the dispatcher calls it after location permission is granted,
     * possibly after the permission round trip.
     */
    void activate(BleItem item) {
        getPresenter().activate(item);
    }

    private void activateWithCheck(BleItem item) {
        LocationManager locationManager =
                (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
        LocationServicesStatus locationStatus =
                new LocationServicesStatus(getContext(), locationManager);
        // The location provider requirement decides whether activation must pass the
        // ACCESS_COARSE_LOCATION check.
        boolean permissionRequired = locationStatus.isLocationProviderRequired();
        if (permissionRequired) BleW5ActivationFragmentPermissionsDispatcher
                .activateWithPermissionCheck(this, item);
        else activate(item);
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the result lets the dispatcher finish a pending activation or observation, or
        // report the denial.
        BleW5ActivationFragmentPermissionsDispatcher
                .onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Called by the dispatcher when location permission is denied but may be asked again.
     */
    void showDeniedForLocation() {
        Toast.makeText(
                getContext(), R.string.permission_location_denied, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shares neverAskDialog with the Bluetooth path, so only one never-ask dialog exists at a
     * time.
     */
    void showNeverAskForLocation() {
        if (neverAskDialog != null) neverAskDialog.dismiss();
        neverAskDialog = Dialogs.showNeverAskForLocation(getContext());
    }

    /**
     * proceed re-requests location permission, and cancel shows the denied toast.
     */
    void showRationaleLocation(final PermissionRequest request) {
        if (rationaleDialog != null) rationaleDialog.dismiss();
        rationaleDialog = Dialogs.showRationaleLocation(
                getContext(),
                (dialog, which) -> request.proceed(),
                (dialog, which) -> request.cancel());
    }

    /**
     * Falls back to the text without a device name when the item has no name.
     */
    private String getTitle(BleItem item) {
        String name = item.getDeviceName();
        if (name != null)
            return getResources().getString(R.string.device_occupied_desc, name);
        return getResources().getString(R.string.device_occupied_desc_empty);
    }

    @Override
    public void showItems(List<BleItem> items) {
        // The whole list is replaced on each emission rather than merged, and notifyDataSetChanged
        // redraws every row.
        adapter.clear();
        adapter.addItems(items);
        adapter.notifyDataSetChanged();

        // The turbo shortcut is shown only when at least one bonded item exists.
        turboView.setVisibility(items.isEmpty() ? View.GONE : View.VISIBLE);
    }

    private void openBluetoothSettings() {
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            // Targets the system Settings app's Bluetooth activity by explicit component name.
            intent.setComponent(
                    new ComponentName(
                            "com.android.settings",
                            "com.android.settings.bluetooth.BluetoothSettings"));
            // NEW_TASK starts Settings in its own task, outside this app's back stack.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Throwable e) {
            SLog.e(name, "[openBluetoothSettings] failed: %s", e);
            Toast.makeText(getContext(), R.string.cannot_open_bluetooth_settings, Toast.LENGTH_SHORT)
                    .show();
        }
    }
}
