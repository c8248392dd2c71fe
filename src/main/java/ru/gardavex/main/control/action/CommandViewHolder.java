/*
 * Binds a device's controls to six control buttons spread over a two-page pager and forwards taps,
 * long taps and progress to a Listener. showDevice builds one ControlItem per non-null control, in
 * list order, and updateItems puts item i on button i, so controls past the sixth get no button.
 * While a press is down the other buttons are disabled, and onTapUp re-enables them from the
 * device. A command in progress, set by showCmdProgress and cleared by hideCmdProgress, disables
 * every button and animates the matching one. destroyView must come last, since it sets the
 * buttons array to null.
 */
package ru.gardavex.main.control.action;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ru.gardavex.R;
import ru.gardavex.app.SLResources;
import ru.gardavex.log.SLog;
import ru.gardavex.sdk.device.domain.CommandHelper;
import ru.gardavex.sdk.device.domain.ControlItem;
import ru.gardavex.slnet.model.device.CarState;
import ru.gardavex.slnet.model.device.Control;
import ru.gardavex.slnet.model.device.Device;
import ru.gardavex.ui.ControlButton;
import ru.gardavex.util.ThemeUtil;

public class CommandViewHolder implements
    ControlButton.OnLongTapListener, ControlButton.OnProgressUpdateListener, ControlButton.OnTapListener {

  private static final String TAG = "CarActionViewHolder";

  private final View rootView;
  /**
   * Rebuilt by each accepted showDevice call; the item at index i drives buttons[i].
   */
  private final List<ControlItem> items = new ArrayList<>();
  private final Listener listener;
  /**
   * Last device that had both car state and controls; onTapUp reads it to recompute which buttons
   * to enable.
   */
  private Device device;
  /**
   * Order is page one left, center, right, then page two left, center, right, matching item
   * indexes.
   */
  private ControlButton buttons[];
  /**
   * Non-null while a command runs.
   */
  private Control.Type controlInProgress;

  /**
   * Receives the ControlItem of the touched button, which is null when that button has no item.
   */
  public interface Listener {

    boolean onTapDown(ControlItem controlItem);

    void onLongTap(ControlItem controlItem);

    void onProgressUpdate(int percent);

  }

  /**
   * rootView must contain car_action_pager and car_action_circle; both pages are inflated here and
   * the indicator is bound to the pager.
   */
  public CommandViewHolder(LinearLayout rootView, Listener listener) {
    this.rootView = rootView;
    this.listener = listener;

    ViewPager carActionPager = (ViewPager) rootView.findViewById(R.id.car_action_pager);

    View pageOne = LayoutInflater.from(rootView.getContext()).inflate(R.layout.main_car_action_page_one2, carActionPager, false);
    View pageTwo = LayoutInflater.from(rootView.getContext()).inflate(R.layout.main_car_action_page_two2, carActionPager, false);

    carActionPager.setAdapter(new CarActionPagerAdapter(Arrays.asList(pageOne, pageTwo)));

    CirclePageIndicator circleIndicator = (CirclePageIndicator) rootView.findViewById(R.id.car_action_circle);
    circleIndicator.setViewPager(carActionPager);

    initUI(pageOne, pageTwo);
  }

  private void initUI(View pageOne, View pageTwo) {
    ControlButton leftOne = (ControlButton) pageOne.findViewById(R.id.car_control_btn_left_one);
    ControlButton centerOne = (ControlButton) pageOne.findViewById(R.id.car_control_btn_center_one);
    ControlButton rightOne = (ControlButton) pageOne.findViewById(R.id.car_control_btn_right_one);

    ControlButton leftTwo = (ControlButton) pageTwo.findViewById(R.id.car_control_btn_left_two);
    ControlButton centerTwo = (ControlButton) pageTwo.findViewById(R.id.car_control_btn_center_two);
    ControlButton rightTwo = (ControlButton) pageTwo.findViewById(R.id.car_control_btn_right_two);

    this.buttons = new ControlButton[] {leftOne, centerOne, rightOne, leftTwo, centerTwo, rightTwo};

    Context context = rootView.getContext();

    // Each button starts off, disabled and shadowed until showDevice supplies items; left, center
    // and right buttons reuse the same theme attributes on both pages.
    leftOne.setBackgroundOn(ThemeUtil.getResId(context, R.attr.carControlBtnLeftOn));
    leftOne.setBackgroundOff(ThemeUtil.getResId(context, R.attr.carControlBtnLeftOff));
    leftOne.setShadow(ThemeUtil.getResId(context, R.attr.carControlBtnLeftPressed));
    leftOne.setOn(false);
    leftOne.setEnabled(false);
    leftOne.setShadowVisible(true);
    leftOne.setOnProgressUpdateListener(this);
    leftOne.setOnLongTapListener(this);
    leftOne.setOnTapListener(this);

    centerOne.setBackgroundOn(ThemeUtil.getResId(context, R.attr.carControlBtnCentralOn));
    centerOne.setBackgroundOff(ThemeUtil.getResId(context, R.attr.carControlBtnCentralOff));
    centerOne.setShadow(ThemeUtil.getResId(context, R.attr.carControlBtnCentralPressed));
    centerOne.setOn(false);
    centerOne.setEnabled(false);
    centerOne.setShadowVisible(true);
    centerOne.setOnProgressUpdateListener(this);
    centerOne.setOnLongTapListener(this);
    centerOne.setOnTapListener(this);

    rightOne.setBackgroundOn(ThemeUtil.getResId(context, R.attr.carControlBtnRightOn));
    rightOne.setBackgroundOff(ThemeUtil.getResId(context, R.attr.carControlBtnRightOff));
    rightOne.setShadow(ThemeUtil.getResId(context, R.attr.carControlBtnRightPressed));
    rightOne.setOn(false);
    rightOne.setEnabled(false);
    rightOne.setShadowVisible(true);
    rightOne.setOnProgressUpdateListener(this);
    rightOne.setOnLongTapListener(this);
    rightOne.setOnTapListener(this);

    leftTwo.setBackgroundOn(ThemeUtil.getResId(context, R.attr.carControlBtnLeftOn));
    leftTwo.setBackgroundOff(ThemeUtil.getResId(context, R.attr.carControlBtnLeftOff));
    leftTwo.setShadow(ThemeUtil.getResId(context, R.attr.carControlBtnLeftPressed));
    leftTwo.setOn(false);
    leftTwo.setEnabled(false);
    leftTwo.setShadowVisible(true);
    leftTwo.setOnProgressUpdateListener(this);
    leftTwo.setOnLongTapListener(this);
    leftTwo.setOnTapListener(this);

    centerTwo.setBackgroundOn(ThemeUtil.getResId(context, R.attr.carControlBtnCentralOn));
    centerTwo.setBackgroundOff(ThemeUtil.getResId(context, R.attr.carControlBtnCentralOff));
    centerTwo.setShadow(ThemeUtil.getResId(context, R.attr.carControlBtnCentralPressed));
    centerTwo.setOn(false);
    centerTwo.setEnabled(false);
    centerTwo.setShadowVisible(true);
    centerTwo.setOnProgressUpdateListener(this);
    centerTwo.setOnLongTapListener(this);
    centerTwo.setOnTapListener(this);

    rightTwo.setBackgroundOn(ThemeUtil.getResId(context, R.attr.carControlBtnRightOn));
    rightTwo.setBackgroundOff(ThemeUtil.getResId(context, R.attr.carControlBtnRightOff));
    rightTwo.setShadow(ThemeUtil.getResId(context, R.attr.carControlBtnRightPressed));
    rightTwo.setOn(false);
    rightTwo.setEnabled(false);
    rightTwo.setShadowVisible(true);
    rightTwo.setOnProgressUpdateListener(this);
    rightTwo.setOnLongTapListener(this);
    rightTwo.setOnTapListener(this);
  }

  public void showDevice(Device device) {
    // An incomplete device is ignored entirely, so the previous items and device stay shown.
    if (device == null || device.getCarState() == null || device.getControls() == null) {
      return;
    }

    this.device = device;

    CarState carState = device.getCarState();
    List<Control> controls = device.getControls();

    items.clear();
    // Null controls are skipped without leaving a gap: controls [A, null, B] put A on leftOne and
    // B on centerOne.
    for (Control control : controls) {
      if (control == null) {
        continue;
      }
      ControlItem item = new ControlItem();
      item.control = control.getType();
      // On-state comes from the car state, while enablement is judged from the whole device.
      item.on = CommandHelper.isOn(item.control, carState);
      item.enabled = CommandHelper.isEnabled(item.control, device);
      items.add(item);
    }

    updateItems();
  }

  @Override
  public boolean onTapDown(ControlButton button) {
    SLog.d(TAG, "[onTapDown] %s", button.getControl());

    int index = indexOf(button);
    // A button outside the array refuses the press.
    if (index == -1) {
      return false;
    }
    // Disabling the others keeps presses to one button at a time until onTapUp restores them.
    for (ControlButton b : buttons) {
      if (b != button) {
        b.setEnabled(false);
      }
    }
    // Without a listener the press is refused; a button with no item sends null, because getItem
    // returns null past the item count.
    return listener != null && listener.onTapDown(getItem(index));
  }

  @Override
  public void onProgressUpdate(ControlButton button, int percent) {
    if (listener != null) {
      listener.onProgressUpdate(percent);
    }
  }

  @Override
  public void onLongTap(ControlButton button) {
    SLog.d(TAG, "[onLongTap] %s", button.getControl());

    int index = indexOf(button);
    // Unknown buttons are ignored.
    if (index == -1) {
      return;
    }

    if (listener != null) {
      // The item passed may be null when this button has no item.
      listener.onLongTap(getItem(index));
    }
  }

  @Override
  public boolean onTapUp(ControlButton button) {
    SLog.d(TAG, "[onTapUp] %s", button.getControl());

    int index = indexOf(button);
    if (index == -1) {
      // Unknown buttons still report the release as handled.
      return true;
    }

    for (ControlButton b : buttons) {
      if (b != button) {
        // A button is re-enabled only when a device is known, it has an item, and CommandHelper
        // allows its control; unlike updateItems, this check does not consult controlInProgress,
        // and shadows are left as they were.
        b.setEnabled(device != null && getItem(indexOf(b)) != null
            && CommandHelper.isEnabled(b.getControl(), device));
      }
    }

    return true;
  }

  /**
   * A control type with no button still disables every button.
   */
  public void showCmdProgress(Control.Type controlInProgress) {
    SLog.d(TAG, "[showCmdProgress] %s", controlInProgress);
    this.controlInProgress = controlInProgress;
    updateItems();
  }

  /**
   * Each button's enablement returns to its item's value.
   */
  public void hideCmdProgress() {
    SLog.d(TAG, "[hideCmdProgress]");
    this.controlInProgress = null;
    updateItems();
  }

  /**
   * clear is called on each button before the array is dropped; updateItems, indexOf and the tap
   * callbacks read buttons and must not run afterwards.
   */
  public void destroyView() {
    for (ControlButton button : buttons) {
      button.clear();
    }

    this.buttons = null;
  }

  private void updateItems() {
    Context context = rootView.getContext();

    // Buttons with no matching item are shown off, disabled and shadowed, as after initUI.
    for (int i = 0; i < buttons.length; i++) {
      ControlButton button = buttons[i];

      ControlItem item = getItem(i);
      if (item == null || item.control == null) {
        button.setOn(false);
        button.setEnabled(false);
        button.setShadowVisible(true);
        continue;
      }

      // Icons are looked up by control type on every update.
      button.setControl(item.control);
      button.setIconOn(SLResources.getInstance().findIconOn(context, item.control));
      button.setIconOff(SLResources.getInstance().findIconOff(context, item.control));
      button.setOn(item.on);

      // Example: an item with enabled true while any command runs gives enable false and a visible
      // shadow, even on the button that runs it.
      boolean enable = item.enabled && controlInProgress == null;
      button.setEnabled(enable);
      button.setShadowVisible(!enable);

      // Reference comparison of enum constants picks the running control's button; with
      // controlInProgress null no item control matches, since null controls were skipped above.
      if (item.control == controlInProgress) {
        button.setAnimated();
      }
    }
  }

  private ControlItem getItem(int i) {
    // Out-of-range indexes give null, which covers buttons past the item count and indexOf's -1.
    return (i >= 0 && i < items.size()) ? items.get(i) : null;
  }

  private int indexOf(ControlButton button) {
    // Buttons are matched by reference; -1 means the button is not one of the six.
    for (int i = 0; i < buttons.length; i++) {
      if (buttons[i] == button) {
        return i;
      }
    }

    return -1;
  }

}
