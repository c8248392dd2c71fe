/*
 * Connects HistoryFragment's layout to its fields and click handlers. The constructor looks up
 * each view by ID and stores it in the fragment. For five image views it also installs click
 * listeners that forward to the fragment's handler methods. Those five views are kept here so
 * unbind can remove their listeners before the fragment's view fields are nulled, which frees the
 * view hierarchy.
 */
package ru.gardavex.main.history;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;

import ru.gardavex.R;

/**
 * Binds HistoryFragment's views and the five filter toggles. unbind may be called only once.
 */
public class HistoryFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and unbind checks it to detect a second call.
   */
  private HistoryFragment target;

  /**
   * This field and the four like it keep each clicked view so unbind can clear its listener,
   * because the matching fragment field has been nulled by then.
   */
  private View commonImgClickView;

  private View alarmImgClickView;

  private View sensorImgClickView;

  private View armingImgClickView;

  private View carSubsystemsImgClickView;

  public HistoryFragment_ViewBinding(final HistoryFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the ID is missing from source or the view has another type,
    // so a layout mismatch fails at bind time and not later.
    target.filtersLayout = Utils.findRequiredViewAsType(source, R.id.filters_layout, "field 'filtersLayout'", FrameLayout.class);
    target.disableFrame = Utils.findRequiredViewAsType(source, R.id.disabled, "field 'disableFrame'", FrameLayout.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'appBarLayout'", AppBarLayout.class);
    target.swipeToRefresh = Utils.findRequiredViewAsType(source, R.id.ptr_layout, "field 'swipeToRefresh'", SwipeRefreshLayout.class);
    target.timePeriod = Utils.findRequiredViewAsType(source, R.id.time_period_title, "field 'timePeriod'", TextView.class);
    // Looked up once as a plain View so the same instance serves both the typed fragment field and
    // the click listener, and the description names both for the error message.
    view = Utils.findRequiredView(source, R.id.common_img, "field 'commonEvents' and method 'onCommonEventsClick'");
    target.commonEvents = Utils.castView(view, R.id.common_img, "field 'commonEvents'", ImageView.class);
    commonImgClickView = view;
    // DebouncingOnClickListener ignores further clicks until a re-enable post has run on the main
    // thread, so a fast double tap calls the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCommonEventsClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.alarm_img, "field 'alarmEvents' and method 'onAlarmEventsClick'");
    target.alarmEvents = Utils.castView(view, R.id.alarm_img, "field 'alarmEvents'", ImageView.class);
    alarmImgClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAlarmEventsClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sensor_img, "field 'sensorEvents' and method 'onSensorEventsClick'");
    target.sensorEvents = Utils.castView(view, R.id.sensor_img, "field 'sensorEvents'", ImageView.class);
    sensorImgClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSensorEventsClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.arming_img, "field 'armingEvents' and method 'onArmingEventsClick'");
    target.armingEvents = Utils.castView(view, R.id.arming_img, "field 'armingEvents'", ImageView.class);
    armingImgClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onArmingEventsClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.carSubsystems_img, "field 'carSubsystemsEvents' and method 'onCarSubsytemsEventsClick'");
    target.carSubsystemsEvents = Utils.castView(view, R.id.carSubsystems_img, "field 'carSubsystemsEvents'", ImageView.class);
    carSubsystemsImgClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCarSubsytemsEventsClick(p0);
      }
    });
    // Has no click handler, so no view needs to be kept for unbind.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    HistoryFragment target = this.target;
    // A second call throws instead of doing nothing, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so that any later call stops at the check above.
    this.target = null;

    target.filtersLayout = null;
    target.disableFrame = null;
    target.appBarLayout = null;
    target.swipeToRefresh = null;
    target.timePeriod = null;
    target.commonEvents = null;
    target.alarmEvents = null;
    target.sensorEvents = null;
    target.armingEvents = null;
    target.carSubsystemsEvents = null;
    target.recyclerView = null;

    // The anonymous listeners capture target, so removing them keeps the views from holding the
    // fragment reachable.
    commonImgClickView.setOnClickListener(null);
    commonImgClickView = null;
    alarmImgClickView.setOnClickListener(null);
    alarmImgClickView = null;
    sensorImgClickView.setOnClickListener(null);
    sensorImgClickView = null;
    armingImgClickView.setOnClickListener(null);
    armingImgClickView = null;
    carSubsystemsImgClickView.setOnClickListener(null);
    carSubsystemsImgClickView = null;
  }
}
