/*
 * Links TurboBluetoothActivity's annotated fields and click handlers to views found by id under a
 * root view, which defaults to the window's decor view. The constructor assigns the switch,
 * dividers and buttons, and installs debouncing click listeners that forward to the activity's
 * handlers. It keeps its own references to the clickable views so that unbind can detach the
 * listeners and null out the fields. unbind may be called only once.
 */
package ru.gardavex.settings.device.ble;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.gardavex.R;

public class TurboBluetoothActivity_ViewBinding implements Unbinder {
  private TurboBluetoothActivity target;

  private View autostartClickView;

  private View batteryClickView;

  private View turboBluetoothClickView;

  @UiThread
  public TurboBluetoothActivity_ViewBinding(TurboBluetoothActivity target) {
    // Lookups start at the decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TurboBluetoothActivity_ViewBinding(final TurboBluetoothActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing; the quoted text names the field or method in
    // the error.
    target.connectionRecoverySwitch = Utils.findRequiredViewAsType(source, R.id.connection_recovery, "field 'connectionRecoverySwitch'", SwitchCompat.class);
    target.autostartDivider = Utils.findRequiredView(source, R.id.divider_autostart, "field 'autostartDivider'");
    view = Utils.findRequiredView(source, R.id.autostart, "field 'autostartBtn' and method 'onAutostartBtnClick'");
    target.autostartBtn = view;
    autostartClickView = view;
    // The debouncing listener filters rapid repeated clicks before forwarding to the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onAutostartBtnClick(clicked);
      }
    });
    target.batteryDivider = Utils.findRequiredView(source, R.id.divider_battery, "field 'batteryDivider'");
    view = Utils.findRequiredView(source, R.id.battery, "field 'batteryBtn' and method 'onBatteryBtnClick'");
    target.batteryBtn = view;
    batteryClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBatteryBtnClick(clicked);
      }
    });
    // turbo_bluetooth has no field, only a click handler, so only the listener view is kept.
    view = Utils.findRequiredView(source, R.id.turbo_bluetooth, "method 'onTurboBluetoothClick'");
    turboBluetoothClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onTurboBluetoothClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TurboBluetoothActivity target = this.target;
    // target doubles as the bound flag, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.connectionRecoverySwitch = null;
    target.autostartDivider = null;
    target.autostartBtn = null;
    target.batteryDivider = null;
    target.batteryBtn = null;

    // Removing the listeners stops the views from reaching the activity through the anonymous
    // listeners.
    autostartClickView.setOnClickListener(null);
    autostartClickView = null;
    batteryClickView.setOnClickListener(null);
    batteryClickView = null;
    turboBluetoothClickView.setOnClickListener(null);
    turboBluetoothClickView = null;
  }
}
