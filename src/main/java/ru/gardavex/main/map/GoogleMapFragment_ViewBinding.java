/*
 * Binds GoogleMapFragment's views with Butter Knife. The map and four buttons are looked up by id
 * in the root view, cast to the field types and assigned to the fragment. Each button gets a
 * debounced click listener that calls the matching fragment method. The button views are also kept
 * here so unbind can clear the fragment fields and detach every listener.
 */
package ru.gardavex.main.map;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.gardavex.R;

public class GoogleMapFragment_ViewBinding implements Unbinder {
  private GoogleMapFragment target;

  private View findDeviceClickView;

  private View findMeClickView;

  private View copyCoordinatesClickView;

  private View arkanClickView;

  public GoogleMapFragment_ViewBinding(final GoogleMapFragment target, View source) {
    this.target = target;

    // The findRequired helpers throw if an id is absent from source, so the layout must contain
    // all five ids.
    target.mapView = Utils.findRequiredViewAsType(source, R.id.google_map, "field 'mapView'", com.google.android.gms.maps.MapView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.google_find_device, "field 'findDeviceBtn' and method 'onFindDeviceClick'");
    target.findDeviceBtn = Utils.castView(view, R.id.google_find_device, "field 'findDeviceBtn'", TextView.class);
    findDeviceClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFindDeviceClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.google_find_me, "field 'findMeBtn' and method 'onFindMeClick'");
    target.findMeBtn = Utils.castView(view, R.id.google_find_me, "field 'findMeBtn'", TextView.class);
    findMeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFindMeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.google_copy_coordinates, "field 'copyDeviceCoordBtn' and method 'onCopyCoordinatesClick'");
    target.copyDeviceCoordBtn = Utils.castView(view, R.id.google_copy_coordinates, "field 'copyDeviceCoordBtn'", TextView.class);
    copyCoordinatesClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCopyCoordinatesClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.google_arkan, "field 'arkanBtn' and method 'onArkanClick'");
    // arkanBtn is stored as a plain View, so no cast is made.
    target.arkanBtn = view;
    arkanClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onArkanClick();
      }
    });
  }

  @Override
  public void unbind() {
    GoogleMapFragment target = this.target;
    // Bindings can be cleared once; a second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mapView = null;
    target.findDeviceBtn = null;
    target.findMeBtn = null;
    target.copyDeviceCoordBtn = null;
    target.arkanBtn = null;

    // Removing the listeners stops the views from holding references to the fragment.
    findDeviceClickView.setOnClickListener(null);
    findDeviceClickView = null;
    findMeClickView.setOnClickListener(null);
    findMeClickView = null;
    copyCoordinatesClickView.setOnClickListener(null);
    copyCoordinatesClickView = null;
    arkanClickView.setOnClickListener(null);
    arkanClickView = null;
  }
}
