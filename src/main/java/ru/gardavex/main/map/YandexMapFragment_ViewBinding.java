/*
 * ButterKnife binding for YandexMapFragment that finds four controls by their yandex_ ids, assigns
 * them to the fragment and wires each to a click handler through a DebouncingOnClickListener. No
 * map view is bound here. Each clicked view is held in its own field, so that unbind can remove
 * the listeners after nulling the fragment's references.
 */
package ru.gardavex.main.map;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.gardavex.R;

public class YandexMapFragment_ViewBinding implements Unbinder {
  private YandexMapFragment target;

  private View view2131297397;

  private View view2131297398;

  private View view2131297396;

  private View view2131297395;

  @UiThread
  public YandexMapFragment_ViewBinding(final YandexMapFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source, so the layout must contain all four
    // controls.
    view = Utils.findRequiredView(source, R.id.yandex_find_device, "field 'findDeviceBtn' and method 'onFindDeviceClick'");
    target.findDeviceBtn = Utils.castView(view, R.id.yandex_find_device, "field 'findDeviceBtn'", TextView.class);
    view2131297397 = view;
    // The debouncing listener suppresses clicks that arrive in quick succession, so a double tap
    // does not call the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFindDeviceClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.yandex_find_me, "field 'findMeBtn' and method 'onFindMeClick'");
    target.findMeBtn = Utils.castView(view, R.id.yandex_find_me, "field 'findMeBtn'", TextView.class);
    view2131297398 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFindMeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.yandex_copy_coordinates, "field 'copyDeviceCoordBtn' and method 'onCopyCoordinatesClick'");
    target.copyDeviceCoordBtn = Utils.castView(view, R.id.yandex_copy_coordinates, "field 'copyDeviceCoordBtn'", TextView.class);
    view2131297396 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCopyCoordinatesClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.yandex_arkan, "field 'arkanBtn' and method 'onArkanClick'");
    // Stored uncast as a View, so the arkan control may be any view type.
    target.arkanBtn = view;
    view2131297395 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onArkanClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    YandexMapFragment target = this.target;
    // Unbinding twice throws, and the null target marks a binding that is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment must not use these four fields until it is bound again.
    target.findDeviceBtn = null;
    target.findMeBtn = null;
    target.copyDeviceCoordBtn = null;
    target.arkanBtn = null;

    // Detaching the listeners matters because each one holds the fragment through its captured
    // target.
    view2131297397.setOnClickListener(null);
    view2131297397 = null;
    view2131297398.setOnClickListener(null);
    view2131297398 = null;
    view2131297396.setOnClickListener(null);
    view2131297396 = null;
    view2131297395.setOnClickListener(null);
    view2131297395 = null;
  }
}
