/*
 * Feeds a RecyclerView with BLE items, one row per item showing a name, an address and a status
 * line. addItem appends one item if it is not already in the list and refreshes the whole list.
 * Rows are inflated in onCreateViewHolder and filled in onBindViewHolder. A tap on a row reports
 * its adapter position to the Listener, which can turn it back into an item with getItem;
 * getPosition looks up an item's index by address.
 */
package ru.gardavex.settings.device.ble;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import ru.gardavex.R;
import ru.gardavex.log.SLog;
import ru.gardavex.sdk.ble.BleItem;

public class BleItemAdapter extends RecyclerView.Adapter<BleItemAdapter.ViewHolder> {
	private static final String TAG = "BleItemAdapter";
	private ArrayList<BleItem> items = new ArrayList<>();
	private Context context;
	private Listener listener;

	public BleItemAdapter(Context context, Listener listener) {
		this.context = context;
		this.listener = listener;
	}

	public void addItem(BleItem item) {
		// contains relies on BleItem.equals. A duplicate is skipped and triggers no refresh.
		if (!items.contains(item)) {
			items.add(item);
			// A full refresh redraws every visible row, not just the new one.
			notifyDataSetChanged();
		}
	}

	/**
	 * Unlike addItem, this neither checks for duplicates nor notifies observers, so the caller has
	 * to trigger the redraw.
	 */
	public void addItems(List<BleItem> newItems) { items.addAll(newItems); }

    /**
     * No notification is sent here either; the RecyclerView keeps showing old rows until notified.
     */
    public void clear() { items.clear(); }

    private String getDeviceName(BleItem device) {
        String name = device.getName();
        // A null or empty name falls back to the localized unknown-device string, so a row never
        // shows a blank name.
        if (name == null || name.length() <= 0) name = context.getResources().getString(R.string.unknown_device);
        return name;
    }

	class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		public int position;
		public TextView deviceName;
		public TextView deviceAddress;
		public TextView deviceStatus;

		public ViewHolder(View view) {
			super(view);
			this.deviceName = (TextView) view.findViewById(R.id.txt_name);
			this.deviceAddress = (TextView) view.findViewById(R.id.txt_address);
			this.deviceStatus = (TextView) view.findViewById(R.id.txt_status);
			view.setOnClickListener(this);
		}

		@Override
		public void onClick(View view) {
			// getAdapterPosition returns NO_POSITION while a row is being removed or the layout is
			// pending. Such taps are logged and dropped.
			int position = getAdapterPosition();

            if (position == RecyclerView.NO_POSITION) {
                SLog.e(TAG, "[onClick] skip; invalid position[%s], listener: %s", position, listener);
                return;
            }

            // With a null listener, taps are silently ignored.
            if (listener != null) listener.onItemClick(position);
		}
	}

	@Override
	public BleItemAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		View view = LayoutInflater.from(viewGroup.getContext())
				.inflate(R.layout.adapter_ble_w5_activation, viewGroup, false);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, final int position) {
		BleItem item = items.get(position);
		String address = item.getAddress();

		// The bound index is stored, but onClick reads getAdapterPosition instead, which stays
		// correct after items move.
		holder.position = position;
		holder.deviceName.setText(getDeviceName(item));
		holder.deviceAddress.setText(address);

		// Activated takes precedence over occupied: an item that is both shows the green activated
		// text.
		if (item.isActivated()) {
            holder.deviceStatus.setText(R.string.activated);
            holder.deviceStatus.setTextColor(context.getResources().getColor(R.color.holo_green_light));
		} else if (item.isOccupied()){
            holder.deviceStatus.setText(R.string.occupied);
            holder.deviceStatus.setTextColor(context.getResources().getColor(R.color.holo_red_light));
		} else {
            // Holders are recycled, so the text must be cleared; otherwise a reused row would keep
            // the previous item's status.
            holder.deviceStatus.setText(null);
        }
	}

	@Override
	public int getItemCount() { return items.size(); }

	public BleItem getItem(int position) {
	    // Returns null instead of throwing for out-of-range positions, e.g. -1 or items.size().
	    return position >= 0 && position < items.size() ? items.get(position) : null;
	}

	public int getPosition(String address) {
		int i = 0;
		for (; i < items.size(); i++) {
			BleItem item = items.get(i);
			// Returns the first matching index, or -1 if no address matches. Each item's address
			// must be non-null.
			if (item.getAddress().equals(address)) {
				return i;
			}
		}
		return -1;
	}

	public interface Listener {
		void onItemClick(int position);
	}
}
