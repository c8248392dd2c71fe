/*
 * Connects the keyless fragment's @BindView fields to views inside its inflated layout and clears
 * them again on unbind. The constructor looks up each id in source and writes the view into the
 * target's field; unbind nulls the same six fields so the fragment stops holding those views.
 */
package ru.gardavex.settings.device.blew5;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.gardavex.R;

public class BleW5KeylessSettingsFragment_ViewBinding implements Unbinder {
   private BleW5KeylessSettingsFragment target;

   public BleW5KeylessSettingsFragment_ViewBinding(BleW5KeylessSettingsFragment target,
         View source) {
      this.target = target;

      // findRequiredView fails with an error naming the field when the id is absent from the
      // layout; the AsType variant also checks that the view is a TextView.
      target.armTxLevelView = Utils.findRequiredView(source, R.id.arm_tx_level, "field 'armTxLevelView'");
      target.armTxLevelSummaryView = Utils.findRequiredViewAsType(source, R.id.arm_tx_level_summary, "field 'armTxLevelSummaryView'", TextView.class);
      target.disarmTxLevelView = Utils.findRequiredView(source, R.id.disarm_tx_level, "field 'disarmTxLevelView'");
      target.disarmTxLevelSummaryView = Utils.findRequiredViewAsType(source, R.id.disarm_tx_level_summary, "field 'disarmTxLevelSummaryView'", TextView.class);
      target.progressView = Utils.findRequiredView(source, android.R.id.progress, "field 'progressView'");
      target.progressTextView = Utils.findRequiredViewAsType(source, android.R.id.secondaryProgress, "field 'progressTextView'", TextView.class);
   }

   @Override
   public void unbind() {
      BleW5KeylessSettingsFragment target = this.target;
      // A second unbind fails here because the first call already set target to null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      this.target = null;

      target.armTxLevelView = null;
      target.armTxLevelSummaryView = null;
      target.disarmTxLevelView = null;
      target.disarmTxLevelSummaryView = null;
      target.progressView = null;
      target.progressTextView = null;
   }
}
