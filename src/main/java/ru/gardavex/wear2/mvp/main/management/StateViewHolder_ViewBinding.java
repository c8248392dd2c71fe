/*
 * Fills and clears the StateViewHolder's bound view fields: the constructor finds each one by
 * resource id under the source view and casts it to the field's type, and unbind sets them all
 * back to null. ButterKnife.bind in the holder's constructor returns this object as the holder's
 * Unbinder, which is how destroyView reaches unbind.
 */
package ru.gardavex.wear2.mvp.main.management;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.gardavex.R;

public class StateViewHolder_ViewBinding implements Unbinder {
  /**
   * Set from construction until unbind; null afterwards marks the bindings as cleared.
   */
  private StateViewHolder target;

  /**
   * Utils.findRequiredViewAsType throws if an id is absent under source or its view is not of the
   * requested class, and the quoted field text names the field in that error. So the layout must
   * contain all twenty ids with matching view types.
   */
  public StateViewHolder_ViewBinding(StateViewHolder target, View source) {
    this.target = target;

    target.rsRemainView = Utils.findRequiredViewAsType(source, R.id.car_indication_rs_ts, "field 'rsRemainView'", TextView.class);
    target.hoodView = Utils.findRequiredViewAsType(source, R.id.car_indication_hood, "field 'hoodView'", IndicationView.class);
    target.doorView = Utils.findRequiredViewAsType(source, R.id.car_indication_door, "field 'doorView'", IndicationView.class);
    target.trunkView = Utils.findRequiredViewAsType(source, R.id.car_indication_trunk, "field 'trunkView'", IndicationView.class);
    target.keyView = Utils.findRequiredViewAsType(source, R.id.car_indication_key, "field 'keyView'", IndicationView.class);
    target.smokeView = Utils.findRequiredViewAsType(source, R.id.car_indication_smoke, "field 'smokeView'", IndicationView.class);
    target.inMotionView = Utils.findRequiredViewAsType(source, R.id.car_indication_in_motion, "field 'inMotionView'", IndicationView.class);
    target.parkingView = Utils.findRequiredViewAsType(source, R.id.car_indication_parking, "field 'parkingView'", IndicationView.class);
    target.hFreeView = Utils.findRequiredViewAsType(source, R.id.car_indication_hfree, "field 'hFreeView'", IndicationView.class);
    target.neutralView = Utils.findRequiredViewAsType(source, R.id.car_indication_neutral, "field 'neutralView'", IndicationView.class);
    target.pMovingView = Utils.findRequiredViewAsType(source, R.id.car_indication_p_moving, "field 'pMovingView'", IndicationView.class);
    target.firstSectionView = Utils.findRequiredViewAsType(source, R.id.car_indication_sectors_1, "field 'firstSectionView'", IndicationView.class);
    target.secondSectionView = Utils.findRequiredViewAsType(source, R.id.car_indication_sectors_2, "field 'secondSectionView'", IndicationView.class);
    target.thirdSectionView = Utils.findRequiredViewAsType(source, R.id.car_indication_sectors_3, "field 'thirdSectionView'", IndicationView.class);
    target.fourthSectionView = Utils.findRequiredViewAsType(source, R.id.car_indication_sectors_4, "field 'fourthSectionView'", IndicationView.class);
    target.fifthSectionView = Utils.findRequiredViewAsType(source, R.id.car_indication_sectors_5, "field 'fifthSectionView'", IndicationView.class);
    target.leftSensorView = Utils.findRequiredViewAsType(source, R.id.car_indication_sensor_left, "field 'leftSensorView'", ImageView.class);
    target.tiltSensorView = Utils.findRequiredViewAsType(source, R.id.car_indication_sensor_tilt, "field 'tiltSensorView'", ImageView.class);
    target.shockSensorView2 = Utils.findRequiredViewAsType(source, R.id.car_indication_sensor_shock_2, "field 'shockSensorView2'", ImageView.class);
    target.rightSensorView = Utils.findRequiredViewAsType(source, R.id.car_indication_sensor_right, "field 'rightSensorView'", ImageView.class);
  }

  @Override
  public void unbind() {
    // Reading and clearing target first makes a second unbind fail fast with
    // IllegalStateException.
    StateViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the holder's references to the views; any later use of these fields
    // in StateViewHolder throws NullPointerException.
    target.rsRemainView = null;
    target.hoodView = null;
    target.doorView = null;
    target.trunkView = null;
    target.keyView = null;
    target.smokeView = null;
    target.inMotionView = null;
    target.parkingView = null;
    target.hFreeView = null;
    target.neutralView = null;
    target.pMovingView = null;
    target.firstSectionView = null;
    target.secondSectionView = null;
    target.thirdSectionView = null;
    target.fourthSectionView = null;
    target.fifthSectionView = null;
    target.leftSensorView = null;
    target.tiltSensorView = null;
    target.shockSensorView2 = null;
    target.rightSensorView = null;
  }
}
