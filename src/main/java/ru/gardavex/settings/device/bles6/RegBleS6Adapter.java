/*
 * Holds SearchItem rows sorted by address and shows each row's address, name, bond text and
 * colour, and an HID marker. Items arrive through setData or addScanResult, and bond changes
 * through update. Clicks and long clicks are passed with their item to optional listeners.
 * ViewHolder reads the list through getItemAtPosition, so positions must match the list at click
 * time.
 */
package ru.gardavex.settings.device.bles6;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import ru.gardavex.R;
import ru.gardavex.sdk.ble.model.BondData;
import ru.gardavex.sdk.ble.model.BondState;

class RegBleS6Adapter extends RecyclerView.Adapter<RegBleS6Adapter.ViewHolder> {
  /**
   * Every item needs a non-null address for sorting.
   */
  private static final Comparator<SearchItem> SORTING_COMPARATOR =
      (SearchItem lhs, SearchItem rhs) -> lhs.getAddress().compareTo(rhs.getAddress());

  interface OnItemClickListener { void onItemClick(SearchItem searchItem); }
  interface OnItemLongClickListener { void onItemLongClick(SearchItem searchItem); }

  private final Context context;
  private final List<SearchItem> data = new ArrayList<>();
  private OnItemClickListener onItemClickListener;
  private OnItemLongClickListener onItemLongClickListener;

  public RegBleS6Adapter(Context context) {
    this.context = context;
  }

  /**
   * Adds or updates SearchItem.
   * Determined by item equals.
   */
  void addScanResult(SearchItem searchItem) {
    // determine within data or not; update or add
    for (int i = 0; i < data.size(); i++) {
      SearchItem item = data.get(i);

      if (item.equals(searchItem)) {
        data.set(i, searchItem);
        notifyItemChanged(i);
        return;
      }
    }

    data.add(searchItem);
    Collections.sort(data, SORTING_COMPARATOR);
    notifyDataSetChanged();
  }

  /**
   * Copies the elements into the internal list, so later changes to the caller's list do not reach
   * the adapter.
   */
  public void setData(List<SearchItem> data) {
    this.data.clear();
    this.data.addAll(data);
    Collections.sort(this.data, SORTING_COMPARATOR);
    notifyDataSetChanged();
  }

  public void clearScanResults() {
    data.clear();
    notifyDataSetChanged();
  }

  private SearchItem getItemAtPosition(int position) {
    return data.get(position);
  }

  @Override public int getItemCount() {
    return data.size();
  }

  @Override public void onBindViewHolder(ViewHolder holder, int position) {
    final SearchItem item = data.get(position);
    holder.addressView.setText(item.getAddress());
    holder.nameView.setText(item.getName());
    holder.bondView.setText(getBondResId(item.getBondState()));
    holder.bondView.setTextColor(getBondColor(item));
    holder.hidView.setVisibility(item.isHID() ? View.VISIBLE : View.GONE);
  }

  private int getBondResId(BondState bondState) {
    switch (bondState) {
      case NONE: return R.string.bond_none;
      case BONDING: return R.string.bond_bonding;
      case BONDED: return R.string.bond_bonded;
      // Covers BondState values not listed above.
      default: return R.string.bond_unkown;
    }
  }

  private int getBondColor(SearchItem item) {
    switch (item.getBondState()) {
      // Colour depends on bond state and HID together: unbonded HID and bonded non-HID rows are
      // red, unbonded non-HID and bonded HID rows are teal, bonding is orange, and anything else
      // is grey.
      case NONE: return context.getResources().getColor(item.isHID() ? R.color.red_400 : R.color.teal_400);
      case BONDING: return context.getResources().getColor(R.color.orange_400);
      case BONDED: return context.getResources().getColor(item.isHID() ? R.color.teal_400 : R.color.red_400);
      default: return Color.GRAY;
    }
  }

  @Override public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    final View view =
        LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_reg_ble_s6, parent, false);
    return new ViewHolder(view);
  }

  void setOnItemClickListener(OnItemClickListener onItemClickListener) {
    this.onItemClickListener = onItemClickListener;
  }

  void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
    this.onItemLongClickListener = onItemLongClickListener;
  }

  /** Updates item and returns it's position or (-1) */
  int update(BondData bondData) {
    if (bondData == null) return -1;
    if (bondData.getAddress() == null) return -1;
    if (bondData.getState() == null) return -1;

    for (int i = 0; i < data.size(); i++) {
      final SearchItem item = data.get(i);
      if (!item.getAddress().equals(bondData.getAddress())) continue;
      item.setBondState(bondData.getState());
      return i;
    }

    return -1;
  }

  class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
    @BindView(R.id.address) TextView addressView;
    @BindView(R.id.name) TextView nameView;
    @BindView(R.id.bond) TextView bondView;
    @BindView(R.id.hid) TextView hidView;

    ViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
      itemView.setOnClickListener(this);
      itemView.setOnLongClickListener(this);
    }

    @Override public void onClick(View v) {
      int adapterPosition = getAdapterPosition();
      // A row with no adapter position, such as one being removed, ignores the click.
      if (adapterPosition == RecyclerView.NO_POSITION) return;
      SearchItem searchItem = getItemAtPosition(adapterPosition);
      if (onItemClickListener != null) {
        onItemClickListener.onItemClick(searchItem);
      }
    }

    @Override public boolean onLongClick(View v) {
      int adapterPosition = getAdapterPosition();
      // Always returns true, even without a listener, so the long press is consumed and no plain
      // click follows.
      if (adapterPosition == RecyclerView.NO_POSITION) return true;
      SearchItem searchItem = getItemAtPosition(adapterPosition);
      if (onItemLongClickListener != null) {
        onItemLongClickListener.onItemLongClick(searchItem);
      }
      return true;
    }
  }
}
