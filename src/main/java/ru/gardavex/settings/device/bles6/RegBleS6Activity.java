/*
 * Lists the Bluetooth items bonded to the current device and lets the user activate or deactivate
 * one of them. Activation asks for the location permission first when location services need it.
 * onResume starts observation through observeAndCheck, which goes through
 * RegBleS6ActivityPermissionsDispatcher when the Bluetooth permission is needed. The dispatcher
 * calls back into the package-private observe, activate and show methods, and
 * onRequestPermissionsResult forwards system results to it. The presenter pushes each list into
 * showItems, which refills the BleItemAdapter.
 */
package ru.gardavex.settings.device.bles6;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.List;

import permissions.dispatcher.PermissionRequest;

import ru.gardavex.R;
import ru.gardavex.app.SLActivity;
import ru.gardavex.ble.s6.ui.Dialogs;
import ru.gardavex.log.SLog;
import ru.gardavex.main.history.EmptyDecoration;
import ru.gardavex.main.history.TextDrawable;
import ru.gardavex.sdk.ble.BleItem;
import ru.gardavex.sdk.ble.util.LocationServicesStatus;
import ru.gardavex.settings.device.ble.BleItemAdapter;
import ru.gardavex.settings.device.ble.TurboBluetoothActivity;

import rx.android.schedulers.AndroidSchedulers;

public class RegBleS6Activity extends SLActivity<RegBleS6View, RegBleS6Presenter>
    implements RegBleS6View, BleItemAdapter.Listener {

  private static final String TAG = "RegBleS6View";

  /**
   * Filled by ButterKnife.bind in onCreate, so both are null before that call.
   */
  @BindView(R.id.recycler) RecyclerView recyclerView;
  @BindView(R.id.turbo) View turboView;

  /**
   * Each replacement dismisses the previous dialog, so repeated prompts do not stack, and onPause
   * dismisses whatever is shown; rationaleDialog is shared by the Bluetooth and location
   * rationales.
   */
  private Dialog infoDialog;
  private Dialog rationaleDialog;
  private Dialog neverAskDialog;
  private BleItemAdapter adapter;

  public static void start(Context context) {
    Intent i = new Intent(context, RegBleS6Activity.class);
    context.startActivity(i);
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_reg_ble_s6);
    ButterKnife.bind(this);

    final TextDrawable drawable = new TextDrawable(getResources());
    drawable.setText(getString(R.string.no_devices));

    // configure
    recyclerView.setHasFixedSize(true);
    LinearLayoutManager lm = new LinearLayoutManager(this);
    recyclerView.setLayoutManager(lm);
    adapter = new BleItemAdapter(this, this);
    recyclerView.setAdapter(adapter);
    recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
    recyclerView.addItemDecoration(new EmptyDecoration(drawable));
    // Without an animator, the full refresh in showItems redraws rows without change animations.
    recyclerView.setItemAnimator(null);

    setTitle(R.string.settings_device_ble);
  }

  @Override public RegBleS6Presenter createPresenter() {
    return new RegBleS6Presenter(AndroidSchedulers.mainThread());
  }

  @Override public void onResume() {
    super.onResume();
    // Runs on every resume, so observation restarts after returning from the permission dialog or
    // from the Bluetooth settings opened by the fab dialog.
    observeAndCheck();
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Without this forwarding the dispatcher never learns the result, and a pending observe or
    // activation never runs.
    RegBleS6ActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
  }

  @Override protected void onPause() {
    super.onPause();
    if (infoDialog != null) {
      infoDialog.dismiss();
    }
    if (rationaleDialog != null) {
      rationaleDialog.dismiss();
    }
    if (neverAskDialog != null) {
      neverAskDialog.dismiss();
    }
  }

  @OnClick(R.id.turbo) public void onTurboClick(View v) {
    TurboBluetoothActivity.start(this);
  }

  @Override public void onItemClick(int position) {
    // A null item is logged and the click ignored.
    BleItem item = adapter.getItem(position);
    if (item == null) {
      SLog.w(TAG, "[onItemClick] skip; item is null, position: %s", position);
      return;
    }

    // An active item is deactivated at once; an inactive one passes the occupied confirmation and
    // then the location permission check.
    if (item.isActivated()) {
      getPresenter().deactivate(item);
    } else {

      // An occupied device needs explicit confirmation; the message includes the device name when
      // it has one.
      if (item.isOccupied()) {
        final String msg = getTitle(item);

        new AlertDialog.Builder(this)
            .setTitle(getResources().getString(R.string.device_occupied))
            .setMessage(msg)
            .setPositiveButton(R.string.ok, (dialog, which) -> {
              activateAndCheck(item);
            })
            .setNegativeButton(R.string.cancel, null)
            .show();

      } else {
        activateAndCheck(item);
      }
    }
  }

  private void activateAndCheck(BleItem item) {
    // The location permission is requested only when LocationServicesStatus says a location
    // provider is required; otherwise activation proceeds directly.
    LocationManager lm = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
    LocationServicesStatus status = new LocationServicesStatus(this, lm);
    if (status.isLocationProviderRequired()) {
      RegBleS6ActivityPermissionsDispatcher.activateWithPermissionCheck(this, item);
    } else {
      activate(item);
    }
  }

  private void observeAndCheck() {
    LocationManager lm = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
    LocationServicesStatus status = new LocationServicesStatus(this, lm);
    if (status.isBluetoothPermissionRequired()) {
      RegBleS6ActivityPermissionsDispatcher.observeWithPermissionCheck(this);
    } else {
      observe();
    }
  }

  void observe() {
    getPresenter().observeBonded();
  }

  /**
   * Called by the dispatcher when a rationale should be shown; proceed asks the system again, and
   * cancel ends in showDeniedForBluetooth.
   */
  void showRationaleBluetooth(final PermissionRequest request) {
    if (rationaleDialog != null) {
      rationaleDialog.dismiss();
    }

    rationaleDialog = Dialogs.showRationaleLocation(
        this,
        (dialog, which) -> request.proceed(),
        (dialog, which) -> request.cancel());
  }

  void showDeniedForBluetooth() {
    Toast.makeText(this, R.string.permission_location_denied, Toast.LENGTH_SHORT).show();
  }

  void showNeverAskForBluetooth() {
    if (neverAskDialog != null) {
      neverAskDialog.dismiss();
    }
    neverAskDialog = Dialogs.showNeverAskForLocation(this);
  }

  /**
   * Reached directly from activateAndCheck, or through the dispatcher once the location permission
   * is present or granted.
   */
  void activate(BleItem item) {
    getPresenter().activate(item);
  }

  /**
   * Same pattern as the Bluetooth rationale, with cancel ending in showDeniedForLocation.
   */
  void showRationaleLocation(final PermissionRequest request) {
    if (rationaleDialog != null) {
      rationaleDialog.dismiss();
    }

    rationaleDialog = Dialogs.showRationaleLocation(
        this,
        (dialog, which) -> request.proceed(),
        (dialog, which) -> request.cancel());
  }

  void showDeniedForLocation() {
    Toast.makeText(this, R.string.permission_location_denied, Toast.LENGTH_SHORT).show();
  }

  void showNeverAskForLocation() {
    if (neverAskDialog != null) {
      neverAskDialog.dismiss();
    }
    neverAskDialog = Dialogs.showNeverAskForLocation(this);
  }

  /**
   * Not cancelable, so only the buttons close it; Continue opens the system Bluetooth settings.
   */
  @OnClick(R.id.fab) public void onFabClick(View v) {
    if (infoDialog != null) {
      infoDialog.dismiss();
    }

    infoDialog = new AlertDialog.Builder(this)
        .setCancelable(false)
        .setTitle(R.string.ble_registration)
        .setItems(R.array.activity_reg_ble_s6_instructions, null)
        .setNegativeButton(R.string.cancel, null)
        .setPositiveButton(R.string._continue, (dialog, which) -> {
          openBluetoothSettings();
        })
        .show();
  }

  /**
   * A null device name selects the string variant that takes no name argument.
   */
  private String getTitle(BleItem item) {
    return item.getDeviceName() != null ?
        getResources().getString(R.string.device_occupied_desc, item.getDeviceName()) :
        getResources().getString(R.string.device_occupied_desc_empty);
  }

  /**
   * Replaces the whole list on each emission; an empty list hides the turbo button.
   */
  @Override public void showItems(List<BleItem> items) {
    adapter.clear();
    adapter.addItems(items);
    adapter.notifyDataSetChanged();

    turboView.setVisibility(items.isEmpty() ? View.GONE : View.VISIBLE);
  }

  /**
   * Opens the platform Bluetooth settings screen by explicit component; any failure is logged and
   * shown as a toast instead of propagating.
   */
  private void openBluetoothSettings() {
    try {
      Intent i = new Intent(Intent.ACTION_MAIN);
      i.addCategory(Intent.CATEGORY_LAUNCHER);

      final ComponentName cn = new ComponentName("com.android.settings",
          "com.android.settings.bluetooth.BluetoothSettings");
      i.setComponent(cn);
      i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      startActivity(i);
    } catch (Throwable t) {
      SLog.e(TAG, "[openBluetoothSettings] failed: %s", t);
      Toast.makeText(this, R.string.cannot_open_bluetooth_settings, Toast.LENGTH_SHORT).show();
    }
  }
}
