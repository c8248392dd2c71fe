/*
 * Connects the main settings fragment's @BindView fields to views inside its inflated layout and
 * clears them again on unbind. The constructor looks up each id in source and stores the view in
 * the target; unbind nulls the same six fields.
 */
package ru.gardavex.settings.device.blew5;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.gardavex.R;

public class BleW5SettingsFragment_ViewBinding implements Unbinder {
   private BleW5SettingsFragment target;

   public BleW5SettingsFragment_ViewBinding(BleW5SettingsFragment target, View source) {
      this.target = target;

      // Each lookup fails with an error naming the field if the id is missing; the AsType variants
      // also check the view's class, here Button.
      target.bleActivation = Utils.findRequiredViewAsType(source, R.id.ble_settings, "field 'bleActivation'", Button.class);
      target.keylessSettings = Utils.findRequiredViewAsType(source, R.id.keyless_settings, "field 'keylessSettings'", Button.class);
      target.slaveTagModeView = Utils.findRequiredView(source, R.id.slave_tag_mode, "field 'slaveTagModeView'");
      target.slaveTagModeSwitchView = Utils.findRequiredViewAsType(source, android.R.id.checkbox, "field 'slaveTagModeSwitchView'", SwitchCompat.class);
      target.progressView = Utils.findRequiredView(source, android.R.id.progress, "field 'progressView'");
      target.progressTextView = Utils.findRequiredViewAsType(source, android.R.id.secondaryProgress, "field 'progressTextView'", TextView.class);
   }

   @Override
   public void unbind() {
      BleW5SettingsFragment target = this.target;
      // A second unbind fails here because the first call already set target to null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      this.target = null;

      target.bleActivation = null;
      target.keylessSettings = null;
      target.slaveTagModeView = null;
      target.slaveTagModeSwitchView = null;
      target.progressView = null;
      target.progressTextView = null;
   }
}
