/*
 * Connects seven views of the device settings layout to fields of the fragment and forwards each
 * view's clicks to a matching handler on it. The constructor finds each view by id under the given
 * root, assigns it to the fragment field, keeps its own reference in a view7f… field and sets a
 * click listener. unbind reverses this once: it nulls the fragment's fields, then clears each
 * listener through the kept references, which are still set after the fragment's fields are gone.
 */
package ru.gardavex.settings.device;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.gardavex.R;

public class DeviceSettingsFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null value marks the bindings as already
   * cleared.
   */
  private DeviceSettingsFragment target;

  private View view7f090201;

  private View view7f0900aa;

  private View view7f090400;

  private View view7f090336;

  private View view7f090178;

  private View view7f0900bc;

  private View view7f090084;

  public DeviceSettingsFragment_ViewBinding(final DeviceSettingsFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout has no view with this id; the description text names
    // the field and handler in that error.
    view = Utils.findRequiredView(source, R.id.general, "field 'generalView' and method 'onGeneralClick'");
    target.generalView = view;
    view7f090201 = view;
    // The debouncing listener drops further clicks until the next frame, so a quick double tap
    // calls the handler once. It captures the final target, which is why unbind must detach it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGeneralClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.autostart, "field 'autostartView' and method 'onAutostartClick'");
    target.autostartView = view;
    view7f0900aa = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAutostartClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.sensor, "field 'sensorView' and method 'onSensorClick'");
    target.sensorView = view;
    view7f090400 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSensorClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.notification, "field 'notificationView' and method 'onNotificationClick'");
    target.notificationView = view;
    view7f090336 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNotificationClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.controls, "field 'controlsView' and method 'onControlsClick'");
    target.controlsView = view;
    view7f090178 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onControlsClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ble, "field 'bleView' and method 'onBleClick'");
    target.bleView = view;
    view7f0900bc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBleClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.advanced, "field 'advancedView' and method 'onAdvancedClick'");
    target.advancedView = view;
    view7f090084 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAdvancedClick();
      }
    });
  }

  @Override
  public void unbind() {
    DeviceSettingsFragment target = this.target;
    // A second unbind fails here instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.generalView = null;
    target.autostartView = null;
    target.sensorView = null;
    target.notificationView = null;
    target.controlsView = null;
    target.bleView = null;
    target.advancedView = null;

    // Removing each listener drops the view's reference to it and, through it, to the fragment.
    view7f090201.setOnClickListener(null);
    view7f090201 = null;
    view7f0900aa.setOnClickListener(null);
    view7f0900aa = null;
    view7f090400.setOnClickListener(null);
    view7f090400 = null;
    view7f090336.setOnClickListener(null);
    view7f090336 = null;
    view7f090178.setOnClickListener(null);
    view7f090178 = null;
    view7f0900bc.setOnClickListener(null);
    view7f0900bc = null;
    view7f090084.setOnClickListener(null);
    view7f090084 = null;
  }
}
