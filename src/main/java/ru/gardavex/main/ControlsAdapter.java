/*
 * RecyclerView adapter for a flat list of ControlItem rows, each with an icon and a title. It
 * tracks at most one control type as in progress for the whole list. The matching row pulses its
 * icon, and while any control runs every row is disabled. update copies on and enabled flags from
 * a Device into the items, and binding uses them to choose the icon and text color. clear, addAll,
 * update and the progress methods do not notify, so callers must call notifyDataSetChanged
 * afterwards.
 */
package ru.gardavex.main;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import ru.gardavex.R;
import ru.gardavex.app.SLResources;
import ru.gardavex.log.SLog;
import ru.gardavex.sdk.cmd.domain.model.Command;
import ru.gardavex.sdk.device.domain.CommandHelper;
import ru.gardavex.sdk.device.domain.ControlItem;
import ru.gardavex.slnet.model.device.Control;
import ru.gardavex.slnet.model.device.Device;
import ru.gardavex.util.ThemeUtil;

public class ControlsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  private static final String TAG = "ControlsAdapter";

  private static final int TYPE_ITEM = 0;

  class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    ImageView iconView;
    TextView titleView;
    ObjectAnimator animator;

    private static final int HIGHLIGHT_COLOR = 0x604F7EA8;
    private static final int HIGHLIGHT_DURATION = 500;

    public ViewHolder(View itemView) {
      super(itemView);
      this.iconView = (ImageView) itemView.findViewById(R.id.icon);
      this.titleView = (TextView) itemView.findViewById(R.id.title);

      // Alpha fades from 1.0 to 0.2 over 500 ms and reverses forever, so the icon pulses until
      // onBindViewHolder cancels the animator.
      this.animator = ObjectAnimator.ofFloat(iconView, "alpha", 1.0f, 0.2f);
      this.animator.setDuration(HIGHLIGHT_DURATION);
      this.animator.setRepeatCount(ValueAnimator.INFINITE);
      this.animator.setRepeatMode(ValueAnimator.REVERSE);

      itemView.setOnClickListener(this);
    }

    @Override public void onClick(View v) {
      // getAdapterPosition returns NO_POSITION while the list is being updated. Such clicks are
      // dropped, as are positions getItem finds out of range.
      final int pos = getAdapterPosition();
      if (pos == RecyclerView.NO_POSITION)
        return;

      ControlItem item = getItem(pos);
      if (item == null)
        return;

      if (listener != null)
        listener.onItemClick(pos, item);
    }
  }

  private final Context context;
  private final List<ControlItem> items;
  private final Listener listener;

  /**
   * Control type of the command now running, or null when none is running.
   */
  private Control.Type controlInProgress;

  public ControlsAdapter(Context context, Listener listener) {
    this.context = context;
    this.items = new ArrayList<>();
    this.listener = listener;
  }

  @Override public int getItemViewType(int position) {
    return TYPE_ITEM;
  }

  @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    LayoutInflater inflater = LayoutInflater.from(parent.getContext());
    View layout = inflater.inflate(R.layout.controls_item, parent, false);
    ViewHolder viewHolder = new ViewHolder(layout);
    return viewHolder;
  }

  @Override public void onBindViewHolder(RecyclerView.ViewHolder $holder, int position) {
    if ($holder instanceof ViewHolder) {
      ViewHolder holder = (ViewHolder) $holder;
      ControlItem item = items.get(position);
      // A row is clickable only if its item is enabled and no command is running. For example, an
      // enabled item with controlInProgress set still gets a disabled row.
      holder.itemView.setEnabled(item.enabled && controlInProgress == null);
      holder.titleView.setTextColor(getColor(item));
      holder.iconView.setImageResource(getResId(item));
      holder.titleView.setText(item.title);
      if (item.control == controlInProgress) {
        // показываем прогресс если нужно
        holder.animator.start();
        SLog.i(TAG, "[onBindViewHolder] startAnimation: %s", position);
      } else {
        // в противном случае гасим анимацию если она еще что-то делала
        SLog.i(TAG, "[onBindViewHolder] cancelAnimation: %s", position);
        // Holders are recycled, so one that animated for another position must be stopped. Its
        // alpha and background are then reset, or the icon could stay faded.
        holder.animator.cancel();
        holder.iconView.setAlpha(1.0f);
        holder.itemView.setBackgroundColor(Color.TRANSPARENT);
      }
    }
  }

  private int getColor(ControlItem item) {
    // Disabled items use the theme's tertiary text color and enabled items the primary one.
    return ThemeUtil.getColor(context, item.enabled ? R.attr.textColorPrimary : R.attr.textColorTertiary);
  }

  private int getResId(ControlItem item) {
    // The icon depends on the on flag and is looked up for the item's control type.
    return item.on ?
        SLResources.getInstance().findIconEnabled(context, item.control) :
        SLResources.getInstance().findIconDisabled(context, item.control);
  }

  @Override public int getItemCount() {
    return items.size();
  }

  public void add(ControlItem controlItem) {
    this.items.add(controlItem);
  }

  public void clear() {
    this.items.clear();
  }

  public void addAll(List<ControlItem> items) {
    this.items.addAll(items);
  }

  /**
   * Linear scan that compares each item's control with the command's control. Returns the first
   * matching index, or -1 when none match.
   */
  public int indexOf(Command item) {
    for (int i = 0; i < items.size(); i++) {
      if (items.get(i).control == item.getControl()) {
        return i;
      }
    }
    return -1;
  }

  /**
   * Returns null for out-of-range indexes instead of throwing, which onClick relies on.
   */
  public ControlItem getItem(int index) {
    if (index < 0 || index >= items.size()) {
      return null;
    }
    return items.get(index);
  }

  public interface Listener {
    void onItemClick(int position, ControlItem item);
  }

  public void showProgress(Control.Type controlInProgress) {
    SLog.i(TAG, "[showProgress] %s", controlInProgress);
    this.controlInProgress = controlInProgress;
  }

  public void hideProgress() {
    SLog.i(TAG, "[hideProgress]");
    this.controlInProgress = null;
  }

  /**
   * Changes the item objects in place and refreshes no rows itself.
   */
  public void update(Device device) {
    for (ControlItem item : items) {
      item.on = CommandHelper.isOn(item.control, device);
      item.enabled = CommandHelper.isEnabled(item.control, device);
    }
  }
}
