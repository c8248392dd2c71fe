/*
 * Connects an AdvStateViewHolder to its layout. The constructor finds each required view by id,
 * casts it, stores it in the holder's package-private fields and attaches debounced click
 * listeners that call the holder's click methods. The three clickable views are also kept here, so
 * unbind can detach their listeners after clearing the holder's fields.
 */
package ru.gardavex.main.control.status;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.gardavex.R;

public class AdvStateViewHolder_ViewBinding implements Unbinder {
  private AdvStateViewHolder target;

  private View view2131296428;

  private View view2131296554;

  private View view2131296832;

  /**
   * The lookups are the required variants, so a layout missing any of these ids fails while
   * binding rather than leaving a null field. The message strings name the field or method that
   * needed the view.
   */
  public AdvStateViewHolder_ViewBinding(final AdvStateViewHolder target, View source) {
    this.target = target;

    target.balanceImage = Utils.findRequiredViewAsType(source, R.id.car_status_sim_image, "field 'balanceImage'", ImageView.class);
    target.batteryImage = Utils.findRequiredViewAsType(source, R.id.car_status_storage_battery_image, "field 'batteryImage'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.balance_update, "field 'balanceUpdate' and method 'onBalanceUpdateClick'");
    target.balanceUpdate = Utils.castView(view, R.id.balance_update, "field 'balanceUpdate'", LinearLayout.class);
    view2131296428 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBalanceUpdateClick(p0);
      }
    });
    // infoUpdate is typed as a plain View, so it is stored without a cast.
    view = Utils.findRequiredView(source, R.id.info_update, "field 'infoUpdate' and method 'onInfoUpdateClick'");
    target.infoUpdate = view;
    view2131296832 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onInfoUpdateClick(p0);
      }
    });
    target.balanceView = Utils.findRequiredViewAsType(source, R.id.car_status_sim, "field 'balanceView'", TextView.class);
    target.batteryView = Utils.findRequiredViewAsType(source, R.id.car_status_storage_battery, "field 'batteryView'", TextView.class);
    target.cabinTemperatureView = Utils.findRequiredViewAsType(source, R.id.car_status_cabin_temperature, "field 'cabinTemperatureView'", TextView.class);
    target.engineTemperatureView = Utils.findRequiredViewAsType(source, R.id.car_status_engine_temperature, "field 'engineTemperatureView'", TextView.class);
    target.disabledView = Utils.findRequiredView(source, R.id.car_status_disabled_cover, "field 'disabledView'");
    // This view has a click handler but no field, so it is held only in view2131296554 for
    // unbinding.
    view = Utils.findRequiredView(source, R.id.car_status_disabled_corner, "method 'onDisabledInfoClick'");
    view2131296554 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDisabledInfoClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AdvStateViewHolder target = this.target;
    // target is cleared first, so a second unbind throws instead of touching views that were
    // already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.balanceImage = null;
    target.batteryImage = null;
    target.balanceUpdate = null;
    target.infoUpdate = null;
    target.balanceView = null;
    target.batteryView = null;
    target.cabinTemperatureView = null;
    target.engineTemperatureView = null;
    target.disabledView = null;

    // Detaching the listeners stops these views from reaching the holder through the target
    // captured by each anonymous listener.
    view2131296428.setOnClickListener(null);
    view2131296428 = null;
    view2131296832.setOnClickListener(null);
    view2131296832 = null;
    view2131296554.setOnClickListener(null);
    view2131296554 = null;
  }
}
